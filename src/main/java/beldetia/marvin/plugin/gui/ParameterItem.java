package beldetia.marvin.plugin.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One option of a ParameterPanel. b holds the item's components: a label first and the control
 * second, or a single component. The key is null for items that are not parameters.
 */
public abstract class ParameterItem {
    /**
     * ParameterPanel.getParameters skips items whose key is null.
     */
    String key = null;
    String tooltip = null;
    Component[] b = null;
    /**
     * Listeners are called in the order they were added.
     */
    private List<ActionListener> listeners = new ArrayList<>();

    ParameterItem(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getToolTipText() {
        return tooltip;
    }

    public void addListener(ActionListener listener) {
        listeners.add(listener);
    }

    /**
     * Called when the user changes the item's value.
     */
    void notifyListeners() {
        // The source is the item and the command its key, null for items that are not parameters.
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, key);
        for (ActionListener listener : listeners)
            listener.actionPerformed(event);
    }

    public abstract String getValue();

    public abstract void save();

    public abstract void reload();

    public abstract void restoreDefault();

    /**
     * Returns null when valid, otherwise an error message.
     */
    public String verify() {
        return null;
    }

    /**
     * Judged by the first component only; setEnabled keeps all of them in step.
     */
    public boolean isEnabled() {
        return b[0].isEnabled();
    }

    public void setEnabled(boolean enabled) {
        for (int i = 0; i < b.length; i++)
            b[i].setEnabled(enabled);
    }

    /**
     * True when the value is one of the comma-separated values.
     */
    public boolean isValueInRange(String values) {
        // Pieces are not trimmed: "true, false" gives "true" and " false", so a value "false" does
        // not match.
        return Arrays.asList(values.split(",")).contains(getValue());
    }
}
