// Stand-in for the host program's licence library. No licence is ever granted here: every plugin
// runs in demo mode, so the evaluation notice follows every run.
package beldetia.license;

public class LicenseHandler {
    private static final LicenseHandler INSTANCE = new LicenseHandler();

    public static LicenseHandler getInstance() {
        return INSTANCE;
    }

    public boolean isDemoModePluginOnly(String product) {
        return true;
    }
}
