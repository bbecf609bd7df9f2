/*
 * Exposes an iterator of MDocument objects as a forward-only MDocSource, where a maxRecordCount of
 * -1 means no cap.
 */
package beldetia.marvin.plugin;

import beldetia.license.LicenseException;
import beldetia.marvin.io.MDocSource;
import beldetia.marvin.util.MProgressMonitor;
import beldetia.struc.MDocument;

import java.io.EOFException;
import java.io.IOException;
import java.util.Iterator;

/**
 * A virtual mol source for CalculatorPlugins.
 * An iterator is used internally for traversing through the records.
 */
public class PluginMDocSource extends MDocSource {
    private Iterator iterator = null;
    private int maxRecordCount = 0;
    private int recordCount = 0;

    public PluginMDocSource(Iterator iterator, int maxRecordCount) {
        this.iterator = iterator;
        this.maxRecordCount = maxRecordCount;
    }


    public void limitRecordCount(int limit) {
        // An uncapped source takes the new limit; otherwise the smaller wins, so a cap of 100
        // limited to 50 becomes 50.
        maxRecordCount = maxRecordCount == -1 ? limit : Math.min(maxRecordCount, limit);
    }


    public MDocument nextDoc()
    throws IOException {
        // Returns null once the iterator is exhausted or the cap is reached; recordCount counts
        // every document handed out, including those consumed by skipRecord.
        if (!iterator.hasNext() || maxRecordCount != -1 && recordCount >= maxRecordCount)
            return null;
        recordCount++;
        try {
            return (MDocument)iterator.next();
        } catch (LicenseException lex) {
            // Rethrows a LicenseException as an IOException carrying only its message, matching
            // the declared exception type.
            throw new IOException(lex.getMessage());
        }
    }


    public boolean skipRecord()
    throws IOException {
	    nextDoc();
        return iterator.hasNext();
    }


    public boolean isRewindable() {
        return false;
    }


    public void seekRecord(int pos, MProgressMonitor monitor)
    throws EOFException, IOException {
        
    }

    protected void seekVisitedRecord(int pos)
    throws IOException {
        
    }


    public boolean isEndReached() {
        return !iterator.hasNext();
    }

    public int getRecordCount() {
        return recordCount;
    }

    public int getRecordCountMax() {
        return maxRecordCount;
    }


    /**
     * Gives -1 for an uncapped source.
     */
    public int estimateNumRecords() {
        return maxRecordCount;
    }
}
