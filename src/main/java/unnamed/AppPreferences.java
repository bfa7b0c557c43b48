/*
 * Keeps one shared handle to the app's default SharedPreferences and wraps the app's settings in
 * typed getters and setters. The first getInstance call builds the object. On that first build it
 * makes sure an identification ID exists, then compares the version code saved by the last run
 * with the installed package's code and records any upgrade in upgraded and previousVersionCode.
 * Each setter commits through its own editor, so the change is saved when the setter returns, and
 * it reports commit's result.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.UUID;

/**
 * アプリ全体の設定を管理するクラス。
 */
public final class AppPreferences {
	/**
	 * アプリ設定のインスタンス。
	 */
	private static AppPreferences instance;

	/**
	 * アプリのコンテキスト。
	 */
	private Context context;

	/**
	 * アプリ設定。
	 */
	public SharedPreferences prefs;

	/**
	 * アップグレード前のバージョンコード。
	 */
	private int previousVersionCode;

	/**
	 * アップグレードしているかどうか。
	 */
	public boolean upgraded;

	/**
	 * 保存されていたバージョン名。
	 */
	public String currentVersionName;

	/**
	 * アプリのバージョン名。
	 */
	private String versionName;

	/**
	 * {@link AppPreferences} オブジェクトのインスタンスを取得します。
	 * 
	 * @param context
	 *            コンテキスト。
	 * 
	 * @return {@link AppPreferences} オブジェクト。
	 */
	public static AppPreferences getInstance(final Context context) {
		// Only the first call builds the object, using the application context rather than the
		// caller's. Later calls ignore their argument and return the same instance.
		if (instance == null) {
			instance = new AppPreferences(context.getApplicationContext());
		}

		return instance;
	}

	/**
	 * 新しく {@link AppPreferences} オブジェクトを構築します。
	 * 
	 * @param context
	 *            コンテキスト。
	 */
	private AppPreferences(final Context context) {
		this.context = context;

		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		// Called for its side effect: on the first ever run it generates and commits a random
		// UUID.
		getIdentificationId();

		PackageManager manager = context.getPackageManager();
		// Stays 0 if the package lookup throws. That still beats a missing stored code (-1), so 0
		// and the fallback name get saved.
		int currentVersionCode = 0;
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			currentVersionCode = info.versionCode;
			versionName = info.versionName;
		} catch (Exception ex) {
			versionName = "1.0.0.0";
		}

		// -1 means no code was ever saved. currentVersionName is read before the writes below, so
		// it holds the previous run's name, or an empty string on a fresh install.
		int previousVersionCode2 = prefs.getInt("currentVersionCode", -1);
		currentVersionName = prefs.getString("currentVersionName", "");

		// Example: stored 4 and installed 5 gives upgraded true and previousVersionCode 4. On a
		// fresh install (stored -1) the values are saved but upgraded stays false.
		if (previousVersionCode2 < currentVersionCode) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("currentVersionCode", currentVersionCode);
			edit.putString("currentVersionName", versionName);
			edit.putLong("currentVersionInstallTime", Calendar.getInstance()
					.getTimeInMillis());
			edit.commit();

			if (previousVersionCode2 != -1) {
				this.upgraded = true;
				this.previousVersionCode = previousVersionCode2;
			}
		} else {
			// Reached only when the stored code is above the installed one. Only the code is
			// rewritten; the stored name and install time stay as they were.
			if (previousVersionCode2 != currentVersionCode) {
				SharedPreferences.Editor e = prefs.edit();
				e.putInt("currentVersionCode", currentVersionCode);
				e.commit();
			}
		}
	}

	/**
	 * 最後にバックグラウンドに送った時刻を取得します。
	 * 
	 * @return バックグラウンドに送った時刻の UNIX 時間。
	 */
	public long getSendToBackgroundTime() {
		return prefs.getLong("sendToBackgroundTime", 0);
	}

	/**
	 * 最後にバックグラウンドに送った時刻を設定ます。
	 * 
	 * @param time
	 *            バックグラウンドに送った時刻の UNIX 時間。
	 */
	public boolean setSendToBackgroundTime(final long time) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putLong("sendToBackgroundTime", time);
		boolean result = edit.commit();
		return result;
	}

	/**
	 * ID を取得します。
	 * 
	 * @return ID。
	 */
	public String getIdentificationId() {
		// Existing IDs are stored under this exact key, so renaming it would make every install
		// generate a new ID.
		String string = prefs.getString("indentificationId", null);
		if (string == null) {
			string = UUID.randomUUID().toString();
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("indentificationId", string);
			edit.commit();
		}

		return string;
	}

	/**
	 * 初回起動かどうか。
	 * 
	 * @return 初回起動の場合は true。それ以外の場合は false。
	 */
	public boolean isFirstRun() {
		// True until something stores false under firstRun; this class only reads the key.
		return prefs.getBoolean("firstRun", true);
	}

	/**
	 * アプリのバージョン名を取得します。
	 * 
	 * @param context
	 *            コンテキスト。
	 * @return アプリのバージョン名。
	 */
	public static String getAppVersionName(final Context context) {
		PackageManager manager = context.getPackageManager();

		String version = "1.0";
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			String[] splitV = info.versionName.split("\\.");
			version = String.format("%s.%s.%s", splitV[0], splitV[1], splitV[2]);
		} catch (Exception ex) {
		}

		return version;
	}

	// ------------------------------------------------------------------------------------------
	// 以下、固有のアプリ設定。
	// ------------------------------------------------------------------------------------------

	/**
	 * 検索履歴を保存するかどうか。
	 * @return 検索履歴を保存する場合は true。それ以外の場合は false。
	 */
	public boolean isSaveSearchHistory() {
		return prefs.getBoolean("saveSearchHistory", true);
	}

	/**
	 * 検索履歴を保存するかどうかを設定します。
	 * @param value 検索履歴を保存するかどうか。
	 * @return 現在の状態のコミット時に成功したかどうか。
	 */
	public boolean setSaveSearchHistory(boolean value) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("saveSearchHistory", value);
		boolean result = edit.commit();
		return result;
	}

	/**
	 * 閲覧履歴を保存するかどうか。
	 * @return 閲覧履歴を保存する場合は true。それ以外の場合は false。
	 */
	public boolean isUseVisitHistory() {
		return prefs.getBoolean("useVisitHistory", true);
	}

	/**
	 * 閲覧履歴を保存するかどうかを設定します。
	 * @param value 閲覧履歴を保存するかどうか。
	 * @return 現在の状態のコミット時に成功したかどうか。
	 */
	public boolean setUseVisitHistory(boolean value) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("useVisitHistory", value);
		boolean result = edit.commit();
		return result;
	}

	/**
	 * 位置情報サービスを使用するかどうか。
	 * @return 位置情報サービスを使用する場合は true。それ以外の場合は false。
	 */
	public boolean isUseGeoLocation() {
		// Off by default; this class has no setter for it.
		return prefs.getBoolean("useGeoLocation", false);
	}

	/**
	 * ブラウザの状態を保存するかどうかを設定します。
	 * @param value ブラウザの状態を保存するかどうか。
	 * @return 現在の状態のコミット時に成功したかどうか。
	 */
	public boolean setStoreBrowserState(boolean value) {
		SharedPreferences.Editor edit = prefs.edit();
		// The key is storeZumBrowserState, and this class has no getter for it.
		edit.putBoolean("storeZumBrowserState", value);
		boolean result = edit.commit();
		return result;
	}
}
