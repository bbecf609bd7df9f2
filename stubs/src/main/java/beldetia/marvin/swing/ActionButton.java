// Stand-in for the host program's button on an MAction.
package beldetia.marvin.swing;

import javax.swing.JButton;

public class ActionButton extends JButton {
    public ActionButton(MAction action) {
        super(action);
    }
}
