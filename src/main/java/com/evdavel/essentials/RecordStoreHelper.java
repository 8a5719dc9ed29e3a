/*
 * Stores text values as records of the form "#tag#value" in the record store named "counter",
 * opening and closing the store around each call. getValue scans for the tag. setValue rewrites
 * matching records or falls back to appendRecord, and closeStore tidies up after a
 * RecordStoreException.
 */
package com.evdavel.essentials;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreHelper {
    private static String storeName = "counter";
    private static RecordStore recordStore = null;

    private RecordStoreHelper() {
    }

    public static String getValue(String tag) {
        try {
            // Returned when no record holds the tag; null comes back only on a store error.
            String result = "0";
            RecordStoreHelper.recordStore = RecordStore.openRecordStore(RecordStoreHelper.storeName, true);

            for (int i = 1; i <= RecordStoreHelper.recordStore.getNumRecords(); i++) {
                String entry = "#" + tag + "#";

                byte[] data = RecordStoreHelper.recordStore.getRecord(i);
                String record = new String(data);

                // The value is everything after the marker, and a later matching record overrides
                // an earlier one. For "#level_lock1#1" with tag level_lock1, the result is "1".
                if (record.indexOf(entry) >= 0) {
                    int startPosition = record.indexOf(entry);
                    result = record.substring(startPosition + entry.length());
                }
            }

            RecordStoreHelper.recordStore.closeRecordStore();

            return result;
        } catch (RecordStoreException e) {
            closeStore();
            return null;
        }
    }

    public static String setValue(String tag, String value) {
        String result = "";

        try {
        	RecordStoreHelper.recordStore = RecordStore.openRecordStore(RecordStoreHelper.storeName, true);

            int i;

            for (i = 1; i <= RecordStoreHelper.recordStore.getNumRecords(); ++i) {

                String entry = "#" + tag + "#";

                byte[] data = RecordStoreHelper.recordStore.getRecord(i);
                String record = new String(data);

                // Rewrites every record that contains the marker, not just the first.
                if (record.indexOf(entry) >= 0) {
                    result = "#" + tag + "#" + value;
                    RecordStoreHelper.recordStore.setRecord(i, result.getBytes(), 0, result.getBytes().length);
                }
            }

            RecordStoreHelper.recordStore.closeRecordStore();

            // result keeps the literal "" only when no record matched, so this identity check
            // sends a new tag to appendRecord. Otherwise the empty string means success.
            if (result == "") {
                return appendRecord(tag, value);
            }
            return "";
        } catch (RecordStoreException e) {
            closeStore();
            // On failure, returns the exception message instead of an empty string.
            return e.getMessage();
        }
    }

    private static String appendRecord(String tag, String value) {
        String result = "";

        String record = "#" + tag + "#" + value;

        try {
            RecordStoreHelper.recordStore = RecordStore.openRecordStore(RecordStoreHelper.storeName, true);
            RecordStoreHelper.recordStore.addRecord(record.getBytes(), 0, record.getBytes().length);
            RecordStoreHelper.recordStore.closeRecordStore();
        } catch (RecordStoreException e) {
            closeStore();
            // Same convention: empty on success, exception message on failure.
            result = e.getMessage();
        }

        return result;
    }

    /** Closes the store left open by a failed read or write. */
    private static void closeStore() {
        try {
            if (RecordStoreHelper.recordStore != null) {
                RecordStoreHelper.recordStore.closeRecordStore();
            }
        } catch (RecordStoreException e) {
        }
    }
}
