/*
 * Checks that the boot broadcast and the two SDK services each reach their task, using each task's
 * log line under the SDK's tag as evidence. The test sends BOOT_COMPLETED to its own package and
 * starts the push and geofence services with one intent each. It then drains every looper so the
 * handoffs finish, collects the tag's messages, and looks for one line per task that names its
 * intent action.
 */
package com.dortevia.sdk;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Dortevia hooks from the manifest hand the boot broadcast and their service intents to the SDK's tasks. */
@RunWith(RobolectricTestRunner.class)
public class SdkHooksTest
{
	@Test
	public void bootBroadcastAndServiceIntentsRunTheirTasks()
	{
		Application app = RuntimeEnvironment.getApplication();
		ShadowLog.clear();
		// setPackage limits the broadcast to this app's own receivers.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
		Robolectric.buildService(TLGcmIntentService.class, new Intent("com.google.android.c2dm.intent.RECEIVE"))
				.create().startCommand(0, 1);
		Robolectric.buildService(TLGeofenceEventService.class, new Intent("geofence.TRANSITION"))
				.create().startCommand(0, 1);
		// The services hand their intents over on their own worker threads.
		for (Looper looper : ShadowLooper.getAllLoopers())
		{
			shadowOf(looper).idle();
		}

		List<String> tasks = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Dortevia"))
		{
			tasks.add(item.msg);
		}
		// Only presence is checked, not order, since the three tasks may log in any order.
		assertTrue(tasks.contains("boot task: android.intent.action.BOOT_COMPLETED"));
		assertTrue(tasks.contains("gcm task: com.google.android.c2dm.intent.RECEIVE"));
		assertTrue(tasks.contains("geofence task: geofence.TRANSITION"));
	}
}
