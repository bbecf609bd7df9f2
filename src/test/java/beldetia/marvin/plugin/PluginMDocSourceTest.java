/*
 * Checks the record limit and error handling of PluginMDocSource over plain iterators of empty
 * documents. A source hands out the iterator's own documents until its limit is reached, then
 * null. A limit of -1 means no limit, and a LicenseException from the iterator reaches the caller
 * as an IOException with the same message.
 */
package beldetia.marvin.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import beldetia.license.LicenseException;
import beldetia.struc.MDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class PluginMDocSourceTest {
    private static List<MDocument> docs(int count) {
        List<MDocument> docs = new ArrayList<>();
        for (int i = 0; i < count; i++)
            docs.add(new MDocument(null));
        return docs;
    }

    private static int readAll(PluginMDocSource source) throws IOException {
        int count = 0;
        // Counts documents until nextDoc first returns null.
        while (source.nextDoc() != null)
            count++;
        return count;
    }

    @Test
    void callerReadsRecordsAsDocumentsUpToTheLimit() throws IOException {
        List<MDocument> docs = docs(5);
        // The limit of 2 stops reading after two of the five documents, and the record count then
        // reports 2.
        PluginMDocSource source = new PluginMDocSource(docs.iterator(), 2);
        assertSame(docs.get(0), source.nextDoc());
        assertSame(docs.get(1), source.nextDoc());
        assertNull(source.nextDoc());
        assertEquals(2, source.getRecordCount());
    }

    @Test
    void limitsAndErrors() throws IOException {
        PluginMDocSource smaller = new PluginMDocSource(docs(5).iterator(), 4);
        smaller.limitRecordCount(10);
        // The last limit, 3, is below the constructor's 4, so three of the five documents are
        // read.
        smaller.limitRecordCount(3);
        assertEquals(3, readAll(smaller));

        PluginMDocSource unlimited = new PluginMDocSource(docs(5).iterator(), -1);
        // With no limit the estimate stays -1 rather than becoming the number of documents.
        assertEquals(-1, unlimited.estimateNumRecords());
        assertEquals(5, readAll(unlimited));

        PluginMDocSource limitedLater = new PluginMDocSource(docs(5).iterator(), -1);
        limitedLater.limitRecordCount(1);
        assertEquals(1, readAll(limitedLater));

        // hasNext always answers true, so the thrown exception is the only way out of nextDoc.
        Iterator<MDocument> refusing = new Iterator<MDocument>() {
            public boolean hasNext() {
                return true;
            }

            public MDocument next() {
                throw new LicenseException("no licence");
            }
        };
        IOException ex = assertThrows(IOException.class, () -> new PluginMDocSource(refusing, -1).nextDoc());
        assertEquals("no licence", ex.getMessage());
    }
}
