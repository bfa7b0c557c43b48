/*
 * Stores decoded scan results in the history table and loads them back as Result objects. open()
 * must run first, because it creates the helper and the writable database that every other method
 * uses. Saving removes older rows with the same text, so each text appears at most once.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;

public final class ScanHistoryStore {

    public ScanHistoryOpenHelper helper;
    public SQLiteDatabase database;

    /**
     * loadHistory reads by position: index 1 is text, 2 is format and 4 is timestamp.
     */
    public static final String[] COLUMNS = new String[]{
            "_id", "text", "format", "display", "timestamp"
    };

    private Context context;

    protected ScanHistoryStore() {
    }

    public ScanHistoryStore(Context context) {
        this.context = context;
    }

    /**
     * Until this runs, database is null and saveResult or loadHistory would throw a
     * NullPointerException.
     */
    public final void open() {
        helper = new ScanHistoryOpenHelper(context);
        database = helper.getWritableDatabase();
    }

    public final long saveResult(Result result) {
        // Replaces any earlier entry with the same text.
        database.delete("QRCodeHistory",
                "text=?",
                new String[]{result.getText()});

        ContentValues values = new ContentValues();
        values.put("text", result.getText());
        values.put("format", result.getBarcodeFormat().toString());
        // The display column gets the same raw text.
        values.put("display", result.getText());
        values.put("timestamp", System.currentTimeMillis());

        // The second argument is the column SQLite fills with NULL if the values are empty. The
        // method returns the new row id, or -1 on failure.
        return database.insert("QRCodeHistory",
                "timestamp",
                values);
    }

    public final ArrayList<Result> loadHistory() {
        ArrayList<Result> results = new ArrayList<Result>();
        Cursor cursor = null;
        try {
            // No selection or ORDER BY is given, so every row comes back in whatever order SQLite
            // chooses.
            cursor = database.query("QRCodeHistory",
                    COLUMNS,
                    null, null, null, null, null);

            if (cursor != null) {
                cursor.moveToFirst();
            }
            // A null or empty cursor gives an empty list. The finally block still closes the
            // cursor.
            if (cursor == null || cursor.getCount() == 0)
                return results;

            do {
                // Results are rebuilt without raw bytes or result points, so only the text, format
                // and timestamp survive.
                Result result = new Result(cursor.getString(1),
                                           null, null,
                                           BarcodeFormat.valueOf(cursor.getString(2)),
                                           cursor.getLong(4));
                results.add(result);
            } while (cursor.moveToNext());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return results;
    }
}
