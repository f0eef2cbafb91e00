/*
 * Thin wrapper over one MIDP RecordStore handle that stores and reads strings. open switches the
 * handle to a named store, writeRecord appends a string's bytes, and readRecords returns every
 * record as a String in record-id order. delete removes a store by name. Every failure is
 * swallowed: writes are silently lost and reads return null, so callers must handle a null Vector.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

public final class RecordStorage
{
    private RecordStore store = null;

    /**
     * Closes the store opened before, then opens this one, creating it if it is missing. A failure
     * is swallowed and keeps the previous handle, which is null on first use.
     */
    public final void open(String name)
    {
        try
        {
            if (store != null)
            {
                store.closeRecordStore();
            }
            store = RecordStore.openRecordStore(name, true);
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * listRecordStores returns null when the MIDlet owns no stores; the delete is then skipped. A
     * failed delete, such as for a name that does not exist, is ignored.
     */
    public static void delete(String str)
    {
        if (RecordStore.listRecordStores() != null)
        {
            try
            {
                RecordStore.deleteRecordStore(str);
            }
            catch (Exception ex)
            {
            }
        }
    }

    public final void writeRecord(String value)
    {
        // Uses the platform default encoding, which readRecords relies on when it rebuilds the
        // String.
        byte[] data = value.getBytes();
        try
        {
            // Appends a new record and never replaces one. If no store was opened, the failure is
            // caught and nothing is written.
            store.addRecord(data, 0, data.length);
        }
        catch (Exception ex)
        {
        }
    }

    public final Vector readRecords()
    {
        try
        {
            Vector vector = new Vector();
            byte[] data = new byte[5];
            // Reads ids 1 to getNumRecords. This assumes ids are contiguous; a gap raises an
            // exception, and the method then returns null.
            for (int i = 1; i <= store.getNumRecords(); i++)
            {
                if (store.getRecordSize(i) > data.length)
                {
                    // The buffer only grows: a 12-byte record replaces the initial 5-byte buffer,
                    // and a later 3-byte record reuses it.
                    data = new byte[store.getRecordSize(i)];
                }
                int len = store.getRecord(i, data, 0);
                // Only the first len bytes are decoded, so bytes left over from a longer earlier
                // record do not leak into this string.
                String recival = new String(data, 0, len);
                vector.addElement(recival);
            }
            return vector;
        }
        catch (Exception ex)
        {
            return null;
        }
    }
}
