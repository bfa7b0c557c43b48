/*
 * Robolectric tests that drive the main search screen, ZUMMain: the home page in its single tab,
 * the toolbar icon, the drawer, where links and new intents go, the network error view, Back
 * handling, toolbar and voice search, the search overlay, and the first-run and update dialogs.
 * The stub servers start once for the class. Before each test, setUp builds fresh stores and then
 * starts the activity through startMain, which clears the TabManager singleton and marks the guide
 * and first run as seen. The static helpers pageLoad, await and setNewVersionCode stand in for the
 * WebView's callbacks, for background threads and for a private config field.
 */
package com.evvotia.android.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.evvotia.android.weblib.base.WebViewEx;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.PushApiRoute;
import stubserver.StubServer;
import stubserver.SuggestRoute;
import unnamed.AppPreferences;
import unnamed.HistoryManager;
import unnamed.SuggestionFetcher;
import unnamed.TabManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest
{
	/**
	 * The URL the main tab loads at start; links under it stay in the main WebView, and the search
	 * URLs asserted below share its host.
	 */
	static final String HOME = "http://m.search.evvotia.com/";

	/**
	 * Both fields are rebuilt for every test in setUp; webView is the main tab's WebViewEx.
	 */
	private ZUMMain main;
	private WebViewEx webView;

	/** Each start's push registration gets an answer, as in StartPathTest, so no retry moves the clock on. */
	@BeforeClass
	public static void servers() throws Exception
	{
		StubServer.startHttps();
		// The server is started before its route is installed, and both happen once for the whole
		// class.
		PushApiRoute.install();
	}

	/** The main screen after the first run: guide and welcome already seen. */
	static ZUMMain startMain(Intent intent)
	{
		// Releasing the singleton makes the new activity build its tabs from scratch, so
		// showsTheHomePageInTheMainTab can expect exactly one open tab.
		TabManager.releaseInstance();
		// commit writes the flags synchronously before the activity is built, so setup skips the
		// start guide and the first-run welcome; the first-run test sets firstRun back to true to
		// see those dialogs.
		AppPreferences.getInstance(RuntimeEnvironment.getApplication()).prefs.edit()
				.putBoolean("showStartGuide", false).putBoolean("firstRun", false).commit();
		// After setup, the loop below pops every activity the start queued, so a test's later
		// getNextStartedActivity sees only what its own steps start.
		ZUMMain main = Robolectric.buildActivity(ZUMMain.class, intent).setup().get();
		// the live popups of the bundled config
		while (shadowOf(main).getNextStartedActivity() != null)
		{
		}
		return main;
	}

	/** A page load as the WebView reports it to its client. */
	static void pageLoad(WebViewEx webView, String url)
	{
		// Robolectric renders no page, so the client's callbacks are called by hand in the order a
		// real load reports them: started, then finished.
		WebViewClient client = webView.getWebViewClient();
		client.onPageStarted(webView, url, null);
		client.onPageFinished(webView, url);
	}

	@Before
	public void setUp() throws Exception
	{
		// The app's store singletons outlive each test's Application: start from this test's own.
		SuggestionsTest.freshStores();
		// The stores are rebuilt before the activity starts so that the activity and its
		// HistoryManager use this test's instances.
		main = startMain(new Intent(RuntimeEnvironment.getApplication(), ZUMMain.class));
		webView = (WebViewEx) main.findViewById(R.id.mainWebView);
	}

	@Test
	public void showsTheHomePageInTheMainTab()
	{
		assertEquals(HOME, shadowOf(webView).getLastLoadedUrl());
		// The tab counter shows "1" as text, matching the single entry in openTabs checked below.
		assertEquals("1", ((TextView) main.findViewById(R.id.mainTabCount)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.mainToolbar).getVisibility());
		assertEquals(1, TabManager.getInstance(main).openTabs.size());
	}

	@Test
	public void theNavIconAndItsCopyDrawTheirBarsAndLeaveTheCanvasAsFound()
	{
		Drawable icon = ((Toolbar) main.findViewById(R.id.mainToolbar)).getNavigationIcon();
		Canvas canvas = new Canvas();
		// A save count of 1 after drawing means each save the icon made was matched by a restore.
		icon.draw(canvas);
		assertEquals(1, canvas.getSaveCount());
		icon.getConstantState().newDrawable().draw(canvas);
		// Six line draws are counted across both draw calls, so the copy made from
		// getConstantState draws as well as the original.
		assertEquals(6, shadowOf(canvas).getLinePaintHistoryCount());
	}

	@Test
	public void drawerRowLoadsItsPageAndMarksTheCurrentOne()
	{
		ListView list = (ListView) main.findViewById(R.id.mainDrawerList);
		// header, the config's two rows, then the app's own pages
		assertEquals(1 + 2 + 4, list.getCount());
		// Position 2 is the first config row after the header; clicking it loads that row's page
		// and records a tracker hit whose "&ea" value is "news".
		list.performItemClick(null, 2, 0);
		assertEquals("http://m.portal.example/news", shadowOf(webView).getLastLoadedUrl());
		java.util.List<java.util.Map<String, String>> hits = ((ZUMApp) main.getApplication())
				.getTracker(unnamed.TrackerType.APP_TRACKER).hits;
		assertEquals("news", hits.get(hits.size() - 1).get("&ea"));

		pageLoad(webView, "http://m.portal.example/news");
		// getView is called with no view to reuse, so each row is bound afresh and shows the
		// current selection after the page load.
		View news = list.getAdapter().getView(2, null, list);
		View home = list.getAdapter().getView(1, null, list);
		assertTrue(news.findViewById(android.R.id.text1).isSelected());
		assertFalse(home.findViewById(android.R.id.text1).isSelected());

		// Position 3, the second config row, starts the QR code capture screen instead of loading
		// a page.
		list.performItemClick(null, 3, 0);
		assertEquals("com.evvotia.android.search.qrcode.QRCodeCapture",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void linksOutsideTheHomePatternOpenInTheBrowser()
	{
		WebViewClient client = webView.getWebViewClient();
		// false lets the WebView load a home URL itself; any other http link returns true and is
		// sent to ZUMBrowser with request code 1005.
		assertFalse(client.shouldOverrideUrlLoading(webView, HOME + "?tab=2"));
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://m.portal.example/article/1"));
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1005, started.requestCode);
		assertEquals(ZUMBrowser.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("http://m.portal.example/article/1", started.intent.getDataString());

		// A tel: link is handed to another activity with the URI as its data.
		assertTrue(client.shouldOverrideUrlLoading(webView, "tel:0101234"));
		assertEquals(Uri.parse("tel:0101234"), shadowOf(main).getNextStartedActivity().getData());

		// the browser hands a home page back
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("url", HOME + "?tab=3"));
		// The "url" extra of the browser's result is loaded into the main WebView, here HOME +
		// "?tab=3".
		assertEquals(HOME + "?tab=3", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void networkErrorShowsTheRetryView()
	{
		// Error code -2 makes the client load an error page whose script calls
		// scriptHelper.onShowNetworkErrorView, and it shows the native error view at once.
		webView.getWebViewClient().onReceivedError(webView, -2, "unreachable", "http://m.portal.example/down");
		assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("scriptHelper.onShowNetworkErrorView()"));
		View errorView = main.findViewById(R.id.mainErrorView);
		assertEquals(View.VISIBLE, errorView.getVisibility());

		// Retry hides the error view and reloads the URL that failed, so the client must keep the
		// failing URL from onReceivedError.
		main.findViewById(R.id.mainErrorRetry).performClick();
		assertEquals(View.GONE, errorView.getVisibility());
		assertEquals("http://m.portal.example/down", shadowOf(webView).getLastLoadedUrl());

		// the error page's script
		((ZUMMain.ScriptHelper) shadowOf(webView).getJavascriptInterface("scriptHelper")).onShowNetworkErrorView();
		// The script interface posts its work to the main looper, so the view only shows again
		// once the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, errorView.getVisibility());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits()
	{
		main.onBackPressed();
		assertFalse(main.isFinishing());
		assertEquals(main.getString(R.string.main_back_to_exit), ShadowToast.getTextOfLatestToast());
		// 2100 ms is past the two-second window, so the next press only shows the toast again; the
		// press 1500 ms after that falls inside the window and finishes the activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		main.onBackPressed();
		assertFalse(main.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void backLeavesDrawerAndSearchFirstThenGoesBackInThePage()
	{
		View drawer = main.findViewById(R.id.mainDrawer);
		android.support.v4.widget.DrawerLayout drawerLayout = ZUMMain.getDrawerLayout(main);
		drawerLayout.openDrawer(drawer);
		// Each 300 ms idle lets the drawer's open or close animation run to its end before
		// isDrawerOpen is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(drawerLayout.isDrawerOpen(drawer));
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertFalse(drawerLayout.isDrawerOpen(drawer));

		main.onSearchRequested();
		shadowOf(Looper.getMainLooper()).idle();
		ViewSwitcher switcher = (ViewSwitcher) main.findViewById(R.id.toolbarSwitcher);
		// Child 1 of the switcher is the search field; Back returns to child 0 before it touches
		// the page.
		assertEquals(1, switcher.getDisplayedChild());
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, switcher.getDisplayedChild());

		// about:blank first, as the WebView's history holds it
		shadowOf(webView).pushEntryToHistory("about:blank");
		shadowOf(webView).pushEntryToHistory(HOME);
		shadowOf(webView).pushEntryToHistory("http://m.portal.example/news");
		shadowOf(webView).setCanGoBack(true);
		// With history present and canGoBack true, Back calls goBack exactly once and shows no
		// exit toast.
		main.onBackPressed();
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void toolbarSearchOpensTheResultInTheBrowser()
	{
		main.onSearchRequested();
		shadowOf(Looper.getMainLooper()).idle();
		// The overlay is a fragment tagged "search"; submitting removes it again, as the later
		// assertNull checks.
		assertNotNull(main.getFragmentManager().findFragmentByTag("search"));
		// voice: the recognizer's best answer fills the field
		shadowOf(main).clickMenuItem(R.id.search_speak);
		ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
		shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
				.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new java.util.ArrayList<String>(java.util.Arrays.asList("weather"))));
		EditText field = (EditText) main.findViewById(R.id.toolbarSearchField);
		assertEquals("weather", field.getText().toString());
		// 3 is EditorInfo.IME_ACTION_SEARCH, the keyboard's search key.
		field.onEditorAction(3);
		shadowOf(Looper.getMainLooper()).idle();

		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		// The query is sent to ZUMBrowser with the same request code 1005 as outside links, and
		// the toolbar falls back to child 0.
		assertEquals(1005, started.requestCode);
		assertEquals("http://m.search.evvotia.com/search.zum?query=weather", started.intent.getDataString());
		assertNull(main.getFragmentManager().findFragmentByTag("search"));
		assertEquals(0, ((ViewSwitcher) main.findViewById(R.id.toolbarSwitcher)).getDisplayedChild());
	}

	/** Runs the main looper until done holds (the server and the history store answer on other threads). */
	static void await(java.util.function.BooleanSupplier done) throws InterruptedException
	{
		// Up to 200 rounds of 25 ms, about five seconds; it returns without failing, so the
		// caller's next assertion reports a timeout. Each round idles the main looper first, so
		// callbacks posted by worker threads run.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	private static String firstRow(ListView list, String key)
	{
		// Gives null while the list has no adapter or no rows; otherwise it reads the key from the
		// first row's Bundle.
		return list.getAdapter() == null || list.getAdapter().getCount() == 0 ? null
				: ((android.os.Bundle) list.getAdapter().getItem(0)).getString(key);
	}

	@Test
	public void searchOverlayShowsHistoryThenSuggestions() throws Exception
	{
		// The plain stub server is started here alongside the class's HTTPS one, and
		// HistoryManager is released so that a new instance is bound to this activity.
		StubServer.start();
		SuggestRoute.install();
		HistoryManager.release();
		final HistoryManager history = HistoryManager.getInstance(main);
		// Recording a search runs on another thread, so the test waits until the history holds its
		// one entry.
		SuggestionFetcher.resolveInput("coffee", true);
		await(() -> history.getSearchHistory() != null && history.getSearchHistory().size() == 1);

		main.onSearchRequested();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView list = (ListView) main.findViewById(R.id.search_result_list);
		// With the field empty, the overlay lists history rows keyed "keyword"; typing "Wea"
		// replaces them with suggestion rows keyed "title".
		await(() -> "coffee".equals(firstRow(list, "keyword")));
		assertEquals("coffee", firstRow(list, "keyword"));

		((EditText) main.findViewById(R.id.toolbarSearchField)).setText("Wea");
		await(() -> "weather".equals(firstRow(list, "title")));
		// Three rows, first "weather", as served by SuggestRoute.
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void newIntentsLoadSearchOrRoute()
	{
		Intent qr = new Intent(Intent.ACTION_WEB_SEARCH).putExtra("query", "coffee");
		// ACTION_WEB_SEARCH turns its "query" extra into a search URL opened in the browser;
		// ACTION_VIEW of a home URL loads it in place, and ACTION_SEARCH opens the search toolbar
		// once the looper runs.
		main.onNewIntent(qr);
		assertEquals("http://m.search.evvotia.com/search.zum?query=coffee",
				shadowOf(main).getNextStartedActivityForResult().intent.getDataString());

		main.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(HOME + "?from=mini")));
		assertEquals(HOME + "?from=mini", shadowOf(webView).getLastLoadedUrl());

		main.onNewIntent(new Intent(Intent.ACTION_SEARCH));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewSwitcher) main.findViewById(R.id.toolbarSwitcher)).getDisplayedChild());
	}

	/** A link another app hands over without a scheme goes to the browser like other pages. */
	@Test
	public void aLinkWithoutASchemeOpensInTheBrowser()
	{
		// The schemeless address reaches the browser unchanged as the intent's data.
		main.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("m.portal.example/article/1")));
		Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(ZUMBrowser.class.getName(), started.getComponent().getClassName());
		assertEquals("m.portal.example/article/1", started.getDataString());
	}

	@Test
	public void aStoreLinkGoesToTheStoreAppElseItsPageLoads()
	{
		String store = "https://play.google.com/store/apps/details?id=com.example.game";
		main.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store)));
		assertEquals("market://details?id=com.example.game", shadowOf(main).getNextStartedActivity().getDataString());

		// no app takes the market link either
		shadowOf(main.getApplication()).checkActivities(true);
		main.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store)));
		assertEquals(store, shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void firstRunDialogsOfferTheShortcutAndAskForLocation()
	{
		// firstRun is set back to true and a second activity is built directly, so setup shows the
		// welcome dialog.
		AppPreferences.getInstance(main).prefs.edit().putBoolean("firstRun", true).commit();
		main = Robolectric.buildActivity(ZUMMain.class).setup().get();
		AlertDialog welcome = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(welcome.isShowing());
		welcome.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// the shortcut offer, and under it the location prompt that the welcome's dismissal brings
		AlertDialog shortcut = (AlertDialog) main.dialogManager.dialogs.get(0);
		assertEquals(main.getString(R.string.main_shortcut_title), shadowOf(shortcut).getTitle().toString());
		assertTrue(main.dialogManager.hasDialog("geo"));
		shortcut.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Accepting the shortcut sends the launcher's INSTALL_SHORTCUT broadcast and clears the
		// first-run flag.
		Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcast.getAction());
		assertFalse(AppPreferences.getInstance(main).isFirstRun());

		// the location prompt asks for the permission under 4; granting it turns geolocation on
		((AlertDialog) main.dialogManager.dialogs.getLast()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, shadowOf(main).getLastRequestedPermission().requestCode);
		// Result 0 is PackageManager.PERMISSION_GRANTED for request code 4, which turns
		// geolocation on in the preferences.
		main.onRequestPermissionsResult(4, new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION }, new int[] { 0 });
		assertTrue(AppPreferences.getInstance(main).isUseGeoLocation());
	}

	@Test
	public void newerVersionInTheConfigPromptsForTheUpdate()
	{
		ZUMApp app = (ZUMApp) RuntimeEnvironment.getApplication();
		app.appConfig.infoData.whatsNew = "Faster tabs";
		// Version code 99 is treated as newer here, so onLoaded shows the update dialog tagged
		// "update" with the whatsNew text as its message.
		setNewVersionCode(app, 99);
		main.onLoaded();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Faster tabs", shadowOf(dialog).getMessage().toString());
		assertTrue(main.dialogManager.hasDialog("update"));
	}

	static void setNewVersionCode(ZUMApp app, int code)
	{
		try
		{
			// The field is set by reflection with setAccessible; any failure, such as a missing
			// field, is rethrown unchecked so the test fails at once.
			java.lang.reflect.Field f = unnamed.VersionInfo.class.getDeclaredField("newVersionCode");
			f.setAccessible(true);
			f.setInt(app.appConfig.infoData, code);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
