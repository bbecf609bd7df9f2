/*
 * Turns the configuration into plugin objects lazily. The constructor only splits "plugins" into
 * keys and sizes three parallel caches; each getter builds its object on the first call for an
 * index and returns that same object afterwards. A display and an options pane of one index share
 * one ParameterPanel through getParameterPanel. setParentComponent and setOKActionListener must be
 * called before the first getOptionsPane call for an index, since the pane keeps the owner and
 * listener it was built with.
 */
package beldetia.marvin.plugin;

import beldetia.marvin.plugin.gui.OptionsPane;
import beldetia.marvin.plugin.gui.ParameterPanel;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;

/**
 * Creates the plugins named by a configuration, with their options dialogs and displays, each once.
 * "plugins" lists the plugin keys in menu order; for each key K, "K.class" names the
 * CalculatorPlugin subclass, "K.menu" the menu text (also the title), "K.parameters" the classpath
 * resource of the options XML (none: no options dialog) and "K.multiple" is true for a multiple
 * display.
 */
public class PluginFactory {
    private Properties config = null;
    /**
     * Plugin keys in menu order; index i in each array below refers to keys[i].
     */
    private String[] keys = null;
    private ParameterPanel[] parameterPanels = null;
    private OptionsPane[] optionsPanes = null;
    private CalculatorPluginDisplay[] displays = null;
    private ActionListener okListener = null;
    private Component parentComponent = null;

    public PluginFactory(Properties config) {
        this.config = config;
        StringTokenizer st = new StringTokenizer(config.getProperty("plugins", ""), ", \t");
        keys = new String[st.countTokens()];
        for (int i = 0; i < keys.length; i++)
            keys[i] = st.nextToken();
        parameterPanels = new ParameterPanel[keys.length];
        optionsPanes = new OptionsPane[keys.length];
        displays = new CalculatorPluginDisplay[keys.length];
    }

    public void setOKActionListener(ActionListener okListener) {
        this.okListener = okListener;
    }

    public void setParentComponent(Component parentComponent) {
        this.parentComponent = parentComponent;
    }

    /**
     * Returns -1 for a key not listed in "plugins".
     */
    public int getPluginIndex(String key) {
        return Arrays.asList(keys).indexOf(key);
    }

    public String getKey(int index) {
        return keys[index];
    }

    public String getMenu(int index) {
        return config.getProperty(keys[index] + ".menu");
    }

    /**
     * Without a "K.parameters" property the panel is built from a null resource and is empty, so a
     * display still gets a panel.
     */
    private ParameterPanel getParameterPanel(int index) throws PluginException {
        if (parameterPanels[index] == null)
            parameterPanels[index] = new ParameterPanel(config.getProperty(keys[index] + ".parameters"));
        return parameterPanels[index];
    }

    /**
     * Null when the plugin has no options. The dialog is owned by the parent component's window.
     */
    public OptionsPane getOptionsPane(int index) throws PluginException {
        // The cache is a null check, so for a plugin without options this test runs on every call
        // and the result stays null.
        if (optionsPanes[index] == null && config.getProperty(keys[index] + ".parameters") != null) {
            // A Frame or Dialog ancestor of the parent becomes the dialog's owner; with no parent,
            // or another kind of window, the pane is built without an owner.
            Window owner = parentComponent == null ? null : SwingUtilities.getWindowAncestor(parentComponent);
            if (owner instanceof Frame)
                optionsPanes[index] = new OptionsPane((Frame)owner, keys[index], getMenu(index), getParameterPanel(index), okListener);
            else if (owner instanceof Dialog)
                optionsPanes[index] = new OptionsPane((Dialog)owner, keys[index], getMenu(index), getParameterPanel(index), okListener);
            else
                optionsPanes[index] = new OptionsPane(keys[index], getMenu(index), getParameterPanel(index), okListener);
        }
        return optionsPanes[index];
    }

    public CalculatorPluginDisplay getDisplay(int index) throws PluginException {
        if (displays[index] == null) {
            String className = config.getProperty(keys[index] + ".class");
            CalculatorPlugin plugin;
            try {
                // A class that is missing, has no usable no-argument constructor, throws while
                // being built or is not a CalculatorPlugin becomes a PluginException carrying the
                // cause, and the slot stays null so the next call tries again.
                plugin = (CalculatorPlugin)Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | ClassCastException ex) {
                throw new PluginException("Cannot create plugin class " + className, ex);
            }
            // Only the text "true", in any letter case, gives a multiple display; a missing
            // property gives false.
            boolean multiple = Boolean.parseBoolean(config.getProperty(keys[index] + ".multiple"));
            displays[index] = new CalculatorPluginDisplay(plugin, getMenu(index), getParameterPanel(index), multiple);
        }
        return displays[index];
    }
}
