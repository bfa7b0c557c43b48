package com.evvotia.pushapi.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

/**
 * Preferences access for the intent service. It uses PushApiClient's file, so settings saved by
 * the client are visible here.
 */
class PrefsHelper {

	static final String TAG = PrefsHelper.class.getSimpleName();
	private PushApiIntentService service;
	
	PrefsHelper(PushApiIntentService service) {
		this.service = service;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	final String getSetting(String key) {
		SharedPreferences prefs = getPrefs();
		String value = prefs.getString(key, "");
	    if (value.isEmpty()) {
			Log.d(TAG, key + " not found.");
	        value = null;
	    }
	    return value;
	}
	final SharedPreferences getPrefs() {
		// The context is resolved on each call because the service has no context yet when this
		// helper is constructed.
		return service.getApplicationContext().getSharedPreferences(PushApiClient.class.getSimpleName(), Context.MODE_PRIVATE);
	}
}
