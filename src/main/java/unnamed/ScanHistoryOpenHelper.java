/*
 * Opens and creates the scan history SQLite database, with a single table of decoded text, format
 * name, display text and timestamp.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ScanHistoryOpenHelper extends SQLiteOpenHelper {

    public ScanHistoryOpenHelper(Context context) {
        // The schema version is 1. Raising it calls onUpgrade, which drops all stored history.
        super(context, "qrcode_history.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The column order here matches the COLUMNS indexes that the history loader reads by
        // position.
        db.execSQL("CREATE TABLE QRCodeHistory(_id INTEGER PRIMARY KEY, text TEXT, format TEXT, display TEXT, timestamp INTEGER);");
    }

    /**
     * Drops the history table and creates it again on any version change.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS QRCodeHistory");
        onCreate(db);
    }
}
