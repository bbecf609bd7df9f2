package beldetia.marvin.plugin;

import beldetia.marvin.util.MProgressMonitor;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.ProgressMonitor;

/**
 * Shows a plugin's results. Results are kept with store() until the manager shows them; a multiple
 * display lists the results of all fragments at once.
 */
public class CalculatorPluginDisplay {
    private CalculatorPlugin plugin = null;
    private String title = null;
    private ParameterPanelHandler parameterPanel = null;
    private boolean multipleDisplay = false;
    /**
     * One string per store() call, kept until clear(); it is not emptied by showing.
     */
    private List<String> results = new ArrayList<>();
    private int cellIndex = 0;
    private Properties parameters = null;
    private Object reactionArrow = null;

    public CalculatorPluginDisplay(CalculatorPlugin plugin, String title, ParameterPanelHandler parameterPanel, boolean multipleDisplay) {
        this.plugin = plugin;
        this.title = title;
        this.parameterPanel = parameterPanel;
        this.multipleDisplay = multipleDisplay;
    }

    public void store() {
        // Reads the plugin's current result, so it must come after run() and before the plugin
        // runs again.
        results.add(plugin.getResultAsString());
    }

    /**
     * Drops the last stored result; does nothing when none is kept.
     */
    public void pop() {
        if (!results.isEmpty())
            results.remove(results.size() - 1);
    }

    public void clear() {
        results.clear();
    }

    /**
     * Null when nothing is kept. Not a JOptionPane, so that results open side by side.
     */
    public Component getResultComponent() {
        if (results.isEmpty())
            return null;
        // Results are split by a blank line: "A" and "B" give "A\n\nB".
        JTextArea textArea = new JTextArea(String.join("\n\n", results));
        textArea.setEditable(false);
        return textArea;
    }

    /**
     * Null when the last run did not fail.
     */
    public Component getErrorComponent() {
        String msg = plugin.getErrorMessage();
        return msg == null ? null : new JOptionPane(msg, JOptionPane.ERROR_MESSAGE);
    }

    public String getRemark() {
        return plugin.getRemark();
    }

    public String getTitle() {
        return title;
    }

    public CalculatorPlugin getPlugin() {
        return plugin;
    }

    public ParameterPanelHandler getParameterPanel() {
        return parameterPanel;
    }

    public boolean isMultipleDisplay() {
        return multipleDisplay;
    }

    /**
     * The component that owns the progress monitor.
     */
    public Component a() {
        // The factory always gives a parameter panel, an empty one when there are no options.
        return parameterPanel.getComponent();
    }

    public MProgressMonitor getProgressMonitor(Component owner) {
        // Progress values are percentages from 0 to 100. Swing's monitor pops up only after its
        // delay and closes itself at 100, so short runs may show nothing.
        ProgressMonitor monitor = new ProgressMonitor(owner, title, null, 0, 100);
        return monitor::setProgress;
    }

    public void setCellIndex(int cellIndex) {
        this.cellIndex = cellIndex;
    }

    public void setParameters(Properties parameters) {
        this.parameters = parameters;
    }

    public void setReactionArrow(Object reactionArrow) {
        this.reactionArrow = reactionArrow;
    }
}
