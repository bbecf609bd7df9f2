/*
 * Drives the example frame the way a user would: open the first Tools item, wait for the options
 * dialog, focus it and press OK, then read the windows that appear. Each calculation that runs is
 * followed by an "Error" notice, which closeNotice checks and closes before the results are read.
 * The tests take the OK button's return to enabled as the end of a run, and every window is
 * disposed after each test so that titles found by Gui.await belong to the current run.
 */
package beldetia.marvin.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.marvin.example.PluginExample;

import java.awt.Point;
import java.awt.Window;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the stand-in plugin as the example's user does: the Tools menu item, then OK in the options
 * dialog.
 */
class CalculatorPluginManagerTest {
    private static final String TITLE = "Elemental Analysis";

    @AfterEach
    void closeWindows() {
        Gui.disposeAll();
    }

    /**
     * Loads the shared plugins.properties and overrides at most one property; a null name leaves
     * it unchanged.
     */
    private static Properties config(String name, String value) throws Exception {
        Properties config = new Properties();
        try (InputStream in = CalculatorPluginManagerTest.class.getClassLoader().getResourceAsStream("plugins.properties")) {
            config.load(in);
        }
        if (name != null)
            config.setProperty(name, value);
        return config;
    }

    /** Opens the options dialog from the menu and presses its OK button; returns that button. */
    private static JButton run(Properties config, String smiles) throws Exception {
        JFrame[] frame = new JFrame[1];
        Gui.onEdt(() -> {
            frame[0] = PluginExample.createFrame(config, smiles);
            frame[0].setVisible(true);
            // Item 0 is the first key in "plugins", which these tests expect to be the plugin
            // titled TITLE.
            frame[0].getJMenuBar().getMenu(0).getItem(0).doClick();
        });
        Window options = Gui.await(TITLE + " Options");
        Gui.focus(options);
        JButton ok = Gui.find(options, JButton.class, "OK");
        // Queued with invokeLater so the test thread returns at once and can wait for the windows
        // the click opens.
        SwingUtilities.invokeLater(ok::doClick);
        return ok;
    }

    /** Closes the evaluation notice that follows every run. */
    private static void closeNotice() throws Exception {
        Window notice = Gui.await("Error");
        assertTrue(Gui.text(notice).contains("runs unlicensed"));
        notice.dispose();
    }

    private static List<Window> results() {
        List<Window> results = new ArrayList<>();
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof JDialog && TITLE.equals(((JDialog)w).getTitle()))
                results.add(w);
        return results;
    }

    @Test
    void runsPluginFromOptionsDialog() throws Exception {
        JButton ok = run(config(null, null), "CCO");
        closeNotice();
        String result = Gui.text(Gui.await(TITLE));
        assertTrue(result.contains("Formula: C2H6O"), result);
        assertTrue(result.contains("Mass: 46.07"), result);
        Gui.waitFor(ok::isEnabled);
    }

    @Test
    void fragmentsShownOneByOneOrTogether() throws Exception {
        JButton single = run(config(null, null), "CCO.O");
        closeNotice();
        closeNotice();
        // The two-fragment molecule CCO.O in a single display gives one notice and one result
        // window per fragment.
        Gui.waitFor(() -> results().size() == 2 && single.isEnabled());
        Point first = results().get(0).getLocation();
        Point second = results().get(1).getLocation();
        // The second result window lies 30 pixels above or below the first.
        assertEquals(30, Math.abs(second.y - first.y));
        Gui.disposeAll();

        JButton multiple = run(config("elemanal.multiple", "true"), "CCO.O");
        closeNotice();
        closeNotice();
        Gui.waitFor(multiple::isEnabled);
        assertEquals(1, results().size());
        String result = Gui.text(results().get(0));
        assertTrue(result.contains("C2H6O") && result.contains("H2O"), result);
    }

    @Test
    void errorsReachTheUser() throws Exception {
        // An empty SMILES is refused before any run, so the error appears with no notice before
        // it.
        JButton refusedOk = run(config(null, null), "");
        Window refused = Gui.await("Error");
        assertTrue(Gui.text(refused).contains("Cannot run plugin: Elemental Analysis\nThe molecule has no atoms."), Gui.text(refused));
        refused.dispose();
        Gui.waitFor(refusedOk::isEnabled);
        Gui.disposeAll();

        JButton failedOk = run(config(null, null), "C*");
        closeNotice();
        Window failed = Gui.await(TITLE);
        assertTrue(Gui.text(failed).contains("R atoms"), Gui.text(failed));
        failed.dispose();
        Gui.waitFor(failedOk::isEnabled);
        Gui.disposeAll();

        // The plugin cannot be created, so the error reports the class and the exception's name.
        run(config("elemanal.class", "no.such.Plugin"), "CCO");
        String badClass = Gui.text(Gui.await("Error"));
        assertTrue(badClass.contains("Cannot create plugin class no.such.Plugin") && badClass.contains("ClassNotFoundException"), badClass);
    }
}
