/*
 * Tests the home-screen widgets under Robolectric, with a local stub server serving the
 * trending-keyword feed. Placing an issue widget makes its provider start UpdateService.
 * runStartedService builds that service from the started intent. idleFor advances the main looper
 * and the service's handler looper together in 100 ms steps, so keyword rotation and retries run
 * on time. The feed comes from the stub server's data directory: one test points it at an empty
 * directory to make fetches fail, and restoreFeed points it back after every test. fetches counts
 * the feed requests the server logged.
 */
package com.evvotia.android.search.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvotia.android.search.R;
import com.evvotia.android.search.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.IssueRoute;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search-bar and trending-keyword home-screen widgets, placed as the launcher places them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest
{
	/**
	 * The data directory the stub server serves at start, which holds the keyword feed. It is kept
	 * so a test that swaps the directory can be undone.
	 */
	private static File keywordFeed;
	private Application app;
	private ShadowAppWidgetManager widgets;
	/**
	 * The service the current test ran, kept so destroyService can stop it. It stays null when a
	 * test never starts one.
	 */
	private UpdateService service;

	@BeforeClass
	public static void server() throws Exception
	{
		StubServer.start();
		IssueRoute.install();
		keywordFeed = StubServer.dataDir();
	}

	@Before
	public void setUp()
	{
		app = RuntimeEnvironment.getApplication();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
	}

	@After
	public void restoreFeed()
	{
		StubServer.setDataDir(keywordFeed);
	}

	/** Ends the service's own thread, so no earlier test's service runs on into the next. */
	@After
	public void destroyService()
	{
		if (service != null)
			service.onDestroy();
	}

	@Test
	public void theSearchBarOpensTheSearchScreenAndTheLogoTheApp()
	{
		// createWidget places the widget and the shadow inflates its remote views, so clicks on
		// the returned view fire the widget's pending intents.
		View view = widgets.getViewFor(widgets.createWidget(ZumBasicTwoAppWidget.class, R.layout.widget_basic_two));
		view.findViewById(R.id.widget_bar).performClick();
		Intent search = shadowOf(app).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(Intent.ACTION_SEARCH, search.getAction());
		// The search bar starts StartActivity as a SEARCH flagged with widgetRequest. The logo
		// starts it as MAIN.
		assertTrue(search.getBooleanExtra("widgetRequest", false));
		view.findViewById(R.id.btnLogo).performClick();
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(Intent.ACTION_MAIN, main.getAction());
	}

	@Test
	public void theIssueWidgetShowsTheFetchedKeywordsInTurnAndOpensTheirSearch()
	{
		View view = widgets.getViewFor(widgets.createWidget(ZumIssueOneAppWidget.class, R.layout.widget_issue_one));
		runStartedService();
		// After the first round, the first keyword shows with badge 1 and the update button is
		// hidden.
		assertEquals("weather tomorrow", ((TextView) view.findViewById(R.id.tvText)).getText().toString());
		assertEquals(R.drawable.widget_issue_no_1, shadowOf(((ImageView) view.findViewById(R.id.ivIssueNo)).getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, view.findViewById(R.id.btnUpdate).getVisibility());

		// Five seconds later the widget has moved on to the second keyword and badge 2. Tapping it
		// opens a search URL whose query is the keyword percent-encoded, with each space as %20.
		idleFor(Duration.ofSeconds(5));
		assertEquals("world cup schedule", ((TextView) view.findViewById(R.id.tvText)).getText().toString());
		assertEquals(R.drawable.widget_issue_no_2, shadowOf(((ImageView) view.findViewById(R.id.ivIssueNo)).getDrawable()).getCreatedFromResId());
		view.findViewById(R.id.widget_issue_item).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://m.search.evvotia.com/search.zum?query=world%20cup%20schedule", open.getDataString());
	}

	@Test
	public void theIssueFetchRunsOffTheMainThread()
	{
		widgets.createWidget(ZumIssueOneAppWidget.class, R.layout.widget_issue_one);
		runStartedService();
		// The fetch handler is bound to a looper other than the main one, which is also why
		// idleFor idles that looper separately.
		assertNotSame(Looper.getMainLooper(), service.handler.getLooper());
	}

	@Test
	public void aFailedFetchIsRetriedThreeTimesThenTheUpdateButtonReloads() throws Exception
	{
		// An empty temporary directory as the data directory makes the feed request fail.
		StubServer.setDataDir(Files.createTempDirectory("nofeed").toFile());
		View view = widgets.getViewFor(widgets.createWidget(ZumIssueTwo5x1AppWidget.class, R.layout.widget_issue_two));
		int before = fetches();
		runStartedService();
		assertEquals(View.VISIBLE, view.findViewById(R.id.btnUpdate).getVisibility());
		idleFor(Duration.ofSeconds(30));
		// Four requests in thirty seconds: the first fetch and three retries. The update button
		// stays visible after they all fail.
		assertEquals(4, fetches() - before);
		assertEquals(View.VISIBLE, view.findViewById(R.id.btnUpdate).getVisibility());

		StubServer.setDataDir(keywordFeed);
		// With the feed restored, a click on the update button fetches again. Once the fetch
		// succeeds, the button is hidden and the first keyword shows.
		view.findViewById(R.id.btnUpdate).performClick();
		idleFor(Duration.ofMillis(100));
		assertEquals(View.GONE, view.findViewById(R.id.btnUpdate).getVisibility());
		assertEquals("weather tomorrow", ((TextView) view.findViewById(R.id.tvText)).getText().toString());
	}

	@Test
	public void theUpdateServiceStopsWhenNoIssueWidgetIsPlaced()
	{
		widgets.createWidget(ZumBasicOneAppWidget.class, R.layout.widget_basic_one);
		// Only a basic widget is placed, so the service, started directly here, finds no issue
		// widget and stops itself.
		service = Robolectric.buildService(UpdateService.class).create().startCommand(0, 1).get();
		idleFor(Duration.ofMillis(100));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	/** Runs the UpdateService the provider started until its first round is drawn. */
	private void runStartedService()
	{
		// The provider must already have started UpdateService. That same intent is then given to
		// the service built here, with start id 1.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
		service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
		idleFor(Duration.ofMillis(100));
	}

	/** Lets time pass a tenth of a second at a time, running the main thread and the service's own. */
	private void idleFor(Duration time)
	{
		// Each step runs main-looper work due within the next 100 ms, then everything queued on
		// the service's looper. A time that is not a multiple of 100 ms rounds up: 150 ms runs two
		// steps. This needs service to be set.
		for (long ms = 0; ms < time.toMillis(); ms += 100)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			shadowOf(service.handler.getLooper()).idle();
		}
	}

	private static int fetches()
	{
		int count = 0;
		// Holds the request list's monitor while iterating it, and counts only requests to the
		// issue-feed path.
		synchronized (StubServer.requests)
		{
			for (StubServer.Request request : StubServer.requests)
				if (request.path.equals("/api/search/issue"))
					count++;
		}
		return count;
	}
}
