/*
 * Holds a free-text option shown as a label and an 8-column text field. The field holds the live
 * value while value keeps what save last stored, so reload undoes unsaved edits.
 */
package beldetia.marvin.plugin.gui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * value is the last saved text and defaultValue the text restored by restoreDefault. A non-null
 * keyPrefix is put before the key.
 */
public class TextItem extends ParameterItem {
    String label = null;
    JTextField textfield = null;
    String value = null;
    String defaultValue = null;

    TextItem(String key, String label, String tooltip, String defaultValue, String keyPrefix) {
        // The prefix is joined directly onto the key, e.g. prefix "a." and key "b" give "a.b".
        super(keyPrefix != null ? keyPrefix + key : key);
        this.label = label;
        // Set before getToolTipText is read below, so that the label and the field both get the
        // tooltip.
        this.tooltip = tooltip;
        this.value = defaultValue;
        this.defaultValue = defaultValue;
        JLabel jlabel = new JLabel(label);
        jlabel.setToolTipText(getToolTipText());
        textfield = new JTextField(defaultValue, 8);
        textfield.setToolTipText(getToolTipText());
        b = new Component[] {jlabel, textfield};
    }

    public String getValue() {
        return textfield.getText();
    }

    public void save() {
        value = textfield.getText();
    }

    public void reload() {
        textfield.setText(value);
    }

    public void restoreDefault() {
        textfield.setText(defaultValue);
    }
}
