package beldetia.marvin.plugin;

import beldetia.marvin.util.MProgressMonitor;
import beldetia.struc.Molecule;

import java.util.Properties;

/**
 * A calculation run on a molecule. CalculatorPluginManager sets the parameters, checks and sets
 * the molecule, then runs it.
 */
public abstract class CalculatorPlugin {
    protected String licenseEnvironment = "";
    /**
     * Null until setProgressMonitor is called.
     */
    protected MProgressMonitor progressMonitor = null;

    public void setLicenseEnvironment(String licenseEnvironment) {
        this.licenseEnvironment = licenseEnvironment;
    }

    public void setProgressMonitor(MProgressMonitor progressMonitor) {
        this.progressMonitor = progressMonitor;
    }

    /**
     * When false, a molecule of several fragments is run one fragment at a time.
     */
    public boolean handlesMultiFragmentMolecules() {
        // Subclasses that can take a whole multi-fragment molecule override this to return true.
        return false;
    }

    public abstract void setParameters(Properties parameters) throws PluginException;

    /**
     * Throws when the plugin refuses the molecule; the message says why.
     */
    public abstract void checkMolecule(Molecule mol) throws PluginException;

    /**
     * Throws PluginException when the molecule cannot be set.
     */
    public abstract void setMolecule(Molecule mol, boolean flag1, boolean flag2) throws PluginException;

    /**
     * Returns true when the calculation succeeded.
     */
    public abstract boolean run() throws PluginException;

    public abstract boolean isOK();

    public abstract String getProductName();

    /**
     * The last run's result.
     */
    public abstract String getResultAsString();

    /**
     * Why the last run failed, or null.
     */
    public abstract String getErrorMessage();

    /**
     * A warning about the last run's result, or null.
     */
    public String getRemark() {
        // No remark by default; subclasses override this to warn about a result.
        return null;
    }
}
