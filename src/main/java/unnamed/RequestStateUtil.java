package unnamed;

import android.content.SharedPreferences;

public final class RequestStateUtil {
	/**
	 * 指定されたタイプのリクエストが必要か取得します。
	 * 
	 * @param type
	 *            タイプ文字列。
	 * @param appPrefs
	 *            アプリの設定。
	 * @return リクエストが必要な場合は true、不要な場合は false。
	 */
	public static boolean isRequestNeeded(String type, AppPreferences appPrefs) {
		boolean result;

		if (appPrefs == null) {
			result = false;
		} else {
			String key = "REQUEST_" + type;
			// Keys are prefixed with "REQUEST_"; a type never marked done reads as needed, so the
			// default is true.
			result = appPrefs.prefs.getBoolean(key, true);
		}

		return result;
	}

	/**
	 * 指定されたタイプのリクエストが完了されたことを設定します。
	 * 
	 * @param type
	 *            タイプ文字列。
	 * @param appPrefs
	 *            アプリの設定。
	 */
	public static void markRequestDone(String type, AppPreferences appPrefs) {
		if (appPrefs == null) {
			return;
		}

		String key = "REQUEST_" + type;
		SharedPreferences.Editor edit = appPrefs.prefs.edit();
		edit.putBoolean(key, false);
		// Writes false synchronously, so a following isRequestNeeded for the same type returns
		// false.
		edit.commit();
	}
}
