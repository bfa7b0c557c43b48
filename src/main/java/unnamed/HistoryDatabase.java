/*
 * Wraps the SQLite database of visited pages (WebHistoryCount) and search keywords
 * (SearchHistory), whose tables WebHistoryDbHelper creates. The constructor copies any existing
 * database file into the app's files directory. After that, open() must run before any other
 * instance method, because each of them reads the db field. Recording a visit or keyword either
 * bumps the matching row's count and time or inserts a fresh row, and visits are then trimmed to
 * the newest 50 by time. Reads return Bundles, or a positioned Cursor that cursorToBundles turns
 * into Bundles keyed for callers.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class HistoryDatabase {

	public SQLiteDatabase db;

	/**
	 * Index 0 is visit history and index 1 is search history; the methods below pick their table
	 * by these indexes.
	 */
	public static final String TABLE_NAMES[] = { "WebHistoryCount", "SearchHistory" };

	/**
	 * Each column order matches its CREATE TABLE statement, and the positional cursor reads below
	 * depend on it: 0 is _id, 2 is url, 4 is icon and 6 is time for visits.
	 */
	public static final String COLUMNS[][] = {
			// WebHistoryCount
			{ "_id", "title", "url", "visit_count", "icon", "state", "time" },

			// SearchHistory
			{ "_id", "keyword", "time", "count" } };

	// WebHistoryCount
	public static final String ID = COLUMNS[0][0];
	public static final String COLUMN_TITLE = COLUMNS[0][1];
	public static final String COLUMN_URL = COLUMNS[0][2];
	public static final String COLUMN_VISIT_COUNT = COLUMNS[0][3];
	public static final String COLUMN_ICON = COLUMNS[0][4];
	public static final String COLUMN_STATE = COLUMNS[0][5];

	// SearchHistory
	public static final String COLUMN_KEYWORD = COLUMNS[1][1];
	/**
	 * Taken from the SearchHistory row, but both tables name this column "time", so the visit
	 * methods use it too.
	 */
	public static final String COLUMN_TIME = COLUMNS[1][2];
	public static final String COLUMN_COUNT = COLUMNS[1][3];

	private Context context;
	WebHistoryDbHelper dbHelper;

	protected HistoryDatabase() {
	};

	public HistoryDatabase(Context context) {
		this.context = context;
		dbHelper = new WebHistoryDbHelper(this.context);
		// 내부 저장소의 db 파일을 앱 전용 files 폴더로 복사한다.
		File localDb = context.getDatabasePath("web_history.db");
		// SQLiteOpenHelper creates the file only when the database is first opened, so on a first
		// run nothing exists yet and no copy is made.
		if (localDb.exists() == true) {
			FileInputStream src = null;
			FileOutputStream dest = null;
			try {
				File filesDir = context.getFilesDir();

				File copyDb = new File(filesDir, "web_history.db");
				src = new FileInputStream(localDb);
				dest = new FileOutputStream(copyDb);
				FileChannel srcChannel = src.getChannel();
				FileChannel destChannel = dest.getChannel();
				// Copies the whole file from position 0; FileOutputStream has already truncated
				// any earlier copy.
				srcChannel.transferTo(0, srcChannel.size(), destChannel);
				destChannel.close();
				srcChannel.close();
				dest.close();
				src.close();
			} catch (Exception err) {
				err.printStackTrace();
				// On failure the error is only logged and the streams are closed here, so
				// construction still completes without the copy.
				try {
					if (dest != null) dest.close();
					if (src != null) src.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Getting a writable database runs WebHistoryDbHelper.onCreate on first use, so the tables
	 * exist before any query.
	 */
	public final void open() {
		db = dbHelper.getWritableDatabase();
	}

	public final void close() {
		dbHelper.close();
		dbHelper = null;
	}

	/**
	 * 검색 키워드를 기록함.
	 * 
	 * @param keyword
	 *            기록할 키워드.
	 * @return 삽입시 : 삽입된 row id, 갱신시 : 갱신된 row 수, 실패 : -1.
	 */
	public final long recordSearchKeyword(String keyword) {
		// Stays -1 when the database is closed or an exception is caught.
		long rowid = -1;
		if (db.isOpen() == true) {
			Cursor cursor = null;
			try {
				// COLLATE NOCASE matches case-insensitively, so "Java" and "java" share one row,
				// and the stored keyword takes the casing of the latest search.
				String sql = "SELECT * FROM SearchHistory WHERE keyword = ? COLLATE NOCASE;";
				cursor = db.rawQuery(sql, new String[] { keyword });
				if (cursor != null) {
					// Only the first matching row is read, so when duplicates exist only that one
					// is updated.
					cursor.moveToFirst();
					if (cursor.getCount() != 0) {
						ContentValues values = new ContentValues();
						values.put(COLUMN_KEYWORD, keyword);

						// Times are stored as UTC "yyyy-MM-dd HH:mm:ss" text, which sorts in time
						// order for the ORDER BY time queries.
						SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
						Date dateTime = new Date();
						String strDate = fmt.format(dateTime);
						values.put(COLUMN_TIME, strDate);

						// For example, a stored count of 3 is written back as 4.
						long count = cursor.getLong(cursor.getColumnIndex(COLUMN_COUNT));
						count = count + 1;
						values.put(COLUMN_COUNT, count);

						// Column 0 is _id. The cursor is closed before the update, and nulling it
						// keeps the catch block from closing it again.
						long id = cursor.getLong(0);
						cursor.deactivate();
						cursor.close();
						cursor = null;

						// update returns the number of rows changed (0 or more, never -1), so once
						// a match is found the insert below is skipped.
						rowid = db.update(HistoryDatabase.TABLE_NAMES[1], values, String.format(Locale.US, "%s=%d", ID, id), null);
					} else {
						cursor.deactivate();
						cursor.close();
						cursor = null;
					}
				}

				// Reached for a keyword with no existing row, or when the query returned no
				// cursor.
				if (rowid == -1) {
					ContentValues values = new ContentValues();
					values.put(COLUMN_KEYWORD, keyword);

					SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
					Date dateTime = new Date();
					String strDate = fmt.format(dateTime);
					values.put(COLUMN_TIME, strDate);

					values.put(COLUMN_COUNT, 1);

					rowid = db.insert(HistoryDatabase.TABLE_NAMES[1], COLUMN_URL, values);
				}
			} catch (Exception err) {
				if (cursor != null) {
					cursor.deactivate();
					cursor.close();
					cursor = null;
				}
				err.printStackTrace();
			}
		}
		return rowid;
	}

	/**
	 * 방문 기록을 남긴다. 가장 최근 기록과 주소가 같으면 그 기록을 갱신한다.
	 * 
	 * @param title
	 *            페이지 제목.
	 * @param url
	 *            페이지 주소.
	 * @param icon
	 *            페이지 아이콘.
	 * @param date
	 *            방문 시각.
	 * @return 삽입시 : 삽입된 row id, 갱신시 : 갱신된 row 수, 실패 : -1.
	 */
	public final long recordVisit(String title, String url, Bitmap icon, String date) {
		// Stays -1 when the database is closed; the catch block also resets it to -1.
		long rowid = -1;

		if (this.db.isOpen() == true) {
			// Only the newest row by time is compared, so returning to an older URL after visiting
			// another page inserts a new row instead of updating.
			String sql = String.format(Locale.US, "SELECT * FROM WebHistoryCount ORDER BY time DESC LIMIT 1");
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, null);
				if (cursor != null) {
					cursor.moveToFirst();
					if (cursor.getCount() != 0) {
						// Column 2 is url, following the COLUMNS order.
						String dbUrl = cursor.getString(2);

						// The comparison is exact and case-sensitive, and a stored null url never
						// matches.
						if (dbUrl != null && dbUrl.equals(url) == true) {
							ContentValues values = new ContentValues();
							// A null title leaves the stored title unchanged instead of clearing
							// it.
							if (title != null) {
								values.put(COLUMN_TITLE, title);
							}

							long count = cursor.getLong(cursor.getColumnIndex(COLUMN_VISIT_COUNT));
							count = count + 1;
							values.put(COLUMN_VISIT_COUNT, count);

							if (icon != null) {
								ByteArrayOutputStream oStream = new ByteArrayOutputStream();
								// The icon is stored as PNG bytes. PNG is lossless, so the quality
								// value of 100 has no effect.
								icon.compress(Bitmap.CompressFormat.PNG, 100, oStream);
								byte[] iconBytes = oStream.toByteArray();
								if (iconBytes != null) {
									values.put(COLUMN_ICON, iconBytes);
								}
							}

							// The caller's date string is stored as given, and its format decides
							// where the row falls in time-ordered queries.
							values.put(COLUMN_TIME, date);

							long id = cursor.getLong(0);
							cursor.deactivate();
							cursor.close();
							cursor = null;

							// This is reached only on a URL match, and it returns the number of
							// rows changed, which skips the insert below.
							rowid = db.update(HistoryDatabase.TABLE_NAMES[0], values, String.format(Locale.US, "%s=%d", ID, id),
									null);
						}
					}
					// Closes the cursor when the table was empty or the URL differed; the match
					// branch has already closed it and set it to null.
					if (cursor != null) {
						cursor.deactivate();
						cursor.close();
						cursor = null;
					}
				}
				if (rowid == -1) {
					ContentValues values = new ContentValues();
					if (title != null) {
						values.put(COLUMN_TITLE, title);
					}
					values.put(COLUMN_URL, url);

					values.put(COLUMN_VISIT_COUNT, 1);

					if (icon != null) {

						ByteArrayOutputStream oStream = new ByteArrayOutputStream();
						icon.compress(Bitmap.CompressFormat.PNG, 100, oStream);
						byte[] iconBytes = oStream.toByteArray();
						if (iconBytes != null) {
							values.put(COLUMN_ICON, iconBytes);
						}
					}

					values.put(COLUMN_TIME, date);

					rowid = this.db.insert(HistoryDatabase.TABLE_NAMES[0], COLUMN_URL, values);

					// The row count is checked only after a successful insert, so the table grows
					// by at most one row before it is trimmed.
					int rowCount = 0;
					if (rowid != -1) {
						sql = String.format("SELECT count(*) FROM WebHistoryCount");
						cursor = this.db.rawQuery(sql, null);
						if (cursor != null) {
							cursor.moveToFirst();
							rowCount = cursor.getInt(0);

							cursor.deactivate();
							cursor.close();
							cursor = null;
							// 최근 50개만 남긴다.
							if (rowCount > 50) {
								// Keeps the 50 newest rows by time. For example, 51 rows after an
								// insert leaves 50, with the oldest removed.
								this.db.delete(HistoryDatabase.TABLE_NAMES[0],
										String.format(Locale.US,
												"_id NOT IN (SELECT _id FROM WebHistoryCount ORDER BY time DESC LIMIT %d)", 50),
										null);
							}
						}
					}
				}
			} catch (Exception err) {
				if (cursor != null) {
					cursor.deactivate();
					cursor.close();
					cursor = null;
				}
				err.printStackTrace();
				// Any exception gives -1, including one thrown while trimming after the insert
				// succeeded.
				rowid = -1;
			}
		}
		return rowid;
	}

	/**
	 * 주소가 같은 방문 기록의 제목, 아이콘, 시각을 갱신한다.
	 */
	public final void updateVisit(String url, String title, Bitmap icon, String date) {
		// Matches every row with this URL, not only the newest. A null title, icon or date leaves
		// that column untouched.
		if (db.isOpen() == true) {
			ContentValues values = new ContentValues();
			if (title != null) {
				values.put(COLUMN_TITLE, title);
			}

			if (icon != null) {
				ByteArrayOutputStream oStream = new ByteArrayOutputStream();
				icon.compress(Bitmap.CompressFormat.PNG, 100, oStream);
				values.put(COLUMN_ICON, oStream.toByteArray());
			}

			if (date != null) {
				values.put(COLUMN_TIME, date);
			}

			// String.valueOf turns a null url into the text "null", so then only rows storing that
			// text match.
			db.update(HistoryDatabase.TABLE_NAMES[0], values, COLUMN_URL + "=?", new String[] { String.valueOf(url) });
		}
	}

	public final void deleteAll() {
		if (db.isOpen() == true) {
			// Removes only visits; search keywords are cleared separately by
			// deleteAllSearchKeyword.
			db.delete(TABLE_NAMES[0], null, null);
		}
	}

	public final void deleteHistory(long historyId) {
		if (db.isOpen() == true) {
			db.delete(TABLE_NAMES[0], HistoryDatabase.ID + "=" + historyId, null);
		}
	}

	public final void deleteSearchKeyword(String keyword) {
		if (db.isOpen() == true) {
			// This match uses the default case-sensitive comparison, unlike the NOCASE lookup in
			// recordSearchKeyword.
			db.delete(HistoryDatabase.TABLE_NAMES[1], HistoryDatabase.COLUMN_KEYWORD + "=?", new String[] { keyword });
		}
	}

	public final void deleteAllSearchKeyword() {
		if (db.isOpen() == true) {
			db.delete(TABLE_NAMES[1], null, null);
		}
	}

	/**
	 * Returns an empty list, never null, when the database is closed or has no rows; entries are
	 * ordered newest first.
	 */
	public final ArrayList<Bundle> getSearchHistory(int limitCount) {
		ArrayList<Bundle> bundles = new ArrayList<Bundle>();
		Cursor cursor = null;
		if (db.isOpen() == true) {
			// Locale.US keeps the digits of limitCount ASCII in the SQL text.
			String sql = String.format(Locale.US, "SELECT * FROM %s ORDER BY time DESC LIMIT %d", TABLE_NAMES[1],
					limitCount);
			cursor = db.rawQuery(sql, null);
			if (cursor != null)
				cursor.moveToFirst();
		}
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				do {
					Bundle bundle = new Bundle();
					// Positional reads follow the SearchHistory column order: _id, keyword, time,
					// count.
					bundle.putInt("id", cursor.getInt(0));
					bundle.putString("keyword", cursor.getString(1));
					bundle.putString("date", cursor.getString(2));
					bundle.putInt("count", cursor.getInt(3));
					bundles.add(bundle);
				} while (cursor.moveToNext() == true);
			}
			cursor.deactivate();
			cursor.close();
			cursor = null;
		}
		return bundles;
	}

	/**
	 * 최근 히스토리를 time 역순으로 조회한다.
	 * 
	 * @return DB가 열려있지 않을 경우 null를 반환한다.
	 */
	public final Cursor getLastHistory(int limitCount) {
		// The caller owns the returned cursor and must close it. It is already moved to its first
		// row, which cursorToBundles expects.
		Cursor cursor = null;
		if (db.isOpen() == true) {
			String sql = String.format(Locale.US, "SELECT * FROM %s ORDER BY time DESC LIMIT %d", TABLE_NAMES[0],
					limitCount);
			cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
		}
		return cursor;
	}

	/**
	 * 커서의 값을 Bundle 목록으로 읽어온다 <br>
	 * 
	 * @return 반환되는 Bundle 형태 <br>
	 *         　"id", long <br>
	 *         　"siteTitle", String <br>
	 *         　"siteUrl", String <br>
	 *         　"visit_count", int <br>
	 *         　"date", String <br>
	 *         　"siteIcon", Bitmap <br>
	 *         히스토리가 없을 경우 null를 반환한다.
	 */
	static ArrayList<Bundle> cursorToBundles(Cursor cursor) {
		// Expects a cursor already on its first row and leaves it open. Returns null for a null or
		// empty cursor.
		ArrayList<Bundle> bundles = null;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				bundles = new ArrayList<Bundle>();
				do {
					Bundle bundle = new Bundle();
					bundle.putLong("id", cursor.getLong(0));
					bundle.putString("siteTitle", cursor.getString(1));
					bundle.putString("siteUrl", cursor.getString(2));
					bundle.putInt("visit_count", cursor.getInt(3));
					// Column 6 is time. Column 5 (state) is never read.
					bundle.putString("date", cursor.getString(6));
					byte[] iconRaw = cursor.getBlob(4);
					if (iconRaw != null) {
						// BitmapFactory.decodeByteArray returns null for bytes it cannot decode,
						// and that null is stored under "siteIcon".
						bundle.putParcelable("siteIcon", BitmapFactory.decodeByteArray(iconRaw, 0, iconRaw.length));
					}
					bundles.add(bundle);
				} while (cursor.moveToNext() == true);
			}
		}
		return bundles;
	}
}
