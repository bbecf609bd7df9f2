/*
 * Builds a grid of option rows from XML, one row per item, and keeps each item's enabled state in
 * step with the item it depends on. Each item reports value changes to checkDependencies, which
 * also runs after loading, reload and restore, so a dependent row follows the value currently
 * shown. The ParameterPanelHandler methods loop over the items in document order: getParameters
 * copies keyed values into the Properties, verifyParameters gathers error messages, and save,
 * reload and restore are handed to each item.
 */
package beldetia.marvin.plugin.gui;

import beldetia.marvin.plugin.ParameterPanelHandler;
import beldetia.marvin.plugin.PluginException;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The options of a plugin, one item a row, built from an options XML: a root "Parameters" holding,
 * in order, "Label", "Boolean", "Number" and "MultipleSelection" items. An item with "DependsOn"
 * (another item's key) and "Values" is enabled only while that item's value is in those values.
 */
public class ParameterPanel implements ParameterPanelHandler {
    private JPanel panel = new JPanel(new GridBagLayout());
    private List<ParameterItem> items = new ArrayList<>();
    /** item to {key of the item it depends on, values} */
    private Map<ParameterItem, String[]> dependencies = new LinkedHashMap<>();

    /**
     * resource is the classpath resource of the options XML; null gives an empty panel.
     */
    public ParameterPanel(String resource) throws PluginException {
        if (resource == null)
            return;
        // A missing resource, malformed XML and an unknown tag thrown from addItem all end in the
        // catch below and become a PluginException naming the resource.
        try (InputStream in = ParameterPanel.class.getClassLoader().getResourceAsStream(resource)) {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            // Only element children of the root count; whitespace text between items is skipped.
            for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling())
                if (node instanceof Element)
                    addItem((Element)node);
        } catch (Exception ex) {
            throw new PluginException("Cannot read options " + resource, ex);
        }
        // Runs once after all items exist, because an item may depend on one that comes later in
        // the file.
        checkDependencies();
    }

    private void addItem(Element e) {
        ParameterItem item;
        switch (e.getTagName()) {
        case "Label":
            item = new LabelItem(text(e, "Text"), text(e, "Tooltip"));
            break;
        case "Boolean":
            item = new BooleanItem(text(e, "Key"), text(e, "Label"), text(e, "Tooltip"),
                    Boolean.parseBoolean(text(e, "Value")), Boolean.parseBoolean(text(e, "Default")));
            break;
        case "Number":
            // Any Type other than exactly "integer", including none, gives a double field.
            int type = "integer".equals(text(e, "Type")) ? NumberItem.TYPE_INTEGER : NumberItem.TYPE_DOUBLE;
            item = new NumberItem(text(e, "Key"), type, text(e, "Label"), text(e, "Tooltip"), text(e, "Default"),
                    text(e, "Range"), text(e, "KeyPrefix"));
            break;
        case "MultipleSelection":
            MultipleSelectionItem selection = new MultipleSelectionItem(text(e, "Key"), text(e, "Label"), text(e, "Tooltip"));
            // The item is required unless the text is exactly "false"; a missing Required tag also
            // means required.
            selection.setRequired(!"false".equals(text(e, "Required")));
            // getElementsByTagName searches all descendants of the item, not only its direct
            // children.
            NodeList nodes = e.getElementsByTagName("Choice");
            Choice[] choices = new Choice[nodes.getLength()];
            for (int i = 0; i < choices.length; i++) {
                Element c = (Element)nodes.item(i);
                choices[i] = new Choice(text(c, "Value"), text(c, "Text"),
                        Boolean.parseBoolean(text(c, "Selected")), Boolean.parseBoolean(text(c, "Default")));
            }
            selection.setChoices(choices);
            item = selection;
            break;
        default:
            throw new IllegalArgumentException("Unknown option item " + e.getTagName());
        }

        // An item depends on at most one other item; Values is kept as the raw comma-separated
        // text that isValueInRange tests later.
        if (text(e, "DependsOn") != null)
            dependencies.put(item, new String[] {text(e, "DependsOn"), text(e, "Values")});
        // Every item, including those nothing depends on, rechecks all dependencies when its value
        // changes.
        item.addListener(event -> checkDependencies());

        GridBagConstraints gbc = new GridBagConstraints();
        // The row is the item's position, e.g. the third item goes in row 2; a label and control
        // sit in columns 0 and 1, and a single component spans both columns.
        gbc.gridy = items.size();
        gbc.gridwidth = item.b.length == 1 ? 2 : 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(2, 2, 2, 2);
        for (int i = 0; i < item.b.length; i++) {
            gbc.gridx = i;
            panel.add(item.b[i], gbc);
        }
        items.add(item);
    }

    /**
     * The trimmed text of e's child element called name, or null when there is none.
     */
    private static String text(Element e, String name) {
        // Only direct children are searched, and the first match wins.
        for (Node node = e.getFirstChild(); node != null; node = node.getNextSibling())
            if (node instanceof Element && node.getNodeName().equals(name))
                return node.getTextContent().trim();
        return null;
    }

    /**
     * Each dependency is judged by the other item's current value, not by whether that item is
     * enabled itself; a DependsOn key that matches no item leaves the dependent's state as it was.
     */
    private void checkDependencies() {
        for (Map.Entry<ParameterItem, String[]> dependency : dependencies.entrySet())
            for (ParameterItem item : items)
                if (dependency.getValue()[0].equals(item.getKey()))
                    dependency.getKey().setEnabled(item.isValueInRange(dependency.getValue()[1]));
    }

    public Component getComponent() {
        return panel;
    }

    public boolean isOkActionEnabled() {
        return true;
    }

    /**
     * Items without a key, such as labels, are skipped; disabled items are still written.
     */
    public void getParameters(Properties parameters) {
        for (ParameterItem item : items)
            if (item.getKey() != null)
                parameters.setProperty(item.getKey(), item.getValue());
    }

    /**
     * Every enabled item's message is shown in one error dialog.
     */
    public boolean verifyParameters() {
        StringBuilder messages = new StringBuilder();
        for (ParameterItem item : items) {
            // Disabled items are not verified, so a value in a disabled row never blocks OK.
            String msg = item.isEnabled() ? item.verify() : null;
            if (msg != null)
                messages.append(msg).append('\n');
        }
        if (messages.length() == 0)
            return true;
        // Messages come one per line, with the trailing newline trimmed.
        JOptionPane.showMessageDialog(panel, messages.toString().trim(), "Error", JOptionPane.ERROR_MESSAGE);
        return false;
    }

    public void saveParameters() {
        for (ParameterItem item : items)
            item.save();
    }

    public void reloadParameters() {
        for (ParameterItem item : items)
            item.reload();
        checkDependencies();
    }

    public void restoreDefaultParameters() {
        for (ParameterItem item : items)
            item.restoreDefault();
        checkDependencies();
    }
}
