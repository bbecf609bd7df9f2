package beldetia.marvin.plugin;

import java.awt.Component;
import java.util.Properties;

/**
 * The contents of a plugin's options dialog.
 */
public interface ParameterPanelHandler {
    Component getComponent();

    /**
     * ParameterPanel always returns true.
     */
    boolean isOkActionEnabled();

    /**
     * Puts the current value of each parameter into parameters.
     */
    void getParameters(Properties parameters);

    /**
     * Returns false, after telling the user why, when a parameter is not valid.
     */
    boolean verifyParameters();

    void saveParameters();

    /**
     * Puts back the values of the last saveParameters call.
     */
    void reloadParameters();

    /**
     * Also brings the dialog's enabled state in line with the defaults.
     */
    void restoreDefaultParameters();
}
