package com.evvotia.pushapi.library;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.json.JSONArray;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code PushApiBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a
 * partial wake lock for this service while the service does its work. When the
 * service is finished, it calls
 * {@code PushApiBroadcastReceiver.completeWakefulIntent()} to release the wake
 * lock.
 */
public class PushApiIntentService extends IntentService {
	static final String TAG = PushApiIntentService.class.getSimpleName();
	/**
	 * Placeholder that only logs a warning. onCreate replaces it when the manifest names a handler
	 * class.
	 */
	private static final PushApiNotificationHandler DEFAULT_HANDLER = new MissingHandlerWarning();
	
	private PushApiNotificationHandler notificationHandler = DEFAULT_HANDLER;
	/**
	 * Field initializers run before the service has a context. PrefsHelper resolves its context
	 * only when a setting is read.
	 */
	private PrefsHelper prefsHelper = new PrefsHelper(this);
	private MessageIdStore messageIdStore = new MessageIdStore(prefsHelper);
	
    public PushApiIntentService() {
        super(PushApiIntentService.class.getSimpleName());
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Loads the "notificationHandler" meta-data class by reflection, which needs a public
        // no-argument constructor. If lookup or instantiation fails, the default handler stays.
        if (notificationHandler == null || notificationHandler == DEFAULT_HANDLER) {
			try {
				final ApplicationInfo app = getPackageManager().getApplicationInfo(this.getPackageName(),
					    PackageManager.GET_META_DATA);
				if (app.metaData != null) {
				    if (app.metaData.getString("notificationHandler") != null) {
				    	String className = app.metaData.getString("notificationHandler");
				    	notificationHandler = (PushApiNotificationHandler)Class.forName(className).newInstance(); 
				    }
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type. Send errors and
             * deleted-message notices are ignored.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // A message reaches the handler only if every targeting extra matches this device.
                if (notificationHandler != null && isTargeted(extras)) {
					// Message IDs suppress redelivered messages. A message without an ID is always
					// delivered.
					String messageId = intent.getExtras().getString("pushapiMessageId");
					boolean duplicate = false;
					if (messageId != null) {
						// skip message ids that were already handled
						BoundedSet<String> saved = messageIdStore.loadMessageIds();
						if (saved.entries.containsKey(messageId)) {
							duplicate = true;
						} else {
							// append message id
							BoundedSet<String> messageIds = messageIdStore.loadMessageIds();
							messageIds.add(messageId);
							JSONArray array = new JSONArray();
							for (String id : messageIds) {
								array.put(id);
							}
							String json = array.toString();
							SharedPreferences prefs = messageIdStore.prefsHelper.getPrefs();
							Log.d(PrefsHelper.TAG, "Saving pushapiMessageId on resource " + json);
							SharedPreferences.Editor editor = prefs.edit();
							// Uses the same key and JSON array format that MessageIdStore reads.
							editor.putString("pushapiMessageId", json);
							editor.commit();
						}
					}
					if (!duplicate) {
						notificationHandler.onReceive(this, extras);
					}
                }
                // Post notification of received message.
                Log.d(TAG, "Received: " + extras.toString());
            } else {
                // Post notification of received message.
                Log.d(TAG, "Received: " + extras.toString());				
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        PushApiBroadcastReceiver.completeWakefulIntent(intent);
    }

	/**
	 * Each pushapiTo* extra narrows delivery, and a missing extra matches anything. User ID and
	 * provider must both be absent, or both be present and both match. If only one is given, the
	 * message never matches.
	 */
	private boolean isTargeted(Bundle data) {
        Context context = getApplicationContext();
        String toUserid = data.getString("pushapiToUserid");
        String toProvider = data.getString("pushapiToProvider");
        String toAppVersion = data.getString("pushapiToAppVersion");
        String toOSVersion = data.getString("pushapiToOSVersion");
        String toAppBuild = data.getString("pushapiToAppBuild");

        // check user matched.
        String userid = prefsHelper.getSetting("client_userid");
        String provider = prefsHelper.getSetting("client_provider");
		boolean userMatched =
			(toUserid == null && toProvider == null)
			|| ((toUserid != null && toUserid.equals(userid)) && (toProvider != null && toProvider.equals(provider)));
        // check app matched.
		String appVersion = null;
		String appBuild = null;
		// If package info cannot be read, version and build stay null, so any message that targets
		// them is rejected.
		try {
			appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// The build is compared as decimal text of versionCode, e.g. 42 matches "42".
			appBuild = Integer.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode).toString();
	    } catch (PackageManager.NameNotFoundException e) {
	    	e.printStackTrace();
		}
		String osVersion = Build.VERSION.RELEASE;
		boolean appVersionMatched = matchesOrAny(toAppVersion, appVersion);
		boolean osVersionMatched = matchesOrAny(toOSVersion, osVersion);
		boolean appBuildMatched = matchesOrAny(toAppBuild, appBuild);

		return (userMatched && appVersionMatched && osVersionMatched && appBuildMatched);
	}
	/**
	 * A null target means "any". Otherwise the match is exact, case-sensitive string equality.
	 */
	private static boolean matchesOrAny(String value, String match) {
		return value == null || value.equals(match);
	}

	/**
	 * Default handler used when no handler class is configured. It drops the message and logs a
	 * warning.
	 */
	private static final class MissingHandlerWarning implements PushApiNotificationHandler {

	    MissingHandlerWarning() {
	    }

	    @Override
	    public final void onReceive(Context context, Bundle bundle) {
	        Log.w(PushApiIntentService.TAG, "Metadata 'notificationHandler' that implements PushApiNotificationHandler is required in AndroidManifest.xml.");
	    }
	}
}
