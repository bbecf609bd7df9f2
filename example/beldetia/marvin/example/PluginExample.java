/*
 * Starts a Swing window that shows a molecule from a SMILES argument and offers each configured
 * plugin as a Tools menu item. main loads plugins.properties from the classpath, then builds and
 * shows the frame on the event thread. createFrame gives the panel a CalculatorPluginManager over
 * a PluginFactory of the same configuration, and makes the panel the listener of every menu item.
 */
package beldetia.marvin.example;

import beldetia.marvin.common.swing.MolPanel;
import beldetia.marvin.plugin.CalculatorPluginManager;
import beldetia.marvin.plugin.PluginFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * The example does the host viewer's part: a frame with a molecule panel and a Tools menu item for
 * each plugin of plugins.properties. Argument: a SMILES (default CCO).
 */
public class PluginExample {
    public static void main(String[] args) throws IOException {
        Properties config = new Properties();
        try (InputStream in = PluginExample.class.getClassLoader().getResourceAsStream("plugins.properties")) {
            config.load(in);
        }
        String smiles = args.length > 0 ? args[0] : "CCO";
        SwingUtilities.invokeLater(() -> {
            JFrame frame = createFrame(config, smiles);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setVisible(true);
        });
    }

    public static JFrame createFrame(Properties config, String smiles) {
        MolPanel panel = new MolPanel(smiles);
        JFrame frame = new JFrame("Calculator plugins");
        frame.add(panel);
        panel.setCallback(new CalculatorPluginManager(new PluginFactory(config), panel));

        JMenu tools = new JMenu("Tools");
        // The keys are split on commas, spaces and tabs exactly as PluginFactory splits them, so
        // the n-th menu item and plugin index n name the same key; a missing "plugins" property
        // gives an empty menu.
        StringTokenizer st = new StringTokenizer(config.getProperty("plugins", ""), ", \t");
        while (st.hasMoreTokens()) {
            String key = st.nextToken();
            JMenuItem item = new JMenuItem(config.getProperty(key + ".menu"));
            // The panel learns the key from the action command, e.g. "plugin_elemanal" for the key
            // elemanal.
            item.setActionCommand("plugin_" + key);
            item.addActionListener(panel);
            tools.add(item);
        }
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(tools);
        frame.setJMenuBar(menuBar);
        frame.setSize(400, 200);
        return frame;
    }
}
