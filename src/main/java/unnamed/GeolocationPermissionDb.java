/*
 * Keeps a per-origin geolocation allow or deny decision in one SQLite table. Each static method
 * opens its own helper and writable database, runs its queries and closes it, so callers hold no
 * connection between calls. getPermission reports 1 for allowed, 0 for denied and -1 for no stored
 * decision or a failed query. setPermission updates the first row for an origin or inserts one.
 * clearAllPermissions empties the table and also clears the WebView's own GeolocationPermissions
 * store.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.webkit.GeolocationPermissions;

public final class GeolocationPermissionDb extends SQLiteOpenHelper
{
	private GeolocationPermissionDb(Context context)
	{
		super(context, "geolocationpermissions.db", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE GeoLocationPermissions(_id INTEGER PRIMARY KEY, origin TEXT, allow BOOLEAN);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Any schema version change drops every stored decision rather than migrating it.
		db.execSQL("DROP TABLE IF EXISTS GeoLocationPermissions");
		onCreate(db);
	}
	public static void clearAllPermissions(Context context)
	{
		try
		{
			SQLiteDatabase dbw = new GeolocationPermissionDb(context).getWritableDatabase();
			dbw.delete("GeoLocationPermissions", null, null);
			dbw.close();
		}
		catch (Exception ex) { }
		// Runs even when the table could not be cleared, since it sits outside the try.
		GeolocationPermissions.getInstance().clearAll();
	}
	public static int getPermission(Context context, String origin)
	{
		int result = 0;
		// Opening the database is outside the try, so a failure there reaches the caller instead
		// of giving -1.
		SQLiteDatabase dbw = new GeolocationPermissionDb(context).getWritableDatabase();
		// The origin is bound as a parameter and compared exactly.
		String query = "SELECT * FROM GeoLocationPermissions WHERE origin = ?;";
		Cursor cursor = null;
		try
		{
			cursor = dbw.rawQuery(query, new String[] { origin });
			if (cursor != null)
			{
				cursor.moveToFirst();
				if (cursor.getCount() != 0)
					result = cursor.getInt(2) == 1 ? 1 : 0;
				else
					result = -1;
				cursor.close();
			}
			else
				result = -1;
		}
		catch (Exception ex)
		{
			if (cursor != null)
			{
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
					cursor.deactivate();
				cursor.close();
			}
			ex.printStackTrace();
			result = -1;
		}
		dbw.close();
		return result;
	}
	public static boolean hasAnyPermissions(Context context)
	{
		boolean result = false;
		SQLiteDatabase dbw = new GeolocationPermissionDb(context).getWritableDatabase();
		String query = String.format("SELECT * FROM GeoLocationPermissions");
		Cursor cursor = null;
		try
		{
			cursor = dbw.rawQuery(query, null);

			if (cursor != null)
			{
				cursor.moveToFirst();
				// True as soon as one row exists, whatever its allow value; a failed query gives
				// false.
				if (cursor.getCount() != 0)
					result = true;
				cursor.close();
			}
		}
		catch (Exception ex)
		{
			if (cursor != null)
			{
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
					cursor.deactivate();
				cursor.close();
			}
			ex.printStackTrace();
		}
		dbw.close();
		return result;
	}
	public static void setPermission(Context context, String origin, boolean allow)
	{
		SQLiteDatabase dbw = new GeolocationPermissionDb(context).getWritableDatabase();
		String query = "SELECT * FROM GeoLocationPermissions WHERE origin = ?;";

		Cursor cursor = null;
		try
		{
			cursor = dbw.rawQuery(query, new String[] { origin });
			if (cursor != null)
			{
				cursor.moveToFirst();
				if (cursor.getCount() != 0)
				{
					ContentValues cv = new ContentValues();
					cv.put("allow", allow);
					// Column 0 is _id, read before the cursor is closed.
					int id = cursor.getInt(0);
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
						cursor.deactivate();
					cursor.close();
					cursor = null;

					// Matches by the row's _id, so only that row is updated.
					dbw.update("GeoLocationPermissions", cv, String.format("%s=%d", "_id", id), null);
					dbw.close();
					return;
				}
			}
			if (cursor != null)
			{
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
					cursor.deactivate();
				cursor.close();
				cursor = null;
			}

			// Reached when no row matches the origin, so each origin gets its row on its first
			// decision.
			ContentValues cv = new ContentValues();
			cv.put("origin", origin);
			cv.put("allow", allow);
			dbw.insert("GeoLocationPermissions", "origin", cv);
			dbw.close();
		}
		catch (Exception ex)
		{
			if (cursor != null)
			{
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
					cursor.deactivate();
				cursor.close();
			}
			ex.printStackTrace();
		}
		dbw.close();
	}
}
