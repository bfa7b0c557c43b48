/*
 * Cancels the status-bar notification whose id is the messageId in the incoming "pushBundle"
 * extra, then finishes without showing anything; postNotification sends action buttons that have
 * no action here.
 */
package com.evvotia.android.search.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evvotia.android.search.base.BaseActivity;

public class DummyActionActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		Bundle pushBundle = null;
		if (intent != null) {
			pushBundle = intent.getBundleExtra("pushBundle");
		}
		if (pushBundle != null) {
			long messageId = pushBundle.getLong("messageId", -1);
			if (messageId != -1) {
				NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
				// The id came from a notification id that postNotification had already parsed as
				// an int, so the cast gives it back unchanged.
				notificationManager.cancel((int)messageId);
			}
		}
		
		finish();
	}

}
