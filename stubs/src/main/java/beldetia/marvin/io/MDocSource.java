// Stand-in for the host program's document source: the methods that PluginMDocSource implements.
package beldetia.marvin.io;

import beldetia.marvin.util.MProgressMonitor;
import beldetia.struc.MDocument;

import java.io.EOFException;
import java.io.IOException;

public abstract class MDocSource {
    public abstract void limitRecordCount(int limit);
    public abstract MDocument nextDoc() throws IOException;
    public abstract boolean skipRecord() throws IOException;
    public abstract boolean isRewindable();
    public abstract void seekRecord(int pos, MProgressMonitor monitor) throws EOFException, IOException;
    protected abstract void seekVisitedRecord(int pos) throws IOException;
    public abstract boolean isEndReached();
    public abstract int getRecordCount();
    public abstract int getRecordCountMax();
    public abstract int estimateNumRecords();
}
