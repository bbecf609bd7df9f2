/*
 * Wraps a parameter panel in a non-resizable dialog whose OK, Cancel and Restore Defaults buttons
 * all go through actionPerformed. OK verifies the parameters, disables the buttons, saves, and
 * forwards the same event to okListener; the buttons stay disabled until setActionsEnabled(true)
 * is called. Cancel and closing the window both reload the saved parameters, dispose owned windows
 * and hide the dialog without disposing it, so it can be shown again.
 */
package beldetia.marvin.plugin.gui;

import beldetia.marvin.common.swing.MolPanel;
import beldetia.marvin.plugin.ParameterPanelHandler;
import beldetia.marvin.plugin.PluginException;
import beldetia.marvin.swing.ActionButton;
import beldetia.marvin.swing.MAction;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class OptionsPane extends JDialog implements ActionListener, WindowListener {
    private ParameterPanelHandler parameterPanelHandler = null;
    private ActionListener okListener = null;
    private String key = null;
    private String title = null;
    private ActionButton okButton = null;
    private ActionButton cancelButton = null;
    private ActionButton restoreDefaultsButton = null;

    private static String OK_TOOLTIP = "run the calculation and save the settings";
    private static String CANCEL_TOOLTIP = "cancel and discard changes";
    private static String RESTORE_DEFAULTS_TOOLTIP = "restore default settings";

    static {
        // UIManager settings are global, so from class load on this affects every button in the
        // application: Enter activates the focused button rather than always the default one.
        UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
    }


    /**
     * Has no explicit owner; the other two constructors attach the dialog to a Dialog or a Frame.
     * All three build the layout and pack once in init.
     */
    public OptionsPane(String key, String title, ParameterPanelHandler parameterPanelHandler, ActionListener okListener)
            throws PluginException{
        init(key, title, parameterPanelHandler, okListener);
    }

    public OptionsPane(Dialog dialog, String key, String title, ParameterPanelHandler parameterPanelHandler, ActionListener okListener)
            throws PluginException{
        super(dialog);
        init(key, title, parameterPanelHandler, okListener);
    }

    public OptionsPane(Frame frame, String key, String title, ParameterPanelHandler parameterPanelHandler, ActionListener okListener)
            throws PluginException{
        super(frame);
        init(key, title, parameterPanelHandler, okListener);
    }

    private void init(String key, String title, ParameterPanelHandler parameterPanelHandler, ActionListener okListener)
            throws PluginException{
        this.title = title;
        // The stored title lacks the " Options" suffix shown in the title bar.
        setTitle(title + " Options");

        this.key = key;
        this.parameterPanelHandler = parameterPanelHandler;
        this.okListener = okListener;

        GridBagLayout mainLayout = new GridBagLayout();
        getContentPane().setLayout(mainLayout);

        JPanel contentPanel = createContentPanel();

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        // Leaves a 5 pixel margin around the content, which fills the dialog.
        gbc.insets.top = 5;
        gbc.insets.left = 5;
        gbc.insets.right = 5;
        gbc.insets.bottom = 5;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        mainLayout.setConstraints(contentPanel, gbc);
        getContentPane().add(contentPanel);

        addWindowListener(this);

        setResizable(false);
        pack();
    }

    private JPanel createContentPanel()
    throws PluginException {
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;

        // gridy starts at RELATIVE, which is -1, so the increments put the parameter panel in row
        // 0 and the buttons in row 1. The panel's weights of 1 give it all spare space, while the
        // button row only stretches sideways.
        gbc.gridy++;
        contentPanel.add(parameterPanelHandler.getComponent(), gbc);

        gbc.gridy++;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPanel.add(createButtonPanel(), gbc);

        return contentPanel;
    }


    private JPanel createButtonPanel() {
        // The OK command is "plugin_" plus the key, e.g. "plugin_abc" for key "abc", and
        // actionPerformed recognises it by that prefix.
        MAction ok = new MAction("plugin_" + key, MolPanel.GRESOURCES.getString("ok"));
        ok.addActionListener(this);
        MAction cancel = new MAction("cancel", MolPanel.GRESOURCES.getString("cancel"));
        cancel.addActionListener(this);
        MAction restoreDefaults = new MAction("restoreDefaults", MolPanel.GRESOURCES.getString("restoreDefaults"));
        restoreDefaults.addActionListener(this);
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton = new ActionButton(ok));
        buttonPanel.add(cancelButton = new ActionButton(cancel));
        buttonPanel.add(restoreDefaultsButton = new ActionButton(restoreDefaults));

        okButton.setToolTipText(OK_TOOLTIP);
        cancelButton.setToolTipText(CANCEL_TOOLTIP);
        restoreDefaultsButton.setToolTipText(RESTORE_DEFAULTS_TOOLTIP);

        // OK starts enabled only if the handler allows it, and as the root pane's default button
        // it is pressed by Enter.
        okButton.setEnabled(parameterPanelHandler.isOkActionEnabled());

        getRootPane().setDefaultButton(okButton);
        
        return buttonPanel;
    }

    public String getKey() {
        return key;
    }


    public void getParameters(Properties parameters) {
        parameterPanelHandler.getParameters(parameters);
    }


    public void actionPerformed(ActionEvent actionEvent) {
        // Only events whose source is an MAction are handled.
        if (actionEvent.getSource() instanceof MAction) {
            String command = actionEvent.getActionCommand();

            if (command != null) {
	            if (command.startsWith("plugin_")) {
                    // On a failed check nothing is saved, the buttons stay enabled and the dialog
                    // stays open.
                    if (!parameterPanelHandler.verifyParameters())
                        return;

		            // Disables the buttons before saving and before the listener runs, so OK
		            // cannot be pressed again meanwhile.
		            setActionsEnabled(false);
		
                    parameterPanelHandler.saveParameters();

                    if (okListener != null)
                        okListener.actionPerformed(actionEvent);
	            } else if (command.equals("cancel")) {
                    cancelChanges();
	            } else if (command.equals("restoreDefaults")) {
                    parameterPanelHandler.restoreDefaultParameters();
                }
            }
        }
    }


    private void cancelChanges() {
        // Reloading throws away edits made since the last OK.
        parameterPanelHandler.reloadParameters();
        disposeOwnedWindows();
        setVisible(false);
    }


    public void setActionsEnabled(boolean enabled) {
        // Switches to a wait cursor while disabled. Enabling turns OK back on regardless of the
        // handler's isOkActionEnabled.
        setCursor(Cursor.getPredefinedCursor(enabled ? Cursor.DEFAULT_CURSOR : Cursor.WAIT_CURSOR));
        okButton.setEnabled(enabled);
        cancelButton.setEnabled(enabled);
        restoreDefaultsButton.setEnabled(enabled);
    }

    // WindowListener implementation

    public void windowOpened(WindowEvent e) {}

    /**
     * Closing the window from its frame behaves exactly like Cancel.
     */
    public void windowClosing(WindowEvent e) {
        cancelChanges();
    }

    public void windowClosed(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}

    private void disposeOwnedWindows() {
        Window[] ownedWindows = getOwnedWindows();
        for (int i = 0; i < ownedWindows.length; i++)
            ownedWindows[i].dispose();
    }
}
