/*
 * Receives each pushed message, logs its arrival, and, when pushes are enabled, decides how to
 * show it. Type 2 only posts a notification. Other types go to showAlertActivity or to a plain
 * notification, depending on whether the app's task is in front, which activity is on top and
 * whether the keyguard is locked. showAlertActivity downloads any image to a fixed file. Before
 * Marshmallow it then starts NotifyAlertActivity with the data as "arg"; otherwise it posts a
 * notification itself and deletes the file.
 */
package com.evvotia.android.search.push;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.evvotia.pushapi.library.PushApiNotificationHandler;

import java.io.File;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.FileUtils;
import unnamed.HttpFetcher;
import unnamed.StatSender;

public class ZumPushNotificationHandler implements PushApiNotificationHandler {

	@Override
	public void onReceive(Context context, Bundle data) {
		AppPreferences prefs = AppPreferences.getInstance(context);
		// pushEnable defaults to true, and the receipt is logged either way along with the
		// setting.
		boolean pushEnabled = prefs.prefs.getBoolean("pushEnable", true);
		sendPushReceiveLog(context, data.getString("messageId"), pushEnabled);
		
		if (pushEnabled)
		{
			KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			boolean locked = keyguardManager.inKeyguardRestrictedInputMode();
			
			String typeStr = data.getString("type");
			// A missing type means 1, and a non-numeric type makes parseInt throw here.
			int type = typeStr != null ? Integer.parseInt(typeStr) : 1;
			
			if (type == 2) {
				// Notibar only + Action
				NotifyAlertActivity.postNotification(context, data, true, false, false);
			} else {
				if (isRunningZumApp(context)) {
					String className = getTopActivityClassName(context);
					// getTopActivityClassName drops the leading dot, so
					// ".push.NotifyAlertActivity" becomes "push.NotifyAlertActivity", which the
					// full class name contains. An alert already on top, or a locked screen, leads
					// to a new alert passed as locked.
					if ((className != null && NotifyAlertActivity.class.getName().contains(className)) || locked) {
						showAlertActivity(context, data, true);
					} else {
						// This branch is reached only while unlocked, so doLights is false and the
						// notification just vibrates.
						NotifyAlertActivity.postNotification(context, data, true, locked, false);
					}
				} else {
					showAlertActivity(context, data, locked);
				}
			}
		}
	}
	
	private void showAlertActivity(Context context, Bundle data, boolean locked) {
		Intent i = new Intent(context, NotifyAlertActivity.class);
		
		String imageUrl = data.getString("imageUrl");
		String imagePath = null;
		if (imageUrl != null && imageUrl.length() > 0) {
			// A failed download leaves imagePath null, and the alert is shown without an image.
			imagePath = downloadImageFile(context, imageUrl);
			if (imagePath != null) {
				i.putExtra("imagePath", imagePath);
			}
		}

		// from Marshmallow on, the system notification is used as popup
		boolean isHeadUp = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
		
		// NEW_TASK suits a non-activity context, and SINGLE_TOP hands a new message to an alert
		// already showing through onNewIntent.
		if (!isHeadUp && (!isRunningZumApp(context) || locked)) {
			i.putExtra("arg", data);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(i);
		} else {
			// Copying the path into data lets postNotification load it as a big picture; the file
			// is deleted after notify has been called.
			if (imagePath != null && imagePath.length() > 0) {
				data.putString("imagePath", imagePath);
			}
			NotifyAlertActivity.postNotification(context, data, true, false, isHeadUp);
			if (imagePath != null && imagePath.length() > 0) {
				FileUtils.delete(new File(imagePath));
			}
		}
	}
	
	private void sendPushReceiveLog(Context context, String messageId, boolean enable) {
		AppPreferences prefs = AppPreferences.getInstance(context);
		// Nothing is logged without a message id, and a non-numeric id or a logging failure is
		// swallowed.
		if (prefs != null && messageId != null && messageId.length() > 0) {
			try {
				StatSender.initialize(context.getApplicationContext());
				StatSender logSender = StatSender.getInstance();
				long msgId = Long.parseLong(messageId);
				logSender.sendPushReceive(prefs.getSendToBackgroundTime(), msgId, enable);
			} catch (Exception e) {
			}
		}
	}
	
	private String downloadImageFile(Context context, String imageUrl) {
		String imagePath = null;
		try {
			// Every download writes the same popup_image file in the app's files directory, so
			// each message overwrites the last one; a path is returned only when the download
			// reports more than zero.
			if (HttpFetcher.downloadFile(imageUrl, context.getFilesDir().getAbsolutePath(), "popup_image") > 0) {
				imagePath = context.getFileStreamPath("popup_image").getPath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imagePath;
	}
	
	public static boolean isRunningZumApp(Context context) {
		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(1);
		String packageName = context.getPackageName();
		// The package test compares against a Package.toString() that starts with "package ", so
		// only the running-task check decides in practice. getRunningTasks is limited on newer
		// Android versions and lists no task while none of the app's is open.
		return (!taskInfoList.isEmpty() && taskInfoList.get(0).baseActivity.getPackageName().equals(packageName) ||
				NotifyAlertActivity.class.getPackage().toString().startsWith(packageName));
	}
	
	public static String getTopActivityClassName(Context context) {
		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the front task is examined, and get(0) throws if the list is empty.
		ActivityManager.RunningTaskInfo rti = activityManager.getRunningTasks(1).get(0);
		return rti.topActivity.getShortClassName().substring(1);
	}

}
