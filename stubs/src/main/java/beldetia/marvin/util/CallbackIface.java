// Stand-in for the host program's callback interface.
package beldetia.marvin.util;

public interface CallbackIface {
    Object callback(String request, Object arg);
}
