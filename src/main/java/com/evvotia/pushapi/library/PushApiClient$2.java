package com.evvotia.pushapi.library;

import android.os.Build;
import android.util.Log;

import java.util.Arrays;

import org.apache.http.Header;

import unnamed.BaseResponseHandler;

/**
 * Handles the registration PUT response and records the user values that were sent as the server's
 * state.
 */
final class PushApiClient$2 extends BaseResponseHandler {
	private PushApiClient client;
	private StringBuffer buffer;
	private String status;
	private String provider;
	private String userid;

	PushApiClient$2(PushApiClient client, StringBuffer buffer, String status, String provider, String userid) {
		this.client = client;
		this.buffer = buffer;
		this.status = status;
		this.provider = provider;
		this.userid = userid;
	}

	@Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		buffer.append("statusCode: " + statusCode + "\n");
		buffer.append("responseBody: " + new String(responseBody) + "\n");
    	// Only exactly 200 counts as stored. Other 2xx codes such as 204 take the failure-log
    	// branch and leave server_* settings unchanged.
    	if (statusCode == 200) {
    		client.saveSetting("server_status", status);
    		client.saveSetting("server_provider", provider);
    		client.saveSetting("server_userid", userid);
			// The OS and app versions are read again at response time, not taken from the request.
			client.saveSetting("server_osVersion", Build.VERSION.RELEASE);
	    	String appVersion = PushApiClient.getAppVersionName(client.context);
			client.saveSetting("server_appVersion", appVersion);
	    	int appBuild = PushApiClient.getAppVersionCode(client.context);
	    	// Settings are strings only, so the build is saved as decimal text, e.g. "42".
	    	client.saveSetting("server_appBuild", Integer.valueOf(appBuild).toString());
	    	
	    	buffer.append("pushapi request - server state stored.\n");
	    	Log.i(PushApiClient.TAG, buffer.toString());
    	} else {
	    	buffer.append("headers: " + Arrays.toString(headers) + "\n");
    		buffer.append("pushapi request - fail\n");
    		Log.e(PushApiClient.TAG, buffer.toString());
    	}
	}
	/**
	 * Only logs. Earlier server_* settings stay as they were.
	 */
	@Override
    public final void onFailure(int statusCode, byte[] responseBody, Throwable error) {
		// called when the request fails
		error.printStackTrace();
		buffer.append("statusCode: " + statusCode + "\n");
		buffer.append("error: " + error.getMessage() + "\n");
		buffer.append("responseBody: " + responseBody + "\n");
		Log.e(PushApiClient.TAG, buffer.toString());
	}
}
