// Stand-in for the host viewer's molecule panel (the viewer is not rebuilt): it shows its
// molecule's SMILES, reports errors in a dialog and turns a "plugin_K" action command into a
// "runPlugin" callback for plugin K.
package beldetia.marvin.common.swing;

import beldetia.marvin.util.CallbackIface;
import beldetia.struc.Molecule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MolPanel extends JPanel implements ActionListener {
    public static final ResourceBundle GRESOURCES = ResourceBundle.getBundle("beldetia.marvin.common.swing.MolPanel");

    private final Molecule molecule;
    private final ErrorDisplay errorDisplay = new ErrorDisplay();
    private CallbackIface callback = null;

    public MolPanel(String smiles) {
        molecule = new Molecule(smiles);
        add(new JLabel(smiles));
    }

    public void setCallback(CallbackIface callback) {
        this.callback = callback;
    }

    public ErrorDisplay getErrorDisplay() {
        return errorDisplay;
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.startsWith("plugin_") && callback != null)
            callback.callback("runPlugin", new Object[] {command.substring("plugin_".length()), molecule, 0});
    }

    public class ErrorDisplay {
        /** The message, and the exception on a line of its own when there is one. */
        public void error(String msg, Throwable ex) {
            String text = ex == null ? msg : msg + System.lineSeparator() + ex;
            JOptionPane.showMessageDialog(MolPanel.this, text, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
