/*
 * Tests ZUMBrowser by starting it with the intents other screens send and then calling its
 * WebViewClient and WebChromeClient callbacks directly, as the WebView would. open() releases the
 * TabManager singleton first so each browser starts with no tabs; the other helpers read text
 * views and toolbar menu visibility. Whenever the browser sends the user back to the main screen,
 * the test checks that it is finishing and that the result intent's "url" extra is HOME.
 */
package com.evvotia.android.search;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evvotia.android.weblib.base.WebViewEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import unnamed.AppPreferences;
import unnamed.BrowserTab;
import unnamed.SuggestionFetcher;
import unnamed.SwipeGestureHandler;
import unnamed.TabManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tabbed browser (ZUMBrowser), fed as the app's other screens and the WebView feed it. */
@RunWith(RobolectricTestRunner.class)
public class ZumBrowserTest
{
	/**
	 * The URL the browser treats as home; leaving for the main screen puts it in the result's
	 * "url" extra.
	 */
	static final String HOME = "http://m.search.evvotia.com/";
	static final String PAGE = "http://m.portal.example/article/1";

	/** A fresh browser (no tabs left from before) started with the intent. */
	static ZUMBrowser open(Intent intent)
	{
		// Without this release, tabs from an earlier test would still be open in the new browser.
		TabManager.releaseInstance();
		// Setting the class sends any action intent straight to ZUMBrowser.
		intent.setClass(RuntimeEnvironment.getApplication(), ZUMBrowser.class);
		return Robolectric.buildActivity(ZUMBrowser.class, intent).setup().get();
	}

	static void idle(int millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static boolean visible(ZUMBrowser browser, int menuId)
	{
		// findItem returns null for an id the menu lacks, so this throws rather than returning
		// false.
		return ZUMBrowser.getToolbar(browser).getMenu().findItem(menuId).isVisible();
	}

	@Test
	public void startActivityHandsALinkToTheBrowserWhichLoadsIt()
	{
		TabManager.releaseInstance();
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE));
		StartActivity start = Robolectric.buildActivity(StartActivity.class, view).setup().get();
		Intent forwarded = shadowOf(start).getNextStartedActivity();
		assertEquals(ZUMBrowser.class.getName(), forwarded.getComponent().getClassName());
		ZUMBrowser browser = Robolectric.buildActivity(ZUMBrowser.class, forwarded).setup().get();
		WebViewEx webView = (WebViewEx) browser.getWebView();
		assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());

		WebViewClient client = webView.getWebViewClient();
		// Page start puts the URL in the bar, shows stop and hides reload; page finish shows
		// reload and ends loading.
		client.onPageStarted(webView, PAGE, null);
		assertEquals(PAGE, text(browser, R.id.browser_url_bar));
		assertTrue(visible(browser, R.id.browser_menu_stop));
		assertFalse(visible(browser, R.id.browser_menu_reload));
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 60);
		assertEquals(60, ((android.widget.ProgressBar) browser.findViewById(R.id.browser_progress)).getProgress());
		client.onPageFinished(webView, PAGE);
		assertTrue(visible(browser, R.id.browser_menu_reload));
		assertFalse(browser.getBrowserTab().isLoading());
		assertEquals("1", text(browser, R.id.browser_tab_count));

		// an ordinary link stays in the tab
		assertFalse(client.shouldOverrideUrlLoading(webView, "http://m.portal.example/article/2"));
	}

	@Test
	public void searchQueriesAndPopupNavigationLoadInTheCurrentTab()
	{
		Intent search = new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, "weather");
		TabManager.releaseInstance();
		search.setClass(RuntimeEnvironment.getApplication(), ZUMBrowser.class);
		ActivityController<ZUMBrowser> controller = Robolectric.buildActivity(ZUMBrowser.class, search).setup();
		WebView webView = controller.get().getWebView();
		// The expected URL comes from resolveInput itself, so this test follows its rules.
		assertEquals(SuggestionFetcher.resolveInput("weather", false).url, shadowOf(webView).getLastLoadedUrl());

		// A new intent with navigationUrl loads in the same tab and opens no second tab.
		controller.newIntent(new Intent().putExtra("navigationUrl", PAGE));
		assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
		assertEquals(1, TabManager.getInstance(controller.get()).openTabs.size());
	}

	@Test
	public void windowOpenMakesAChildTabAndWindowCloseReturnsToItsParent()
	{
		ZUMBrowser browser = open(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE)));
		TabManager tabs = ZUMBrowser.getTabManager(browser);
		BrowserTab parent = browser.getBrowserTab();
		WebViewEx parentView = parent.getWebView();
		WebView.WebViewTransport transport = parentView.new WebViewTransport();
		// The message targets a main-looper handler. After onCreateWindow returns true and the
		// looper runs, the new child tab is current and its WebView is placed in the transport.
		Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
		assertTrue(shadowOf(parentView).getWebChromeClient().onCreateWindow(parentView, false, true, message));
		idle(10);
		BrowserTab child = browser.getBrowserTab();
		assertEquals(child.getWebView(), transport.getWebView());
		assertEquals(parent, child.getParentTab());
		assertEquals(1517, child.tabState);
		assertEquals("2", text(browser, R.id.browser_tab_count));

		WebChromeClient childChrome = shadowOf(child.getWebView()).getWebChromeClient();
		// Closing the child's window makes its parent current again and removes the child.
		childChrome.onCloseWindow(child.getWebView());
		assertEquals(parent, browser.getBrowserTab());
		assertEquals(1, tabs.openTabs.size());

		// the last window closing leaves a fresh tab and goes home
		shadowOf(parentView).getWebChromeClient().onCloseWindow(parentView);
		// Closing the last window finishes the browser with HOME as the result, while one tab is
		// still open.
		assertTrue(browser.isFinishing());
		assertEquals(HOME, shadowOf(browser).getResultIntent().getStringExtra("url"));
		assertEquals(1, tabs.openTabs.size());
	}

	@Test
	public void tabSwitcherSelectsClosesAndAddsTabs()
	{
		ZUMBrowser browser = open(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE)));
		TabManager tabs = ZUMBrowser.getTabManager(browser);
		// A second tab is added with its own page and tab state 1516 before the switcher is opened
		// from the toolbar.
		BrowserTab second = tabs.createTab(null);
		second.loadUrl("http://m.portal.example/b");
		second.setTabState(1516);
		ZUMBrowser.getToolbar(browser).getMenu().findItem(R.id.browser_menu_tabs).getActionView().performClick();
		idle(10);
		TabFragment switcher = ZUMBrowser.getTabFragment(browser);
		assertTrue(switcher.isAdded());

		// Selecting index 1 makes that tab current and puts its URL in the bar. Closing tab 0 then
		// leaves it as the only, current tab.
		switcher.tabListener.onTabSelected(1);
		idle(10);
		assertEquals(second, browser.getBrowserTab());
		assertEquals("http://m.portal.example/b", text(browser, R.id.browser_url_bar));
		switcher.closeTab(0);
		assertEquals(1, tabs.openTabs.size());
		assertEquals(second, tabs.getCurrentTab());

		// a new tab starts at home, which the main screen shows
		switcher.tabListener.onNewTab();
		assertTrue(browser.isFinishing());
		assertEquals(HOME, shadowOf(browser).getResultIntent().getStringExtra("url"));
	}

	@Test
	public void homePagesReturnToTheMainScreen()
	{
		ZUMBrowser browser = open(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE)));
		WebViewEx webView = (WebViewEx) browser.getWebView();
		// Returning true means the browser does not load a home-page URL itself; it finishes with
		// RESULT_OK.
		assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, HOME + "?tab=news"));
		assertTrue(browser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
		// not started by the main screen: it is started to show the page
		Intent main = shadowOf(browser).getNextStartedActivity();
		assertEquals(ZUMMain.class.getName(), main.getComponent().getClassName());
		assertEquals(HOME + "?tab=news", main.getDataString());

		// back past the first page goes home only when asked to
		browser = open(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE)).putExtra("goBackToZumMain", true));
		// With goBackToZumMain set, back at the first page returns HOME. Without it, the browser
		// finishes with no result intent.
		browser.onBackPressed();
		assertEquals(HOME, shadowOf(browser).getResultIntent().getStringExtra("url"));
		browser = open(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE)));
		browser.onBackPressed();
		assertTrue(browser.isFinishing());
		assertNull(shadowOf(browser).getResultIntent());
	}

	@Test
	public void childTabGoingHomeLeavesItsParent()
	{
		ZUMBrowser browser = open(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE)));
		BrowserTab parent = browser.getBrowserTab();
		ZUMBrowser.createNewTab(browser);
		BrowserTab child = browser.getBrowserTab();
		parent.addChildTab(child);
		child.setTabState(1517);
		browser.setupTab(child);
		// A child tab that navigates home is detached from its parent, takes state 1516, and the
		// browser finishes.
		child.getWebView().getWebViewClient().shouldOverrideUrlLoading(child.getWebView(), HOME);
		assertNull(child.getParentTab());
		assertEquals(1516, child.tabState);
		assertTrue(browser.isFinishing());
	}

	@Test
	public void tabsSurviveRecreationAndProcessDeath()
	{
		TabManager.releaseInstance();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE), RuntimeEnvironment.getApplication(), ZUMBrowser.class);
		ActivityController<ZUMBrowser> controller = Robolectric.buildActivity(ZUMBrowser.class, intent).setup();
		ZUMBrowser.createNewTab(controller.get());
		controller.get().getBrowserTab().loadUrl("http://m.portal.example/b");
		// recreate() keeps the TabManager singleton, so both tabs and the second tab's page
		// survive.
		controller.recreate();
		ZUMBrowser browser = controller.get();
		assertEquals(2, ZUMBrowser.getTabManager(browser).openTabs.size());
		assertEquals("http://m.portal.example/b", shadowOf(browser.getWebView()).getLastLoadedUrl());
		assertEquals("2", text(browser, R.id.browser_tab_count));

		Bundle state = new Bundle();
		// The saved state is round-tripped through a Parcel, and the singleton is released so the
		// restore must come from the bundle alone, as after process death.
		controller.saveInstanceState(state);
		state = BrowserCoreTest.parcelled(state);
		TabManager.releaseInstance();
		browser = Robolectric.buildActivity(ZUMBrowser.class, intent).setup(state).get();
		TabManager tabs = ZUMBrowser.getTabManager(browser);
		assertEquals(2, tabs.openTabs.size());
		assertEquals(1, tabs.getCurrentIndex());
		// After the restore, the activity's WebView is the current tab's WebView.
		assertEquals(browser.getBrowserTab().getWebView(), browser.getWebView());
	}

	@Test
	public void urlBarMenuBarsRefreshAndRateSnackbar()
	{
		// Marked as upgraded before the browser opens; the rate prompt is then found on screen by
		// its text.
		AppPreferences.getInstance(RuntimeEnvironment.getApplication()).upgraded = true;
		ZUMBrowser browser = open(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE)).putExtra("localRequest", true));
		WebViewEx webView = (WebViewEx) browser.getWebView();
		TextView rate = BrowserCoreTest.findText(browser.getWindow().getDecorView(), browser.getString(R.string.main_rate_app));
		((android.view.ViewGroup) rate.getParent()).getChildAt(1).performClick();
		assertTrue(shadowOf(browser).getNextStartedActivity().getDataString().contains("id=com.evvotia.android.search"));
		// Starting the page puts it in the URL bar, and a tap on the bar passes it to
		// SearchActivity as inputText.
		webView.getWebViewClient().onPageStarted(webView, PAGE, null);

		browser.findViewById(R.id.browser_url_bar).performClick();
		ShadowActivity.IntentForResult search = shadowOf(browser).getNextStartedActivityForResult();
		assertEquals(SearchActivity.class.getName(), search.intent.getComponent().getClassName());
		assertEquals(PAGE, search.intent.getStringExtra("inputText"));
		// The "input" extra in an OK result is loaded in the current tab.
		shadowOf(browser).receiveResult(search.intent, Activity.RESULT_OK,
				new Intent().putExtra("input", "http://m.portal.example/found"));
		assertEquals("http://m.portal.example/found", shadowOf(webView).getLastLoadedUrl());

		MenuItem reload = ZUMBrowser.getToolbar(browser).getMenu().findItem(R.id.browser_menu_reload);
		browser.onMenuItemClick(reload);
		assertEquals(1, shadowOf(webView).getReloadInvocations());

		SwipeGestureHandler bars = ZUMBrowser.getBrowserView(browser);
		// Hiding the bars makes the overlay invisible and moves the layout up. Showing them brings
		// the layout back to 0, within 0.1.
		bars.animateBars(false);
		idle(500);
		assertEquals(View.INVISIBLE, bars.overlayView.getVisibility());
		assertTrue(ZUMBrowser.getOverlayLayout(browser).getTranslationY() < 0);
		bars.animateBars(true);
		idle(500);
		assertEquals(0f, ZUMBrowser.getOverlayLayout(browser).getTranslationY(), 0.1f);

		ZUMBrowser.getSwipeRefresh(browser).setRefreshing(true);
		// A pull-to-refresh reloads once more, for two reloads in all. After 1500 ms, the first
		// child of the refresh layout is GONE.
		browser.onRefresh();
		assertEquals(2, shadowOf(webView).getReloadInvocations());
		idle(1500);
		assertEquals(View.GONE, ZUMBrowser.getSwipeRefresh(browser).getChildAt(0).getVisibility());

	}
}
