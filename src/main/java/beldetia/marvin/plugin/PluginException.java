package beldetia.marvin.plugin;

/**
 * A plugin cannot be created, configured or run. getException gives the cause, or null.
 */
public class PluginException extends Exception {
    /**
     * The same throwable as getCause(); stays null for the message-only constructor.
     */
    private Throwable exception = null;

    public PluginException(String msg) {
        super(msg);
    }

    public PluginException(String msg, Throwable ex) {
        super(msg, ex);
        exception = ex;
    }

    public Throwable getException() {
        return exception;
    }
}
