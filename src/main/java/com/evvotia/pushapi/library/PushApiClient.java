package com.evvotia.pushapi.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Future;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AsyncRequest;
import unnamed.AsyncRequestClient;
import unnamed.BaseResponseHandler;
import unnamed.ClientRedirectHandler;

/**
 * Registers this device with GCM and reports the registration ID to the push API server. Settings
 * live in a private preferences file named after this class.
 */
public class PushApiClient {
	public static final String TAG = PushApiClient.class.getSimpleName();

	public Context context;

	public String regId;
	public GoogleCloudMessaging gcm;
	String senderId;
	/**
	 * This default is used only when the manifest meta-data has no "pushApiUrl" entry.
	 */
	private String baseUrl = "https://api.push-service.example/api/1";

	public PushApiClient(Context context) {
		this.context = context;
		try {
			// A missing "gcmProjectNumber" only logs an error. senderId stays null, and
			// construction still succeeds.
			ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
			if (app.metaData != null) {
	            if (app.metaData.getString("gcmProjectNumber") != null) {
	            	senderId = app.metaData.getString("gcmProjectNumber"); 
	            }
	            if (app.metaData.getString("pushApiUrl") != null) {
	            	baseUrl = app.metaData.getString("pushApiUrl");
	            } 
	        }
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (senderId == null) {
				Log.e(TAG, "gcmProjectNumber is required in AndroidManifest.xml to use Google Cloud Messaging.");							
			}
		}
	}

/**
 * Registers with GCM and then with the push API server, in the background, unless a registration
 * id is stored for the running app version.
 */
public final void register() {
	if (getSetting("registration_id") == null || getPrefs().getInt("appVersion", Integer.MIN_VALUE) != getAppVersionCode(context)) {
		new RegisterTask(this).execute();
	}
}

/**
 * Compares two stored settings. Two missing or empty values count as equal.
 */
public final boolean isSameValue(String key1, String key2) {
	String value1 = getSetting(key1);
	String value2 = getSetting(key2);
	return value1 == null ? value2 == null : value1.equals(value2);
}
            	
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public final String getSetting(String key) {
	SharedPreferences prefs = getPrefs();
	// An empty stored string is treated like a missing key, and both return null.
	String value = prefs.getString(key, "");
    if (value.isEmpty()) {
		Log.d(TAG, key + " not found.");
        value = null;
    }
    return value;
}
public final SharedPreferences getPrefs() {
	// PrefsHelper opens the same file name, so the intent service sees the settings saved here.
	return context.getSharedPreferences(PushApiClient.class.getSimpleName(), Context.MODE_PRIVATE);
}
/**
 * Sends the JSON body with a PUT to baseUrl/registrations/regId and returns before any response
 * arrives. regId must be set first, because it is both the path segment and a body field.
 */
public final void updateServerRegistration() throws JSONException { 
	int appBuild = getAppVersionCode(context);
	String appVersion = getAppVersionName(context);
	String appPackage = getAppPackage(context);
	
	// body json 생성
	JSONObject appJson = new JSONObject();
	appJson.put("appId", appPackage);
	appJson.put("version", appVersion);
	// "build" is the integer versionCode, and "version" is the versionName.
	appJson.put("build", appBuild);
	
	JSONObject json = new JSONObject();
	json.put("apiKey", "YOUR_API_KEY");
	json.put("registrationId", regId);
	json.put("locale", Locale.getDefault().getLanguage());
	json.put("model", Build.MODEL);
	json.put("os", "android");
	json.put("osVersion", Build.VERSION.RELEASE);
	json.put("clientVersion", 2);
	json.put("app", appJson);
	
	JSONObject userJson = new JSONObject();
	// With org.json, putting a null value removes the key, so unset user settings are left out of
	// the body. The same values go to the handler, which stores them only on success.
	final String status = getSetting("client_status");
	final String provider = getSetting("client_provider");
	final String userid = getSetting("client_userid");
	userJson.put("provider", provider);
	userJson.put("userid", userid);

	json.put("user", userJson);
	json.put("status", status);
	
	ByteArrayEntity entity = new ByteArrayEntity(json.toString().getBytes());
	
	// http put
	AsyncRequestClient asyncClient = new AsyncRequestClient();
    asyncClient.httpClient.setRedirectHandler(new ClientRedirectHandler(asyncClient));
	final StringBuffer logBuffer = new StringBuffer();
	String url = baseUrl + "/registrations/" + regId;

	// The handler receives exactly what was sent, so the server_* settings it saves match this
	// request.
	ResponseHandlerInterface responseHandler = new RegistrationResponseHandler(this, logBuffer, status, provider, userid);
	DefaultHttpClient client = asyncClient.httpClient;
	HttpContext httpContext = asyncClient.httpContext;
	HttpPut put = new HttpPut(url);
	put.setEntity(entity);
	put.addHeader("Content-Type", "application/json");
	responseHandler.setRequestHeaders(put.getAllHeaders());
	responseHandler.setRequestURI(put.getURI());
	// The future is tracked per context through weak references, so this list alone does not keep
	// finished requests alive.
	Future future = asyncClient.threadPool.submit( new AsyncRequest(client, httpContext, put, responseHandler) );
	if (context != null) {
		List<WeakReference<Future<?>>> requestList = asyncClient.requestMap.get(context);
		if (requestList == null) {
			requestList = new LinkedList<WeakReference<Future<?>>>();
			asyncClient.requestMap.put(context, requestList);
		}
		requestList.add(new WeakReference(future));
	}
	new RequestHandle(future);
}
public final void saveSetting(String key, String value) {
	final SharedPreferences prefs = getPrefs();
	
	Log.d(TAG, "Saving " + key + " on resource " + value);
	SharedPreferences.Editor editor = prefs.edit();
	editor.putString(key, value);
	// commit writes synchronously, so the value is on disk when this returns.
	editor.commit();
}
/**
 * @return Application's version code from the {@code PackageManager}.
 */
public static int getAppVersionCode(Context context) {
    try {
        PackageInfo packageInfo = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0);
        return packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
        // should never happen
        throw new RuntimeException("Could not get package name: " + e);
    }
}
/**
 * @return Application's version name from the {@code PackageManager}.
 */
public static String getAppVersionName(Context context) {
    try {
        PackageInfo packageInfo = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0);
        return packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
        // should never happen
        throw new RuntimeException("Could not get package name: " + e);
    }
}
private static String getAppPackage(Context context) {
    try {
        PackageInfo packageInfo = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0);
        return packageInfo.packageName;
    } catch (PackageManager.NameNotFoundException e) {
        // should never happen
		throw new RuntimeException("Could not get package name: " + e);
    }
}

	/**
	* GCM 서버에 glcm client id 갱신 등록한다.
	*
	*/
	private static final class RegisterTask extends AsyncTask {
	       private PushApiClient client;

	       /**
	        * gcm.register blocks on the network, so this task does the work off the main thread and
	        * only logs the result afterwards.
	        */
	       public RegisterTask(PushApiClient client) {
	           this.client = client;
	       }

	       @Override
	       protected final Object doInBackground(Object[] params) {
			   String msg;
	           try {
	               if (client.gcm == null) {
	                   client.gcm = GoogleCloudMessaging.getInstance(client.context);
	               }
	               client.regId = client.gcm.register(client.senderId);
	               msg = "Device registered, registration ID=" + client.regId;

	               // This only submits the PUT. The regId below is saved locally even if the server
	               // later rejects it.
	               client.updateServerRegistration();

	               final SharedPreferences prefs = client.getPrefs();
	               int appVersion = PushApiClient.getAppVersionCode(client.context);
	               Log.d(PushApiClient.TAG, "Saving regId on app version " + appVersion);
	               SharedPreferences.Editor editor = prefs.edit();
	               editor.putString("registration_id", client.regId);
	               // The versionCode is saved next to the regId it was obtained under.
	               editor.putInt("appVersion", appVersion);
	               editor.commit();
	           } catch (IOException ex) {
	               msg = "Error :" + ex.getMessage();
	           } catch (JSONException ex) {
	               msg = "Error :" + ex.getMessage();
	           }
		       return msg;
	       }

	       @Override
	       protected final void onPostExecute(Object o) {
	           String msg = (String)o;
	           Log.d(PushApiClient.TAG, msg);
	       }
	   }

	/**
	 * Handles the registration PUT response and records the user values that were sent as the server's
	 * state.
	 */
	private static final class RegistrationResponseHandler extends BaseResponseHandler {
		private PushApiClient client;
		private StringBuffer buffer;
		private String status;
		private String provider;
		private String userid;

		RegistrationResponseHandler(PushApiClient client, StringBuffer buffer, String status, String provider, String userid) {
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
}
