/*
 * Checks where the app's entry points send the user. StartActivity is built with a given intent,
 * must finish at once, and the next intent it started shows where it routed the user. Splash is
 * timed with the main looper's clock. The first-run guide is reached from ZUMMain, run in
 * StartGuideActivity, and its result is fed back to ZUMMain. A class-wide HTTPS stub server with
 * the push route is started once, before any activity is built.
 */
package com.evvotia.android.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.PushApiRoute;
import stubserver.StubServer;
import unnamed.AppPreferences;
import unnamed.TabManager;
import unnamed.TrackerType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests here build real activities, so push registration reaches the stub server on every start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest
{
	/** Each start's push registration gets an answer: a refused one retries with SystemClock.sleep, which moves the clock on. */
	@BeforeClass
	public static void servers() throws Exception
	{
		StubServer.startHttps();
		// The route is installed before any test builds an activity, so the first start already
		// gets an answer.
		PushApiRoute.install();
	}

	private static Intent forward(Intent intent)
	{
		// setup() runs the whole start-up. The next line asserts that StartActivity finished
		// itself, so it only forwards and shows nothing.
		StartActivity start = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
		assertTrue(start.isFinishing());
		// Returns null if nothing was started, so callers that read its component fail at once on
		// a missing forward.
		return shadowOf(start).getNextStartedActivity();
	}

	@Test
	public void launcherOpensMainAndOtherActionsAreForwarded()
	{
		Intent main = forward(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		assertEquals(ZUMMain.class.getName(), main.getComponent().getClassName());
		// An ASSIST intent also goes to ZUMMain.
		assertEquals(ZUMMain.class.getName(), forward(new Intent(Intent.ACTION_ASSIST)).getComponent().getClassName());

		Intent view = forward(new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.portal.example/a")));
		assertEquals(ZUMBrowser.class.getName(), view.getComponent().getClassName());
		// A VIEW link goes to ZUMBrowser with isFromActionView set, which the browser tests use to
		// mark a link opened from outside the app.
		assertTrue(view.getBooleanExtra("isFromActionView", false));

		// the launcher's MAIN leads to the home page
		assertEquals(MainScreenTest.HOME, shadowOf(MainScreenTest.startMain(main).getWebView()).getLastLoadedUrl());
	}

	@Test
	public void widgetLaunchIsCountedAndPushLaunchClearsItsNotification()
	{
		Context app = RuntimeEnvironment.getApplication();
		forward(new Intent(Intent.ACTION_SEARCH).putExtra("widgetRequest", true));
		// The last hit recorded by the app tracker holds the event action under "&ea", which must
		// be the search-expand action for a widget launch.
		List<Map<String, String>> hits = ((ZUMApp) app).getTracker(TrackerType.APP_TRACKER).hits;
		assertEquals(app.getString(R.string.ga_action_search_expand), hits.get(hits.size() - 1).get("&ea"));

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted under id 42, the same number sent as messageId in the push
		// bundle. Forwarding a "Notibar" push must cancel it, which leaves the manager empty.
		nm.notify(42, new Notification.Builder(app).setSmallIcon(R.drawable.ic_launcher).build());
		Bundle push = new Bundle();
		push.putLong("messageId", 42);
		push.putString("type", "Notibar");
		forward(new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.portal.example/push"))
				.putExtra("pushRequest", true).putExtra("pushBundle", push));
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void splashOpensMainAfterTwoSeconds()
	{
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Nothing starts straight away.
		assertNull(shadowOf(splash).getNextStartedActivity());
		// 2100 ms passes the two-second delay with a small margin.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(ZUMMain.class.getName(), main.getComponent().getClassName());
		// The flags must be exactly CLEAR_TOP and SINGLE_TOP, with no others.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void guidePagesAndDoneEndTheFirstRun()
	{
		// Drops the tab singleton so ZUMMain starts without tabs from an earlier test.
		TabManager.releaseInstance();
		AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
		// With showStartGuide true and firstRun false, ZUMMain starts the guide for a result on
		// creation.
		prefs.prefs.edit().putBoolean("showStartGuide", true).putBoolean("firstRun", false).commit();
		ZUMMain main = Robolectric.buildActivity(ZUMMain.class).setup().get();
		ShadowActivity.IntentForResult guideStart = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(StartGuideActivity.class.getName(), guideStart.intent.getComponent().getClassName());

		StartGuideActivity guide = Robolectric.buildActivity(StartGuideActivity.class, guideStart.intent).setup().get();
		// The guide is marked as not the task root, as it is when ZUMMain started it.
		shadowOf(guide).setIsTaskRoot(false);
		ViewFlipper pager = guide.pager;
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.startPageIndicator);
		// Previous on the first page keeps the index at 0 and does not wrap around.
		guide.findViewById(R.id.startPrevious).performClick();
		assertEquals(0, guide.getCurrentPageIndex());
		guide.findViewById(R.id.startNext).performClick();
		// the slide's end, as the animation reports it
		guide.animationListener.onAnimationEnd(pager.getInAnimation());
		// Once the slide animation ends, the second page shows, its dot is selected and the first
		// dot is cleared.
		assertEquals(1, pager.getDisplayedChild());
		assertTrue(dots.getChildAt(1).isSelected());
		assertFalse(dots.getChildAt(0).isSelected());

		guide.findViewById(R.id.startDone).performClick();
		// Done clears showStartGuide and returns RESULT_OK.
		assertFalse(prefs.prefs.getBoolean("showStartGuide", true));
		assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
		assertTrue(guide.isFinishing());
		// An OK result leaves ZUMMain running.
		shadowOf(main).receiveResult(guideStart.intent, Activity.RESULT_OK, null);
		assertFalse(main.isFinishing());
	}

	@Test
	public void closingTheGuideAsksAndLeavesTheApp()
	{
		TabManager.releaseInstance();
		AppPreferences.getInstance(RuntimeEnvironment.getApplication()).prefs.edit()
				.putBoolean("showStartGuide", true).commit();
		ZUMMain main = Robolectric.buildActivity(ZUMMain.class).setup().get();
		Intent guideStart = shadowOf(main).getNextStartedActivityForResult().intent;
		StartGuideActivity guide = Robolectric.buildActivity(StartGuideActivity.class, guideStart).setup().get();
		guide.findViewById(R.id.startClose).performClick();
		// Close shows an exit confirmation first. The looper is idled after the positive button so
		// the dismissal and finish run.
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(guide.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(guide).getResultCode());
		// A canceled guide result makes ZUMMain finish too, so the app is left.
		shadowOf(main).receiveResult(guideStart, Activity.RESULT_CANCELED, null);
		assertTrue(main.isFinishing());
	}
}
