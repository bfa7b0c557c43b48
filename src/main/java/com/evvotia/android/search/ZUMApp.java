package com.evvotia.android.search;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.google.android.gms.analytics.Tracker;
import com.dortevia.sdk.Dortevia;
import com.evvotia.pushapi.library.PushApiClient;

import java.io.File;
import java.util.HashMap;

import unnamed.AppConfigHolder;
import unnamed.BrowserSettings;
import unnamed.DataLoader;
import unnamed.DefaultCallback;
import unnamed.EventList;
import unnamed.HistoryManager;
import unnamed.LoadMode;
import unnamed.SdkInitializer;
import unnamed.StatSender;
import unnamed.GoogleAnalytics;
import unnamed.TrackerType;
import unnamed.VersionInfo;

/**
 * Application entry point; all one-time setup runs from onCreate through initialize().
 */
public class ZUMApp extends MultiDexApplication {
	boolean initialized;
	
	@Override
	@SuppressLint("NewApi")
	public void onCreate() {
		super.onCreate();
		Log.d(getClass().getSimpleName(), "onCreate");
		initialize();

		// setWebContentsDebuggingEnabled exists only from API 19, which is why NewApi is
		// suppressed on this method. Only debuggable builds turn it on.
		if (Build.VERSION.SDK_INT >= 19) {
			WebView.setWebContentsDebuggingEnabled(
					(getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		}
	}

	@Override
	public File getCacheDir() {
		File cacheDir = null;
		// On API 19 and up the default cache dir is always used. Below that, the cache goes to
		// <external storage>/Android/data/<package>/cache, but only when the SD-card setting is on
		// and the media is mounted.
		if (Build.VERSION.SDK_INT >= 19) {
			cacheDir = super.getCacheDir();
		} else {
			BrowserSettings.loadSettings();
			if (BrowserSettings.isSaveWebCacheToSDCard()) {
				if ((Environment.MEDIA_MOUNTED).equals(Environment
						.getExternalStorageState())) {
					File sdCard = Environment.getExternalStorageDirectory();
					cacheDir = new File(sdCard, "Android"
							+ File.separator
							+ "data"
							+ File.separator
							+ getPackageName()
							+ File.separator + "cache");
				}
			}
			// Falls back to internal cache when the setting is off or external storage is not
			// mounted.
			if (cacheDir == null) {
				cacheDir = super.getCacheDir();
			}
		}

		return cacheDir;
	}

	/**
	 * Runs once per instance. The flag is set only after the last step, so if any step throws, a
	 * later call redoes every step.
	 */
	public final void initialize() {
		if (!initialized) {

			popupRequested = false;

			this.appConfig = new AppConfigHolder(getApplicationContext());
			AppConfigHolder holder = this.appConfig;

			// Keep whichever app info has the higher version: the loader's default or the one saved in info.json
			DataLoader appInfoLoader = new DataLoader(VersionInfo.class, holder.context);
			VersionInfo defaultAppInfo = (VersionInfo) appInfoLoader.getResult();
			appInfoLoader.setSource(holder.context.getFileStreamPath("info.json").getAbsolutePath(), LoadMode.SOURCE_FILE);
			VersionInfo savedAppInfo = (VersionInfo) appInfoLoader.getResult();
			// The higher version wins and a tie keeps the saved copy: default 4 vs saved 3 picks
			// default, 3 vs 3 picks saved.
			if (defaultAppInfo != null && savedAppInfo != null) {
				if (defaultAppInfo.infoVersion > savedAppInfo.infoVersion) {
					holder.infoData = defaultAppInfo;
				} else {
					holder.infoData = savedAppInfo;
				}
			} else if (defaultAppInfo != null && savedAppInfo == null) {
				holder.infoData = defaultAppInfo;
			} else {
				holder.infoData = savedAppInfo;
			}
			if (holder.infoData != null) {
				holder.infoData.loadCurrentVersion(holder.context);
			}

			String appInfoUrl = holder.infoData != null ? holder.infoData.updateUrl : null;
			// A non-empty URL fetches fresh app info asynchronously, with INFO_CODE as the message code
			// for holder.handler. An empty URL deletes info.json so the stale copy is not chosen on
			// the next start.
			if (appInfoUrl != null && appInfoUrl.length() > 0) {
				Log.d(AppConfigHolder.TAG, "reqAppInfo : load app info from web");
				new DataLoader(VersionInfo.class, appInfoUrl, LoadMode.SOURCE_NETWORK).startLoading(holder.handler, AppConfigHolder.INFO_CODE);
				holder.infoLoading = true;
			} else if (appInfoUrl == null || appInfoUrl.length() == 0) {
				File infoFile = holder.context.getFileStreamPath("info.json");
				if (infoFile.exists()) {
					infoFile.delete();
				}
			}

			// Same for the popup info: bundled popup/popup.json against the saved popup.json
			DataLoader popupLoader = new DataLoader(EventList.class, holder.context, "popup/popup.json");
			EventList defaultPopupInfo = (EventList) popupLoader.getResult();
			popupLoader.setSource(holder.context.getFileStreamPath("popup.json").getAbsolutePath(), LoadMode.SOURCE_FILE);
			EventList savedPopupInfo = (EventList) popupLoader.getResult();
			if (defaultPopupInfo != null && savedPopupInfo != null) {
				if (defaultPopupInfo.infoVersion > savedPopupInfo.infoVersion) {
					holder.popupData = defaultPopupInfo;
				} else {
					holder.popupData = savedPopupInfo;
				}
			} else if (defaultPopupInfo != null) {
				holder.popupData = defaultPopupInfo;
			} else if (savedPopupInfo != null) {
				holder.popupData = savedPopupInfo;
			}

			String popupUrl = holder.infoData != null ? holder.infoData.popupInfoUrl : null;
			// Fetch only if no popup info is held or its version is at most infoData.popupInfoVersion.
			// Local 5 with popupInfoVersion 5 fetches; local 6 does not. With a URL present,
			// popup.json is never deleted, even when no fetch is made.
			if (popupUrl != null && popupUrl.length() > 0
					&& (holder.popupData == null || holder.popupData.infoVersion <= holder.infoData.popupInfoVersion)) {
				Log.d(AppConfigHolder.TAG, "reqPopupInfo : load popup info from web");
				// POPUP_CODE is the message code that marks popup results in holder.handler.
				new DataLoader(EventList.class, popupUrl, LoadMode.SOURCE_NETWORK).startLoading(holder.handler, AppConfigHolder.POPUP_CODE);
				holder.popupLoading = true;
			} else if (popupUrl == null || popupUrl.length() == 0) {
				File popupFile = holder.context.getFileStreamPath("popup.json");
				if (popupFile.exists()) {
					popupFile.delete();
				}
			}

			// CookieSyncManager.getInstance throws until createInstance has run, so this must
			// precede any cookie syncing.
			CookieSyncManager.createInstance(getApplicationContext());

			BrowserSettings.setPreferences(PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext()));

			HistoryManager.getInstance(getApplicationContext());
			StatSender.initialize(getApplicationContext());
			new PushApiClient(getApplicationContext()).register();

			Dortevia.startDortevia(this,
					"YOUR_DORTEVIA_API_KEY");

			SdkInitializer.initialize(this, new DefaultCallback());

			initialized = true;
		}
	}

	static int magicNumber = 4243;

	public static boolean isDebugMode = false;

	/** Sends analytics through the Dortevia SDK instead of the tracker; nothing turns it on. */
	public static boolean dorteviaEnabled;

	/**
	 * Synchronized so two threads cannot build separate trackers for the same type. Each tracker
	 * is built lazily once per type. APP_TRACKER uses app_tracker config and every other type uses
	 * global_tracker.
	 */
	public final synchronized Tracker getTracker(TrackerType trackerId) {
		if (!trackers.containsKey(trackerId)) {
			GoogleAnalytics manager = GoogleAnalytics.getInstance(this);
			Tracker t;
			if (trackerId == TrackerType.APP_TRACKER) {
				t = manager.newTracker(R.xml.app_tracker);
			} else {
				t = manager.newTracker(R.xml.global_tracker);
			}

			trackers.put(trackerId, t);
		}

		Tracker tracker = trackers.get(trackerId);
		// Advertising-id collection is re-enabled on every call, not only on creation.
		if (tracker != null) {
			tracker.enableAdvertisingIdCollection(true);
		}

		return tracker;
	}

	HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

	boolean popupRequested;
	
	public AppConfigHolder appConfig;
	
}
