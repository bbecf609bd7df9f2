/*
 * Binds a boolean parameter to a check box: save copies the box state into selected, reload puts
 * it back, and restoreDefault applies defaultSelected.
 */
package beldetia.marvin.plugin.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public class BooleanItem extends ParameterItem {
    JCheckBox checkBox = null;
    boolean selected = false;
    boolean defaultSelected = false;


    BooleanItem(String key, String label, String tooltip, boolean selected, boolean defaultSelected) {
        super(key);
        this.tooltip = tooltip;
        this.selected = selected;
        this.defaultSelected = defaultSelected;
        checkBox = new JCheckBox(label, selected);
        checkBox.setToolTipText(getToolTipText());
        b = new Component[] {checkBox};
        // Every click notifies the item's listeners at once, before any save.
        checkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                notifyListeners();
            }
        });
    }


    public String getValue() {
        // Reports the box's current state as the string "true" or "false", not the saved state.
        return checkBox.isSelected() ? "true" : "false";
    }


    public void save() {
        selected = checkBox.isSelected();
    }


    public void reload() {
        checkBox.setSelected(selected);
    }


    public void restoreDefault() {
        checkBox.setSelected(defaultSelected);
    }


    public boolean isEnabled() {
        return checkBox.isEnabled();
    }

}
