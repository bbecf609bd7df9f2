/*
 * Tests the options dialog that PluginFactory builds for the first plugin listed in
 * plugins.properties, and checks NumberItem and MultipleSelectionItem directly. Before each test a
 * new factory is built, its OK listener is set to record action commands, and the pane is shown on
 * the event thread. After each test every window is disposed, so no test sees another's dialog.
 * The dialog tests go through clicks and field text and read the result back through
 * getParameters.
 */
package beldetia.marvin.plugin.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.marvin.plugin.Gui;
import beldetia.marvin.plugin.PluginFactory;

import java.awt.Window;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The stand-in plugin's options dialog, as PluginFactory builds it from the stand-in's XML.
 */
class OptionsPaneTest {
    private OptionsPane pane = null;
    /**
     * Holds the action command of each OK that the factory passed on. It stays empty while OK is
     * refused.
     */
    private List<String> okCommands = new ArrayList<>();

    @BeforeEach
    void showOptions() throws Exception {
        Properties config = new Properties();
        try (InputStream in = OptionsPaneTest.class.getClassLoader().getResourceAsStream("plugins.properties")) {
            config.load(in);
        }
        PluginFactory factory = new PluginFactory(config);
        factory.setOKActionListener(e -> okCommands.add(e.getActionCommand()));
        // Index 0 selects the first plugin that the factory read from the configuration.
        pane = factory.getOptionsPane(0);
        Gui.onEdt(() -> pane.setVisible(true));
    }

    @AfterEach
    void closeWindows() {
        Gui.disposeAll();
    }

    private void click(String text) throws Exception {
        Gui.onEdt(Gui.find(pane, JButton.class, text)::doClick);
    }

    private void tick(String text) throws Exception {
        Gui.onEdt(Gui.find(pane, JCheckBox.class, text)::doClick);
    }

    private JTextField precision() {
        // The precision field is found by type alone, with null text, because it has no label text
        // of its own.
        return Gui.find(pane, JTextField.class, null);
    }

    private Properties parameters() {
        Properties parameters = new Properties();
        // getParameters fills the Properties it is given rather than returning a new one.
        pane.getParameters(parameters);
        return parameters;
    }

    @Test
    void optionsReachThePluginOnOk() throws Exception {
        assertEquals("Elemental Analysis Options", pane.getTitle());
        assertTrue(Gui.text(pane).contains("Formula and mass of the molecule."));
        // A multiple selection's value wraps every selected key in commas, so the default here has
        // both formula and mass selected.
        assertEquals(",formula,mass,", parameters().getProperty("results"));

        precision().setText("12");
        // The click is posted with invokeLater so that the test thread is not held while the error
        // dialog is open, and Gui.await can then find that dialog.
        SwingUtilities.invokeLater(Gui.find(pane, JButton.class, "OK")::doClick);
        Window error = Gui.await("Error");
        assertTrue(Gui.text(error).contains("Precision: value out of range [0,8] : 12"), Gui.text(error));
        error.dispose();
        // A value out of range stops OK: nothing reaches the listener and the pane stays open.
        assertTrue(okCommands.isEmpty());
        assertTrue(pane.isVisible());

        precision().setText("5");
        tick("Exact mass");
        click("OK");
        assertEquals(List.of("plugin_elemanal"), okCommands);
        Properties parameters = parameters();
        assertEquals("5", parameters.getProperty("precision"));
        assertEquals("true", parameters.getProperty("exact"));
    }

    @Test
    void dependencyCancelAndRestoreDefaults() throws Exception {
        // Mass starts ticked, so this click unticks it, and the precision field and the Exact mass
        // box depend on it.
        tick("Mass");
        assertFalse(precision().isEnabled());
        assertFalse(Gui.find(pane, JCheckBox.class, "Exact mass").isEnabled());
        tick("Mass");
        assertTrue(precision().isEnabled());

        precision().setText("5");
        click("OK");
        pane.setActionsEnabled(true);
        precision().setText("7");
        tick("Mass");
        // Cancel hides the pane and brings back the state of the last OK: precision 5 and Mass
        // ticked, so the field is enabled again.
        click("Cancel");
        assertFalse(pane.isVisible());
        assertEquals("5", precision().getText());
        assertTrue(precision().isEnabled());

        click("Restore defaults");
        assertEquals("2", precision().getText());
    }

    @Test
    void numberRangeAndType() {
        // An integer item with default 2 and the closed range 0 to 8.
        NumberItem integer = new NumberItem("n", NumberItem.TYPE_INTEGER, "N", null, "2", "[0,8]", null);
        integer.textfield.setText("8");
        assertNull(integer.verify());
        integer.textfield.setText("1.5");
        // A non-integer gets its own message, not the out-of-range message.
        assertEquals("N: not an integer in range [0,8] : 1.5", integer.verify());
        integer.textfield.setText("-1");
        assertEquals("N: value out of range [0,8] : -1", integer.verify());

        // The range "0, " has no upper bound, so 1.5e9 passes, and the prefix "p." is put in front
        // of the key.
        NumberItem real = new NumberItem("x", NumberItem.TYPE_DOUBLE, "X", null, "0", "0, ", "p.");
        assertEquals("p.x", real.getKey());
        real.textfield.setText("1.5e9");
        assertNull(real.verify());
        real.textfield.setText("abc");
        assertEquals("X: not a real number : abc", real.verify());
    }

    @Test
    void multipleSelectionValueAndRequired() {
        MultipleSelectionItem item = new MultipleSelectionItem("r", "R", null);
        // The third argument sets the current selection and the fourth sets the default, as the
        // values before and after restoreDefault show.
        item.setChoices(new Choice[] {new Choice("x", "X", true, false), new Choice("xy", "XY", false, true)});
        assertEquals(",x,", item.getValue());
        assertTrue(item.isValueInRange("z,x"));
        assertFalse(item.isValueInRange("y"));
        item.restoreDefault();
        assertEquals(",xy,", item.getValue());
        assertFalse(item.isValueInRange("x"));

        item.checkList.setSelectedIndices(new int[0]);
        // With no selection the value is a single comma, and verify only reports it while the item
        // is required.
        assertEquals(",", item.getValue());
        assertEquals("R: no selection", item.verify());
        item.setRequired(false);
        assertNull(item.verify());
    }
}
