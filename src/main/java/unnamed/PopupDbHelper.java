/*
 * Opens popup.db at schema version 1 for PopupStateManager and creates a PopupOpenState table with
 * one row per popup id. Any version change drops and recreates the table, discarding stored state.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PopupDbHelper extends SQLiteOpenHelper {

	final PopupStateManager owner;

	public PopupDbHelper(PopupStateManager popupStateManager, Context context) {
		super(context, "popup.db", null, 1);
		owner = popupStateManager;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// The UNIQUE constraint keeps at most one state row per popup id.
		String sql = "CREATE TABLE PopupOpenState(id INTEGER UNIQUE, lastShowTime DATETIME, showFlag BOOLEAN);";
		db.execSQL(sql);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS PopupOpenState");
		onCreate(db);
	}
}
