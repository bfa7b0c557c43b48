package com.evvotia.android.search;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvotia.android.search.base.CustomSwipeToRefresh;
import com.evvotia.android.search.browser.BaseBrowser;
import com.evvotia.android.search.browser.WebViewFragment;
import com.evvotia.android.search.pref.MainPreferenceActivity;
import com.evvotia.android.weblib.base.WebViewEx;

import unnamed.AppPreferences;
import unnamed.UrlBarClickListener;
import unnamed.BrowserSettings;
import unnamed.BrowserTab;
import unnamed.BrowserToolbarController;
import unnamed.BrowserTouchForwarder;
import unnamed.MenuItemClickListener;
import unnamed.MenuOpenTracker;
import unnamed.RateAppClickListener;
import unnamed.RefreshStopper;
import unnamed.SnackbarDismissCallback;
import unnamed.SuggestionFetcher;
import unnamed.SwipeGestureHandler;
import unnamed.ScrollTopButtonAnimationListener;
import unnamed.TabManager;
import unnamed.TabWebClient;

/**
 * The tabbed browser. It shows TabManager's current tab under a URL bar and a toolbar; the bars
 * slide with the page, a pull reloads it and the tab switcher picks, closes and adds tabs. A home
 * page, or going back past the first page when asked to, returns to ZUMMain (request 1005).
 */
public class ZUMBrowser extends BaseBrowser implements Toolbar.OnMenuItemClickListener,
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	public SwipeGestureHandler browserView;
	public View overlayLayout;

	private TabManager tabManager;
	private TabFragment tabFragment;
	private TabWebClient tabWebClient;
	private Toolbar toolbar;
	private CustomSwipeToRefresh swipeRefresh;
	private View bottomBar;
	private TextView urlBar;
	private TextView tabCountText;
	private Snackbar snackbar;
	private BrowserTab shownTab;

	// set from onSaveInstanceState until onResume: fragments cannot be shown meanwhile
	private boolean fragmentLocked;

	private boolean isFromActionView;
	private boolean localRequest;
	private boolean goBackToZumMain;

	public static TabManager getTabManager(ZUMBrowser b) {
		return b.tabManager;
	}

	public static TabFragment getTabFragment(ZUMBrowser b) {
		return b.tabFragment;
	}

	public static boolean isFragmentLocked(ZUMBrowser b) {
		return b.fragmentLocked;
	}

	public static void clearFragmentLocked(ZUMBrowser b) {
		b.fragmentLocked = false;
	}

	/**
	 * The pattern of the home pages, which ZUMMain shows: the server's homePattern, else the
	 * bundled one.
	 */
	public static String getHomeUrl(ZUMBrowser b) {
		return ZUMMain.homePattern(b);
	}

	/**
	 * Asked for every link before it loads; a true answer switches the tab to the desktop ("PC")
	 * site. Which links ask for it is not in the code, so none does.
	 */
	public static boolean loadUrlFromBrowser(ZUMBrowser b, String url) {
		return false;
	}

	public static void markPcMode(ZUMBrowser b) {
	}

	public static boolean isPaused(ZUMBrowser b) {
		return b.paused;
	}

	public static void dismissSnackbar(ZUMBrowser b) {
		if (b.snackbar != null) {
			b.snackbar.dismiss();
		}
	}

	public static void clearSnackbar(ZUMBrowser b) {
		b.snackbar = null;
	}

	/**
	 * Sets the context before activating. The WebView may be null here and is then left alone. The
	 * count is refreshed because attaching usually follows adding a tab.
	 */
	public static void attachTab(ZUMBrowser b, BrowserTab tab) {
		tab.setContext(b);
		tab.activate();
		if (tab.getWebView() != null) {
			tab.getWebView().setVisibility(View.VISIBLE);
		}
		b.updateTabCount();
	}

	/**
	 * The new tab only becomes current. It reaches the screen through setupTab, which onCreate and
	 * onNewIntent call after handleIntent, and which onResume calls when the current tab differs
	 * from shownTab.
	 */
	public static void createNewTab(ZUMBrowser b) {
		BrowserTab tab = b.tabManager.createTab(null);
		b.tabManager.setCurrentTab(tab);
	}

	public static SwipeGestureHandler getBrowserView(ZUMBrowser b) {
		return b.browserView;
	}

	public static Toolbar getToolbar(ZUMBrowser b) {
		return b.toolbar;
	}

	public static SwipeRefreshLayout getSwipeRefresh(ZUMBrowser b) {
		return b.swipeRefresh;
	}

	public static View getOverlayLayout(ZUMBrowser b) {
		return b.overlayLayout;
	}

	public static View getBottomBar(ZUMBrowser b) {
		return b.bottomBar;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);

		// The tab list comes from TabManager.getInstance, as in ZUMMain, so both screens see the
		// same tabs.
		tabManager = TabManager.getInstance(this);
		// After the process was gone the tabs come back from the saved state.
		if (savedInstanceState != null && tabManager.openTabs.isEmpty()) {
			tabManager.restoreState(savedInstanceState.getBundle("browserTabs"));
		}
		// Every step below needs a current tab, and tab.getWebView() is called without a null
		// check.
		if (tabManager.getCurrentTab() == null) {
			createNewTab(this);
		}

		tabWebClient = new TabWebClient(this, this);
		tabWebClient.progressBar = (ProgressBar) findViewById(R.id.browser_progress);
		AppPreferences preferences = AppPreferences.getInstance(getApplicationContext());
		// Visit history stays off when there are no preferences.
		tabWebClient.historyEnabled = preferences != null && preferences.isUseVisitHistory();
		setPageSession(tabWebClient);

		overlayLayout = findViewById(R.id.browser_overlay);
		View topBar = findViewById(R.id.browser_top_bar);
		bottomBar = findViewById(R.id.browser_bottom_bar);
		bottomBar.setOnClickListener(this);
		swipeRefresh = (CustomSwipeToRefresh) findViewById(R.id.browser_swipe_refresh);
		swipeRefresh.setOnRefreshListener(this);
		// The bars start shown: the page sits below the top bar.
		swipeRefresh.setTranslationY(getResources().getDrawable(R.drawable.bottombar).getIntrinsicHeight());
		urlBar = (TextView) findViewById(R.id.browser_url_bar);
		urlBar.setOnClickListener(new UrlBarClickListener(this));

		toolbar = (Toolbar) findViewById(R.id.browser_toolbar);
		toolbar.inflateMenu(R.menu.menu_browser);
		toolbar.setOnMenuItemClickListener(this);
		toolbar.setMenuCallbacks(new MenuOpenTracker(this), null);
		// Clicks on an item with an action view go to that view, not to onMenuItemClick, so
		// MenuItemClickListener takes them. The tab count badge lives in that view.
		MenuItem tabsItem = toolbar.getMenu().findItem(R.id.browser_menu_tabs);
		View tabsView = tabsItem.getActionView();
		tabsView.setOnClickListener(new MenuItemClickListener(this, tabsItem));
		tabCountText = (TextView) tabsView.findViewById(R.id.browser_tab_count);

		tabFragment = new TabFragment();
		tabFragment.tabManager = tabManager;
		tabFragment.tabListener = new BrowserToolbarController(this);

		BrowserTab tab = getBrowserTab();
		// The gesture handler starts on the current tab's WebView. setupTab points it at whichever
		// tab is shown later.
		browserView = new SwipeGestureHandler(this, tab.getWebView(), (ViewGroup) bottomBar, topBar);
		WebViewFrameLayout webViewFrameLayout = (WebViewFrameLayout) findViewById(R.id.browser_webview_frame);
		webViewFrameLayout.setInterceptTouchEventListener(new BrowserTouchForwarder(this));

		// A recreated screen has handled its intent already.
		intentConsumed = savedInstanceState != null;
		handleIntent(getIntent());
		// This runs after handleIntent because handleIntent may make a new tab current, and that
		// tab is the one to show.
		setupTab(getBrowserTab());

		if (preferences != null && preferences.upgraded) {
			// The flag is cleared before showing, so whichever screen sees it first is the only
			// one to show the prompt. The snackbar is kept in a field so dismissSnackbar can close
			// it.
			preferences.upgraded = false;
			snackbar = Snackbar.make(getContainerView(), R.string.main_rate_app, Snackbar.LENGTH_LONG);
			snackbar.setAction(R.string.main_rate_app_action, new RateAppClickListener(this));
			snackbar.setCallback(new SnackbarDismissCallback(this));
			snackbar.show();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// After this, getIntent() returns the latest intent.
		setIntent(intent);
		handleIntent(intent);
		setupTab(getBrowserTab());
	}

	/**
	 * Loads what the intent asks for into the current tab: a search query (WEB_SEARCH), a page a
	 * popup navigated to (navigationUrl) or the intent's URL. A link from another app gets a tab
	 * of its own when the current one already shows a page.
	 */
	private void handleIntent(Intent intent) {
		if (intent == null || intentConsumed) {
			return;
		}
		// Marked before parsing, so each intent is acted on at most once.
		intentConsumed = true;
		// These flags are read again from each handled intent, and a missing extra resets them to
		// false.
		isFromActionView = intent.getBooleanExtra("isFromActionView", false);
		localRequest = intent.getBooleanExtra("localRequest", false);
		goBackToZumMain = intent.getBooleanExtra("goBackToZumMain", false);

		String url;
		if (Intent.ACTION_WEB_SEARCH.equals(intent.getAction())) {
			url = null;
			String query = intent.getStringExtra(SearchManager.QUERY);
			// A blank or all-space query loads nothing.
			if (query != null && query.trim().length() != 0) {
				AppPreferences preferences = AppPreferences.getInstance(getApplicationContext());
				url = SuggestionFetcher.resolveInput(query.trim(),
						preferences != null && preferences.isSaveSearchHistory()).url;
			}
		} else if (intent.getStringExtra("navigationUrl") != null) {
			url = intent.getStringExtra("navigationUrl");
		} else {
			url = intent.getDataString();
		}

		if (url != null) {
			if (isFromActionView && getBrowserTab().getUrl() != null) {
				createNewTab(this);
			}
			BrowserTab tab = getBrowserTab();
			if (tab.tabState == 1515) {
				tab.setTabState(1516);
			}
			// The tab is resumed before it loads.
			tab.resume();
			tab.loadUrl(url);
		}
	}

	@Override
	public BrowserTab getBrowserTab() {
		// Null until onCreate sets tabManager.
		return tabManager == null ? null : tabManager.getCurrentTab();
	}

	@Override
	public View getContainerView() {
		return findViewById(R.id.browser_container);
	}

	/**
	 * Makes the tab the one on screen: it gets this screen's callbacks and its WebView goes into
	 * the page container.
	 */
	public void setupTab(BrowserTab tab) {
		if (tab == null) {
			return;
		}
		// Only a different, previously shown tab is deactivated. Showing the same tab again keeps
		// it active.
		if (shownTab != null && shownTab != tab) {
			shownTab.deactivate();
		}
		shownTab = tab;
		tab.setListener(tabWebClient);
		tab.setContext(this);
		tab.activate();
		tab.resume();
		browserView.webView = tab.getWebView();
		// setupTab can run from onNewIntent after onSaveInstanceState. A plain commit() would
		// throw IllegalStateException there.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.browser_tab_container, WebViewFragment.newInstance(tab))
				.commitAllowingStateLoss();
		updateTitle(tab.getUrl());
		updateLoadingMenu(tab.isLoading());
		updateTabCount();
	}

	public void updateTitle(String url) {
		// A null URL shows an empty bar.
		urlBar.setText(url == null ? "" : stripZumQuery(url));
	}

	/**
	 * Shows stop while the page loads and reload once it has stopped.
	 */
	public void updateLoadingMenu(boolean loading) {
		toolbar.getMenu().findItem(R.id.browser_menu_reload).setVisible(!loading);
		toolbar.getMenu().findItem(R.id.browser_menu_stop).setVisible(loading);
	}

	public void notifyPageAdded() {
		WebViewEx webView = (WebViewEx) getWebView();
		if (webView != null) {
			webView.notifyAddedBrowserPage();
		}
	}

	/**
	 * The bottom bar (back to the top of the page) shows once the page is scrolled down.
	 */
	public void updateScrollTopButton(int scrollY) {
		// Up to 2 px counts as the top. For example, scrollY 3 shows the bar and 2 hides it.
		boolean show = scrollY > 2;
		// The bar's tag is read as its current state, and a null tag counts as hidden. An
		// unchanged state starts no second fade.
		if (show == Boolean.TRUE.equals(bottomBar.getTag())) {
			return;
		}
		ScrollTopButtonAnimationListener listener = new ScrollTopButtonAnimationListener(this);
		listener.setState(show ? 1 : 0);
		Animation animation = new AlphaAnimation(show ? 0f : 1f, show ? 1f : 0f);
		animation.setDuration(150);
		animation.setAnimationListener(listener);
		bottomBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		bottomBar.startAnimation(animation);
	}

	/**
	 * Stores a picture of the current page for the tab switcher and shows the tab count.
	 */
	public void updateTabLayout() {
		BrowserTab tab = getBrowserTab();
		View container = findViewById(R.id.browser_tab_container);
		// Before layout the container measures 0×0, and a thumbnail needs real dimensions.
		if (tab != null && container.getWidth() > 0 && container.getHeight() > 0) {
			tab.setThumbnailSize(container.getWidth(), container.getHeight());
			tab.captureThumbnail();
		}
		updateTabCount();
	}

	private void updateTabCount() {
		tabCountText.setText("" + tabManager.openTabs.size());
	}

	/**
	 * Leaves for ZUMMain, which shows url (the home page when null); ZUMMain reads it as the result
	 * of request 1005, or gets it as its intent when it did not start this screen.
	 */
	public void finishWithResult(String url) {
		Intent intent = new Intent();
		intent.putExtra("url", url);
		setResult(RESULT_OK, intent);
		// A null calling activity means nothing waits for this result. ZUMMain then gets the URL
		// as intent data, and CLEAR_TOP | SINGLE_TOP hands it to the running instance through
		// onNewIntent.
		if (getCallingActivity() == null) {
			Intent main = new Intent(this, ZUMMain.class);
			main.setAction(Intent.ACTION_VIEW);
			main.setData(Uri.parse(url != null ? url : getString(R.string.ZUM)));
			// localRequest lets ZUMMain apply the new-tab flag, as under request 1005.
			main.putExtra("localRequest", true);
			main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(main);
		}
		finish();
	}

	/**
	 * Opens the search screen on the current address; its answer is a URL for this tab.
	 */
	public void openSearch() {
		Intent intent = new Intent(this, SearchActivity.class);
		BrowserTab tab = getBrowserTab();
		intent.putExtra("inputText", stripZumQuery(tab == null ? null : tab.getUrl()));
		intent.putExtra("inputMode", true);
		intent.putExtra("fullscreen", false);
		intent.putExtra("localRequest", localRequest);
		intent.putExtra("showVisitHistory", true);
		intent.putExtra("urlType", true);
		// The answer is handled in onActivityResult under 1001.
		startActivityForResult(intent, 1001);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.browser_menu_reload) {
			reloadPage();
		} else if (id == R.id.browser_menu_stop) {
			stopLoading();
		} else if (id == R.id.browser_menu_tabs) {
			// Showing a DialogFragment after the state is saved throws, so the switcher waits
			// until onResume.
			if (!fragmentLocked) {
				tabFragment.show(getSupportFragmentManager(), "tab");
			}
		} else if (id == R.id.browser_menu_forward) {
			goForwardPage();
		} else if (id == R.id.browser_menu_share) {
			shareCurrentPage();
		} else if (id == R.id.browser_menu_settings) {
			startActivityForResult(new Intent(this, MainPreferenceActivity.class), 1002);
		} else if (id == R.id.browser_menu_home) {
			finishWithResult(getString(R.string.ZUM));
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v == bottomBar) {
			scrollToTop();
			// Hides the bar at once instead of waiting for a scroll callback.
			updateScrollTopButton(0);
		}
	}

	@Override
	public void onRefresh() {
		reloadPage();
		// Posting on a view runs the stopper on the UI thread one second later, whatever the load
		// does.
		findViewById(R.id.tabs_popup_view).postDelayed(new RefreshStopper(this), 1000);
	}

	@Override
	public void onBackPressed() {
		// The order is: full-screen custom view, then page history, then ZUMMain only when the
		// page was opened from it, else the default back.
		BrowserTab tab = getBrowserTab();
		if (hasCustomView()) {
			hideCustomView();
		} else if (tab != null && tab.canGoBack()) {
			tab.goBack();
		} else if (goBackToZumMain) {
			finishWithResult(getString(R.string.ZUM));
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1001) {
			String url = data == null ? null : data.getStringExtra("input");
			// Back returns "", an empty submit the empty-input message instead of an address.
			if (resultCode == RESULT_OK && url != null && url.length() > 0) {
				if (url.equals(getString(R.string.search_input_empty_error)))
					showShortToast(R.string.search_input_empty_error);
				else
					loadUrl(url);
			}
		} else if (requestCode == 1002) {
			// Settings are reloaded and applied to the current tab. The other tabs only lose their
			// caches.
			BrowserSettings.loadSettings();
			BrowserSettings.applyWebViewSettings(getBrowserTab());
			tabManager.clearTabCaches();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		fragmentLocked = false;
		// Another screen may have picked another tab meanwhile.
		if (getBrowserTab() != shownTab) {
			setupTab(getBrowserTab());
		}
		updateTabCount();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The lock is set before super so nothing shows a fragment from this point on.
		fragmentLocked = true;
		super.onSaveInstanceState(outState);
		// This is read back in onCreate only when the shared tab list is empty.
		outState.putBundle("browserTabs", tabManager.saveState());
	}
}
