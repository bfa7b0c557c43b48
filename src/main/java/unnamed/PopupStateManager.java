/*
 * Reads per-popup display state from popup.db through PopupDbHelper. open() must succeed before
 * either query, since both read the db field; it returns false on failure instead of throwing.
 * Both lookups swallow errors and fall back to defaults: no last show time, and show the popup.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PopupStateManager {

	public SQLiteDatabase db;
	private PopupDbHelper dbHelper;

	public PopupStateManager(Context context) {
		dbHelper = new PopupDbHelper(this, context);
	}

	public final boolean isOpen() {
		if (db != null) {
			return db.isOpen();
		}
		return false;
	}

	public final boolean open() {
		boolean result = false;
		try {
			db = dbHelper.getWritableDatabase();
			result = true;
		} catch (Exception err) {

		}
		return result;
	}

	/**
	 * Returns null when no row exists or when the lastShowTime text cannot be parsed with the
	 * "yyyy-MM-dd HH:mm:ss Z" pattern, since that exception is swallowed.
	 */
	public final Date getLastShowTime(int id) {
		Date result = null;
		Cursor cursor = null;
		try {
			String sql = String.format("SELECT * FROM PopupOpenState WHERE id=%d", id);
			cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					String dateStr = cursor.getString(1);
					SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
					result = fmt.parse(dateStr);
				}
			}
		} catch (Exception err) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Defaults to true, so a missing row or any error shows the popup; only a nonzero showFlag
	 * suppresses it.
	 */
	public final boolean shouldShowPopup(int id) {
		boolean showPopup = true;
		Cursor cursor = null;
		try {
			String sql = String.format(Locale.US, "SELECT * FROM PopupOpenState WHERE id=%d", id);
			cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					// Column 2 is showFlag, following the table definition.
					int showFlag = cursor.getInt(2);
					if (showFlag != 0) {
						showPopup = false;
					}
				}
			}
		} catch (Exception err) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return showPopup;
	}
}
