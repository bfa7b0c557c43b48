/*
 * Tests push-message handling under Robolectric, with stub HTTP and HTTPS servers whose routes
 * record registrations and statistics events. receive() delivers a message the way GCM does, as an
 * ordered RECEIVE broadcast to the app's package. It then runs the PushApiIntentService that the
 * receiver started, synchronously on the test thread. Notifications are read from the shadow
 * NotificationManager, popups from the windows NotifyAlertActivity adds through the window
 * manager, and started activities from the shadows. Registration and statistics arrive
 * asynchronously, so waitFor polls the preferences or the recorded events until they appear or
 * about ten seconds pass.
 */
package com.evvotia.pushapi.library;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvotia.android.search.R;
import com.evvotia.android.search.StartActivity;
import com.evvotia.android.search.push.NotifyAlertActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.PushApiRoute;
import stubserver.StatsRoute;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push registration, receiving, the notification and popup, push statistics, and download notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushTest
{
	private Application app;
	private NotificationManager notifications;

	@BeforeClass
	public static void servers() throws Exception
	{
		StubServer.start();
		StubServer.startHttps();
		PushApiRoute.install();
		StatsRoute.install();
	}

	@Before
	public void setUp()
	{
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void theAppRegistersAtStartAndKeepsWhatTheServerAccepted() throws Exception
	{
		// The app registers by itself at startup, so the test waits until the preferences hold the
		// build the server confirmed, then takes the registration id stored alongside it.
		final SharedPreferences prefs = app.getSharedPreferences("PushApiClient", Context.MODE_PRIVATE);
		String regId = waitFor(new Callable<String>()
		{
			public String call()
			{
				// Returns null, which makes waitFor try again, until server_appBuild is stored. A
				// registration_id alone does not end the wait.
				return prefs.getString("server_appBuild", null) == null ? null : prefs.getString("registration_id", null);
			}
		});
		// The route keeps each registration body under its id. The build, version and appVersion
		// stored locally must match what was sent; the build is kept as a string under one key and
		// as an int under another.
		JSONObject sent = new JSONObject(PushApiRoute.registrations.get(regId));
		assertEquals(regId, sent.getString("registrationId"));
		assertEquals("com.evvotia.android.search", sent.getJSONObject("app").getString("appId"));
		assertEquals(String.valueOf(sent.getJSONObject("app").getInt("build")), prefs.getString("server_appBuild", null));
		assertEquals(sent.getJSONObject("app").getString("version"), prefs.getString("server_appVersion", null));
		assertEquals(sent.getJSONObject("app").getInt("build"), prefs.getInt("appVersion", 0));
	}

	@Test
	public void aReceivedMessageIsNotifiedAndItsTapCountsTheStartClearsItAndOpensTheAction() throws Exception
	{
		receive(message("1001"));
		// The messageId 1001 is used as the notification id. The title comes from the message and
		// the first action from buttonText1.
		Notification notification = shadowOf(notifications).getNotification(1001);
		assertEquals("Sale today", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Open", notification.actions[0].title.toString());

		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		// Creating StartActivity with the intent a tap would send cancels the notification and
		// opens the message's action URL. The statistics server then receives a receive event and
		// a start event for id 1001, the start marked as from the notification bar.
		StartActivity start = Robolectric.buildActivity(StartActivity.class, tap).create().get();
		assertNull(shadowOf(notifications).getNotification(1001));
		assertEquals("http://m.search.evvotia.com/event/1.html", shadowOf(start).getNextStartedActivity().getDataString());
		waitForEvent("@MobileAppPushReceive", 1001);
		JSONObject started = waitForEvent("@MobileAppPushStart", 1001);
		assertEquals("notibar", started.getJSONObject("properties").getString("pushType"));
	}

	@Test
	public void thePopupShowsTheMessageAndItsButtonOpensStartActivityWithThePushBundle()
	{
		Bundle arg = message("1002");
		// With type "2", the button's intent is expected to carry "Popup" as the bundle's type.
		arg.putString("type", "2");
		NotifyAlertActivity popup = Robolectric.buildActivity(NotifyAlertActivity.class,
				new Intent(app, NotifyAlertActivity.class).putExtra("arg", arg)).setup().get();
		// The popup is a separate window added through the window manager. It is found among the
		// shadow's views by its message text view, not in the activity's content.
		ShadowWindowManagerImpl windows = Shadow.extract(popup.getSystemService(Context.WINDOW_SERVICE));
		View view = null;
		for (View window : windows.getViews())
			if (window.findViewById(R.id.txt_message) != null)
				view = window;
		assertEquals("Sale today", ((TextView) view.findViewById(R.id.title)).getText().toString());
		assertEquals("Half price until six.", ((TextView) view.findViewById(R.id.txt_message)).getText().toString());
		assertEquals("Open", ((TextView) view.findViewById(R.id.ok1)).getText().toString());
		// buttonCount is 1, so the second button stays hidden.
		assertEquals(View.GONE, view.findViewById(R.id.ok2).getVisibility());

		// The first button opens its own buttonAction1 URL, not the message action, in
		// StartActivity with pushRequest set and the push bundle attached. The popup then
		// finishes.
		view.findViewById(R.id.ok1).performClick();
		Intent opened = shadowOf(popup).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://m.search.evvotia.com/event/2.html", opened.getDataString());
		assertTrue(opened.getBooleanExtra("pushRequest", false));
		assertEquals(1002L, opened.getBundleExtra("pushBundle").getLong("messageId"));
		assertEquals("Popup", opened.getBundleExtra("pushBundle").getString("type"));
		assertTrue(popup.isFinishing());
	}

	@Test
	public void anUnansweredPopupClosesAfterItsDisplayTimeAndLeavesTheNotification()
	{
		Bundle arg = message("1003");
		// displayTime is in milliseconds. At 4000 ms the popup is still open; by 5500 ms, past
		// 5000, it has finished, and notification 1003 is still posted.
		arg.putString("displayTime", "5000");
		NotifyAlertActivity popup = Robolectric.buildActivity(NotifyAlertActivity.class,
				new Intent(app, NotifyAlertActivity.class).putExtra("arg", arg)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertFalse(popup.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(popup.isFinishing());
		assertEquals("Sale today", shadowOf(notifications).getNotification(1003).extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void aNewPushToTheOpenPopupIsReadFromItsOwnIntentWithoutTheLastImage() throws Exception
	{
		// A 40 by 30 PNG is written to the app's files and passed by path with the first message
		// as its popup image.
		File image = app.getFileStreamPath("popup_image");
		FileOutputStream out = new FileOutputStream(image);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Bundle first = message("1004");
		first.putString("imageUrl", "http://m.search.evvotia.com/event/sale.png");
		ActivityController<NotifyAlertActivity> popup = Robolectric.buildActivity(NotifyAlertActivity.class,
				new Intent(app, NotifyAlertActivity.class).putExtra("arg", first).putExtra("imagePath", image.getPath())).setup();
		// The image appears as the single child of img_wrap.
		assertEquals(1, ((ViewGroup) popupView(popup.get()).findViewById(R.id.img_wrap)).getChildCount());

		Bundle second = message("1005");
		second.putString("title", "Sale tomorrow");
		// The new intent is drawn from its own extras: it has a new title, and img_wrap is empty
		// because this intent carries no imagePath.
		popup.newIntent(new Intent(app, NotifyAlertActivity.class).putExtra("arg", second));
		assertEquals("Sale tomorrow", ((TextView) popupView(popup.get()).findViewById(R.id.title)).getText().toString());
		assertEquals(0, ((ViewGroup) popupView(popup.get()).findViewById(R.id.img_wrap)).getChildCount());

		// the app is in front now, so the next message shows no popup
		popup.newIntent(new Intent(app, NotifyAlertActivity.class).putExtra("arg", message("1006")).putExtra("runningZumApp", true));
		assertNull(popupView(popup.get()));
	}

	/** The popup's window, or null when none is shown. */
	private static View popupView(NotifyAlertActivity popup)
	{
		// Matches the popup by its message view, as the popup test does, and returns the first
		// window that has one.
		ShadowWindowManagerImpl windows = Shadow.extract(popup.getSystemService(Context.WINDOW_SERVICE));
		for (View window : windows.getViews())
			if (window.findViewById(R.id.txt_message) != null)
				return window;
		return null;
	}

	@Test
	public void onlyMessagesAimedAtThisUserAndAppVersionReachTheHandler()
	{
		// Targeted fields are compared against the stored user id and provider. A message naming
		// only the user is not notified, nor is one for another app version. The one naming this
		// user, this provider and build "1" is the only notification.
		app.getSharedPreferences("PushApiClient", Context.MODE_PRIVATE).edit()
				.putString("client_userid", "kim").putString("client_provider", "mail").commit();
		Bundle userOnly = message("2001");
		userOnly.putString("pushapiToUserid", "kim");
		Bundle otherVersion = message("2002");
		otherVersion.putString("pushapiToAppVersion", "9.9");
		Bundle aimed = message("2003");
		aimed.putString("pushapiToUserid", "kim");
		aimed.putString("pushapiToProvider", "mail");
		aimed.putString("pushapiToAppBuild", "1");
		receive(userOnly);
		receive(otherVersion);
		receive(aimed);
		assertEquals(1, shadowOf(notifications).size());
		assertNotNull(shadowOf(notifications).getNotification(2003));
	}

	@Test
	public void onlyTheLastFiveMessageIdsAreRememberedAsDelivered()
	{
		// After ids 3001 through 3006, only the last five count as delivered. Repeats of 3006 and
		// 3002 post nothing, but 3001, pushed out by the sixth, is notified again. cancelAll first
		// makes size() count only the repeats.
		for (int id = 3001; id <= 3006; id++)
			receive(message(String.valueOf(id)));
		notifications.cancelAll();
		receive(message("3006"));
		receive(message("3002"));
		assertEquals(0, shadowOf(notifications).size());
		receive(message("3001"));
		assertNotNull(shadowOf(notifications).getNotification(3001));
	}

	@Test
	public void aFinishedDownloadPostsANotificationThatOpensTheFile() throws Exception
	{
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		File file = new File(app.getExternalFilesDir(null), "report.pdf");
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://m.portal.example/report.pdf"))
				.setTitle("report.pdf").setDestinationUri(Uri.fromFile(file));
		// The download is enqueued in the shadow DownloadManager, and its request is marked
		// successful before the completion broadcast, so the broadcast finds it finished.
		long id = downloads.enqueue(request);
		((ShadowDownloadManager.ShadowRequest) Shadow.extract(request)).setStatus(DownloadManager.STATUS_SUCCESSFUL);

		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.getPackageName())
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		// Idling runs the receiver. Its notification is titled with the file name, says the
		// download completed, and opens the destination file with a VIEW intent.
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("report.pdf", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(app.getString(R.string.complete_download), notification.extras.getString(Notification.EXTRA_TEXT));
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(file), open.getData());

		// A click on the system's download notification opens the downloads list.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED).setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(app).getNextStartedActivity().getAction());
	}

	/** A push message's extras as the push API sends them. */
	private static Bundle message(String id)
	{
		// pushapiMessageId carries an "m" prefix, while messageId is the bare id used as the
		// notification id and in statistics. action and buttonAction1 are different URLs, which
		// lets tests tell which one a tap opened.
		Bundle extras = new Bundle();
		extras.putString("pushapiMessageId", "m" + id);
		extras.putString("messageId", id);
		extras.putString("title", "Sale today");
		extras.putString("message", "Half price until six.");
		extras.putString("action", "http://m.search.evvotia.com/event/1.html");
		extras.putString("buttonCount", "1");
		extras.putString("buttonText1", "Open");
		extras.putString("buttonAction1", "http://m.search.evvotia.com/event/2.html");
		return extras;
	}

	/** Sends the message as GCM does and runs the service the receiver starts. */
	private void receive(Bundle extras)
	{
		// The broadcast is limited to the app's package and needs no receiver permission.
		// onHandleIntent is then called directly, so the service's work finishes before receive
		// returns.
		app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()).putExtras(extras), null);
		shadowOf(Looper.getMainLooper()).idle();
		Intent work = shadowOf(app).getNextStartedService();
		assertEquals(PushApiIntentService.class.getName(), work.getComponent().getClassName());
		Robolectric.buildService(PushApiIntentService.class, work).create().get().onHandleIntent(work);
	}

	private static JSONObject waitForEvent(final String event, final long id) throws Exception
	{
		// Looks, under the list's monitor, for an event with the given name whose properties.id
		// equals the id. optLong yields 0 when id is absent, so such events never match a real
		// message id.
		return waitFor(new Callable<JSONObject>()
		{
			public JSONObject call() throws Exception
			{
				synchronized (StatsRoute.events)
				{
					for (String json : StatsRoute.events)
					{
						JSONObject payload = new JSONObject(json);
						if (event.equals(payload.getString("event")) && payload.getJSONObject("properties").optLong("id") == id)
							return payload;
					}
				}
				return null;
			}
		});
	}

	private static <T> T waitFor(Callable<T> check) throws Exception
	{
		// Calls check up to 100 times, 100 ms apart, which is about ten seconds, and returns the
		// first non-null value. Otherwise it throws AssertionError("timed out"). An exception from
		// check ends the wait at once.
		for (int i = 0; i < 100; i++)
		{
			T value = check.call();
			if (value != null)
				return value;
			Thread.sleep(100);
		}
		throw new AssertionError("timed out");
	}
}
