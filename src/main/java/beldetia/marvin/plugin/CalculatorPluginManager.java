/*
 * Runs a calculator plugin on a molecule when a "runPlugin" callback arrives, looking the plugin
 * up by product name through the factory. If the plugin has an options pane that is not both
 * visible and focused, the request only brings that pane up. Otherwise the pane's settings are
 * copied into one shared Properties, the plugin runs on the whole molecule or on each fragment,
 * and each result is shown in its own window. Errors go to the MolPanel's error display, and a
 * finally block re-enables the pane and clears the display.
 */
package beldetia.marvin.plugin;

import beldetia.license.LicenseException;
import beldetia.license.LicenseHandler;
import beldetia.license.LicenseManagerGUI;
import beldetia.marvin.common.swing.MolPanel;
import beldetia.marvin.plugin.gui.OptionsPane;
import beldetia.marvin.util.CallbackIface;
import beldetia.struc.Molecule;
import beldetia.struc.RxnMolecule;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class CalculatorPluginManager implements CallbackIface {
    /**
     * Puts an exception's message on its own line below the "Cannot run plugin" heading.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private MolPanel molPanel = null;
    private PluginFactory pluginFactory = null;
    /**
     * One instance serves every run of every plugin; this class fills it only from an options pane
     * and never clears it, so values from earlier runs remain.
     */
    private Properties parameters = new Properties();

    public CalculatorPluginManager(PluginFactory factory, MolPanel molPanel) {
        this.pluginFactory = factory;
	    this.molPanel = molPanel;
        factory.setOKActionListener(molPanel);
	    factory.setParentComponent(molPanel);
    }

    private void reportError(String msg, Throwable ex) {
	    molPanel.getErrorDisplay().error(msg, ex);
    }

    /**
     * Handles only "runPlugin" and always returns null; arg is an Object[] of product name,
     * Molecule and Integer cell index, plus an optional fourth String license environment that
     * defaults to "".
     */
    public Object callback(String request, Object arg) {
	    if (request.equals("runPlugin")) {
            Object[] par = (Object[])arg;
            String productName = (String)par[0];
            runPlugin(pluginFactory.getPluginIndex(productName), (Molecule)par[1], ((Integer)par[2]).intValue(), par.length > 3 ? (String)par[3] : "");
	    }
	    return null;
    }

    private void runPlugin(int index, Molecule mol, final int cellIndex, String licenseEnvironment) {
	    CalculatorPluginDisplay display = null;
	    OptionsPane optionsPane = null;
	    try {
		    optionsPane = pluginFactory.getOptionsPane(index);
		    // Calculation goes ahead only when there is no pane or it is already visible and
		    // focused; otherwise this request just shows the pane and returns.
		    if (optionsPane != null && !(optionsPane.isVisible() && optionsPane.isFocused())) {
		        showOptionsPane(optionsPane);
		        return;
		    }
	    } catch (PluginException ex) {
	        // Failing to get the pane is reported but does not stop the run: optionsPane stays
	        // null and the calculation uses the current parameters.
	        reportError("Cannot get OptionsPane: " + pluginFactory.getKey(index), ex.getException());
        }

	    try {
		    if (optionsPane != null)
		        showOptionsPane(optionsPane);
		    
		    if (mol != null) {
                display = pluginFactory.getDisplay(index);
                CalculatorPlugin plugin = display.getPlugin();

                plugin.setLicenseEnvironment(licenseEnvironment);
                display.setCellIndex(cellIndex);

			    if (optionsPane != null) {
			        // Copies the pane's current settings into the shared parameters and disables
			        // its buttons until the finally block.
			        optionsPane.getParameters(parameters);
			        optionsPane.setActionsEnabled(false);
                }
			    runCalculation(parameters, plugin, display, mol);
		    }
	    } catch (LicenseException ex) {
		    reportError(ex.getMessage(), ex);
		    return;
	    } catch (RuntimeException ex) {
            // A null message adds no separator, leaving just "Cannot run plugin: " and the menu
            // text.
            String msg = ex.getMessage() != null ? LINE_SEPARATOR + ex.getMessage() : "";
		    reportError("Cannot run plugin: " + pluginFactory.getMenu(index) + msg, ex);
		    return;
	    } catch (PluginException ex) {
		    reportError("Cannot run plugin: " + pluginFactory.getMenu(index) + LINE_SEPARATOR + ex.getMessage(), ex.getException());
		    return;
	    } finally {
            // Runs after success and after each caught error, so a failed run does not leave the
            // pane's buttons disabled or the display holding results.
            if (display != null) display.clear();
            if (optionsPane != null) optionsPane.setActionsEnabled(true);
	    }
    }
    
    /**
     * Swing components must be touched on the event dispatch thread, so calls from other threads
     * queue the work with invokeLater and return before the pane appears.
     */
    private void showOptionsPane(final OptionsPane optionsPane) {
	    if (SwingUtilities.isEventDispatchThread())
            showOptionsPaneNow(optionsPane);
        else
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    showOptionsPaneNow(optionsPane);
                }
            });
    }

    // must run on the event dispatch thread, see showOptionsPane
    private void showOptionsPaneNow(OptionsPane optionsPane) {
        // A pane not on screen is refreshed to the current look and feel and re-packed before
        // showing; a pane already showing is only raised.
        if (!optionsPane.isShowing()) {
            SwingUtilities.updateComponentTreeUI(optionsPane);
            optionsPane.pack();
        }
        optionsPane.setVisible(true);
        optionsPane.toFront();
    }

    /**
     * Runs once when the plugin accepts multi-fragment input or the molecule has at most one
     * fragment, else once per fragment. A non-multiple display gets one window per fragment,
     * offset by index; a multiple display is shown once at the end with ok forced true. If no
     * result component appeared, the display's error component is shown instead.
     */
    private void runCalculation(Properties parameters, CalculatorPlugin plugin, CalculatorPluginDisplay display, Molecule mol)
    throws PluginException {
        if (parameters != null) {
            plugin.setParameters(parameters);
            display.setParameters(parameters);
        }
        plugin.setProgressMonitor(display.getProgressMonitor(display.a()));

        boolean resultShown = false;

        if (plugin.handlesMultiFragmentMolecules() || mol.getFragCount() <= 1) {
            runOnMolecule(plugin, display, mol);
	        resultShown = showResult(display, plugin.isOK(), 0);
	        
        } else {
            // Passes a reaction's arrow to the display before the molecule is split into
            // fragments.
            if (mol.isReaction())
                display.setReactionArrow(RxnMolecule.getReaction(mol).getReactionArrow());
            
            Molecule[] frag = mol.convertToFrags();
            for (int i = 0; i < frag.length; i++) {
                runOnMolecule(plugin, display, frag[i]);
                if (!display.isMultipleDisplay())
                    resultShown |= showResult(display, plugin.isOK(), i);
            }

            if (display.isMultipleDisplay())
                resultShown = showResult(display, true, 0);
        }

        if (!resultShown)
            showDisplay(display);
    }

    /**
     * Checks the molecule first and stores the display's state only when run() returns true. In
     * demo-only license mode a modal license panel follows every run, so once per fragment in the
     * fragment loop.
     */
    private void runOnMolecule(CalculatorPlugin plugin, CalculatorPluginDisplay display, Molecule mol)
    throws PluginException {
        plugin.checkMolecule(mol);
        plugin.setMolecule(mol, true, false);

	    if (plugin.run()) display.store();

        if (LicenseHandler.getInstance().isDemoModePluginOnly(plugin.getProductName())){
            JPanel p = LicenseManagerGUI.getLicenseEvaluationPanel(plugin.getProductName());
            JOptionPane.showMessageDialog(molPanel, p, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void showDisplay(CalculatorPluginDisplay display)
    throws PluginException {
        showComponent(display.getParameterPanel().getComponent(), display.getRemark(), display.getErrorComponent(), display.getTitle(), 0);
    }

    /**
     * Success shows the result and clears the display; failure pops the display. Returns true only
     * for a non-null result component, so a null one still falls back to showDisplay.
     */
    private boolean showResult(CalculatorPluginDisplay display, boolean ok, int index)
    throws PluginException {
	    Component resultComponent = null;
	    if (ok) {
            resultComponent = display.getResultComponent();
            showComponent(display.getParameterPanel().getComponent(), display.getRemark(), resultComponent, display.getTitle(), index);
            display.clear();
	    } else
		    display.pop();

	    return resultComponent != null;
    }

    /**
     * Any remark is shown first as a modal warning, even when component is null. A JOptionPane
     * gets its own dialog, a JDialog or JFrame is shown directly, and anything else goes in a new
     * JDialog owned by owner's nearest Dialog, else Frame, ancestor. Each index step moves the
     * window 30 pixels right and down, so index 2 lands 60 pixels from the first.
     */
    private void showComponent(Component owner, String optionRemark, Component component, String title, int index)
    throws PluginException {
        if (optionRemark != null)
            JOptionPane.showMessageDialog(owner, optionRemark, "Warning", JOptionPane.WARNING_MESSAGE);

        if (component == null)
            return;

        if (component instanceof JOptionPane) {
            JOptionPane optionPane = (JOptionPane)component;
            JDialog dialog = optionPane.createDialog(owner, title);
            dialog.setVisible(true);
            dialog.toFront();
            
        } else if (component instanceof JDialog || component instanceof JFrame) {
	        if (index > 0) { // the second component and above will be slightly offset from the first one
                Point loc = component.getLocation();
                component.setLocation(loc.x + index * 30, loc.y + index * 30);
	        }
            component.setVisible(true);
            
        } else
	        try {
                JDialog dialog = null;
                Dialog panelDialog = (Dialog)SwingUtilities.getAncestorOfClass(Dialog.class, owner);
	            if (panelDialog != null)
                    dialog = new JDialog(panelDialog);
                else {
                    Frame panelFrame = (Frame)SwingUtilities.getAncestorOfClass(Frame.class, owner);
		            if (panelFrame != null)
                        dialog = new JDialog(panelFrame);
                    else dialog = new JDialog();
	            }
                dialog.setTitle(title);
                dialog.getContentPane().add(component);
	            dialog.pack();
                dialog.setLocationRelativeTo(owner);
		
	            if (index > 0) { // the second component and above will be slightly offset from the first one
                    Point loc = dialog.getLocation();
                    dialog.setLocation(loc.x + index * 30, loc.y + index * 30);
	            }

                dialog.setVisible(true);
                dialog.toFront();
	        } catch (Exception ex) {}
    }
}
