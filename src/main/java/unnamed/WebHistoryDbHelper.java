/*
 * Opens web_history.db at schema version 1 and creates the WebHistoryCount and SearchHistory
 * tables that HistoryDatabase queries. A version change drops both tables and recreates them
 * empty.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class WebHistoryDbHelper extends SQLiteOpenHelper {

	public WebHistoryDbHelper(Context context) {
		super(context, "web_history.db", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// The column order here must match HistoryDatabase.COLUMNS, because cursors are read by
		// position.
		db.execSQL("CREATE TABLE WebHistoryCount(_id INTEGER PRIMARY KEY, title TEXT, url TEXT, visit_count INTEGER, icon BLOB, state INTEGER, time DATETIME);");
		db.execSQL("CREATE TABLE SearchHistory(_id INTEGER PRIMARY KEY, keyword TEXT, time DATETIME, count INTEGER);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS WebHistoryCount");
		db.execSQL("DROP TABLE IF EXISTS SearchHistory");
		onCreate(db);
	}
}
