/*
 * Lets the user tick any subset of choices in a CheckList and reports the ticked choices as one
 * delimited string. The label exists at once, but the list only after setChoices, so setChoices
 * must run before getValue, save, reload, restoreDefault or verify.
 */
package beldetia.marvin.plugin.gui;

import beldetia.util.IntVector;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

public class MultipleSelectionItem extends ParameterItem {
    public static final char DELIMITER = ',';

    String text = null;
    CheckList checkList = null;
    Choice[] choices = null;
    int[] savedSelection = null;
    int[] defaultSelection = null;
    boolean required = true;

    MultipleSelectionItem(String key, String text, String tooltip) {
        super(key);
        this.text = text;
        this.tooltip = tooltip;
        JLabel label = new JLabel(text);
        label.setToolTipText(getToolTipText());
        // The second slot stays null until setChoices fills it with the list.
        b = new Component[] {label, null};
    }


    void setRequired(boolean isRequired) {
        required = isRequired;
    }


    void setChoices(Choice[] choices) {
	    this.choices = choices;

        // savedSelection starts as the indices whose e() is true, and defaultSelection as those
        // whose f() is true.
        IntVector savedSelectionList = new IntVector(choices.length);
        IntVector defaultSelectionList = new IntVector(choices.length);
        for (int i = 0; i < choices.length; i++) {
            if (choices[i].e())
                savedSelectionList.add(i);
            if (choices[i].f())
                defaultSelectionList.add(i);
        }

        savedSelection = savedSelectionList.toArray();
        defaultSelection = defaultSelectionList.toArray();

	    checkList = new CheckList(choices);
	    checkList.setSelectedIndices(savedSelection);
	    b[1] = checkList;

        checkList.addSelectionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                notifyListeners();
            }
	    });

    }


    public String getValue() {
        int[] selectedIndices = checkList.getSelectedIndices();

        // The result starts and ends with the delimiter: selected a() values x and y give ",x,y,",
        // and no selection gives ",".
        String s = "" + DELIMITER;
        for (int i = 0; i < selectedIndices.length; i++){
	        s += choices[selectedIndices[i]].a() + DELIMITER;
        }

	    return s;
    }


    public void save() {
        savedSelection = checkList.getSelectedIndices();
    }


    public void reload() {
        checkList.setSelectedIndices(savedSelection);
    }


    public void restoreDefault() {
        checkList.setSelectedIndices(defaultSelection);
    }


    /**
     * While required keeps its default of true, an empty selection returns an error message; null
     * means valid.
     */
    public String verify() {
        if (required && checkList.getSelectedIndices().length == 0)
            return text + ": no selection";
        return null;
    }


    public boolean isValueInRange(String value) {
        // Wrapping both sides in delimiters makes this a whole-token match: "x,z" becomes ",x,z,"
        // and matches a selected "x" but not a selected "xz". Returns true if any selected choice
        // appears.
        String dVal = DELIMITER + value + DELIMITER;

        int[] selectedIndices = checkList.getSelectedIndices();
        for (int i = 0; i < selectedIndices.length; i++) {
            String s = DELIMITER + choices[selectedIndices[i]].a() + DELIMITER;
            if (dVal.indexOf(s) != -1)
                return true;
        }
        
        return false;
    }
}
