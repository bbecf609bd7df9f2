// Stand-in for the host program's licence library: its licence error, unchecked so that it
// passes through Iterator.next().
package beldetia.license;

public class LicenseException extends RuntimeException {
    public LicenseException(String msg) {
        super(msg);
    }
}
