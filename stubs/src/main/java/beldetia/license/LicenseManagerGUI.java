// Stand-in for the host program's licence library: the evaluation notice shown after a demo run.
package beldetia.license;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class LicenseManagerGUI {
    public static JPanel getLicenseEvaluationPanel(String product) {
        JPanel panel = new JPanel();
        panel.add(new JLabel(product + " runs unlicensed, in evaluation mode."));
        return panel;
    }
}
