// Stand-in for the host program's progress monitor interface.
package beldetia.marvin.util;

public interface MProgressMonitor {
    void setProgress(int percent);
}
