/*
 * Shows a column of check boxes, one per Choice in the order given, and lets callers read or set
 * the checked boxes as indices into that array.
 */
package beldetia.marvin.plugin.gui;

import beldetia.util.IntVector;

import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * One check box per choice.
 */
public class CheckList extends JPanel {
    private JCheckBox[] boxes = null;

    CheckList(Choice[] choices) {
        // Zero rows and one column put each box on its own row, however many choices there are.
        super(new GridLayout(0, 1));
        boxes = new JCheckBox[choices.length];
        for (int i = 0; i < choices.length; i++)
            add(boxes[i] = new JCheckBox(choices[i].toString()));
    }

    /**
     * Indices come out ascending, e.g. boxes 0 and 2 checked give {0, 2}.
     */
    int[] getSelectedIndices() {
        IntVector selected = new IntVector(boxes.length);
        for (int i = 0; i < boxes.length; i++)
            if (boxes[i].isSelected())
                selected.add(i);
        return selected.toArray();
    }

    /**
     * Every box is cleared first, so afterwards exactly the given indices are checked; an index
     * outside the boxes throws.
     */
    void setSelectedIndices(int[] indices) {
        for (int i = 0; i < boxes.length; i++)
            boxes[i].setSelected(false);
        for (int i = 0; i < indices.length; i++)
            boxes[indices[i]].setSelected(true);
    }

    /**
     * The listener hears every click on a box.
     */
    void addSelectionListener(ActionListener listener) {
        for (int i = 0; i < boxes.length; i++)
            boxes[i].addActionListener(listener);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The boxes are switched one by one, because disabling a Swing container does not disable
        // its children.
        for (int i = 0; i < boxes.length; i++)
            boxes[i].setEnabled(enabled);
    }
}
