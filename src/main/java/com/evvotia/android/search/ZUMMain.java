/*
 * Runs the app's main screen around one fixed BrowserTab, mainTab, which wraps the layout's
 * WebView, together with the app-wide TabManager that the tab switcher and ZUMBrowser also use.
 * Incoming intents go through handleIntent and routeUrl. Home and app pages stay here: zumapp
 * pages open native screens through loadUrl and openAppPage. External schemes go to other apps,
 * and anything else goes to ZUMBrowser under request 1005, whose answer onActivityResult loads
 * back into mainTab. onCreate first loads the home page, then handles the intent, then shows the
 * start dialogs. The cleanupOnLeave flag decides whether onDestroy releases the shared tabs.
 */
package com.evvotia.android.search;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvotia.android.search.base.CustomSwipeToRefresh;
import com.evvotia.android.search.browser.BaseBrowser;
import com.evvotia.android.search.pref.MainPreferenceActivity;
import com.evvotia.android.search.qrcode.QRCodeCapture;
import com.evvotia.android.search.qrcode.QRCodeHistoryActivity;
import com.evvotia.android.weblib.base.WebViewEx;

import java.util.ArrayList;

import unnamed.AppConfigHolder;
import unnamed.AppPreferences;
import unnamed.BrowserSettings;
import unnamed.BrowserTab;
import unnamed.DialogTracker;
import unnamed.MainPromptCancelListener;
import unnamed.ShortcutPromptCancelListener;
import unnamed.DrawerToggleListener;
import unnamed.ShortcutPromptOkListener;
import unnamed.ExternalUrlHandler;
import unnamed.DrawerItemClickListener;
import unnamed.WelcomePromptDismissListener;
import unnamed.MainMessageHandler;
import unnamed.UpdatePromptDismissListener;
import unnamed.MainTouchInterceptor;
import unnamed.MenuAdapter;
import unnamed.NoOpClickListener;
import unnamed.HideRefreshRunnable;
import unnamed.WelcomePromptOkListener;
import unnamed.OnLoadedListener;
import unnamed.RateAppMainClickListener;
import unnamed.NetworkErrorViewRunnable;
import unnamed.SearchTarget;
import unnamed.ShowKeyboardRunnable;
import unnamed.SuggestionFetcher;
import unnamed.TabCountClickListener;
import unnamed.TabManager;
import unnamed.MainTabCallbacks;
import unnamed.UpdatePromptListener;
import unnamed.UrlRequest;
import unnamed.VersionInfo;
import unnamed.ZumWebViewClient;

/**
 * Main screen: the portal page in the main tab, with the drawer menu, toolbar search, tab switcher
 * and pull to refresh. Pages outside the home pattern open in ZUMBrowser.
 */
public class ZUMMain extends BaseBrowser implements Toolbar.OnMenuItemClickListener,
		SwipeRefreshLayout.OnRefreshListener, FragmentManager.OnBackStackChangedListener, OnLoadedListener,
		View.OnClickListener {

	// request code of the first-run guide
	static final int REQUEST_START_GUIDE = 1003;

	/**
	 * The tab switcher dialog; onCreate gives it the shared tabManager and a MainTabCallbacks
	 * listener.
	 */
	public TabFragment tabFragment;
	/**
	 * Shared instance from TabManager.getInstance(getApplication()); onDestroy releases it only
	 * when the screen is finishing with cleanupOnLeave still set.
	 */
	public TabManager tabManager;
	/**
	 * getBrowserTab always returns this tab, so the page actions inherited from BaseBrowser act on
	 * the main WebView.
	 */
	public BrowserTab mainTab;
	/**
	 * Holds dialogs under the tags "main", "update" and "shortcut". showUpdatePrompt checks it for
	 * "update", and onDestroy dismisses everything it holds.
	 */
	public DialogTracker dialogManager;

	private DrawerLayout drawerLayout;
	private View drawerContainer;
	private ListView drawerList;
	private MenuAdapter menuAdapter;
	private DrawerToggleListener drawerListener;
	private CustomSwipeToRefresh swipeRefreshLayout;
	private TextView tabCountText;
	private View errorView;
	private Handler handler;
	private ZumWebViewClient webViewClient;

	/**
	 * Set by a back press at the root of the history; the next back press while it is set finishes
	 * the screen.
	 */
	private boolean backPressedOnce;
	/**
	 * onResume sets it again. It is cleared before this screen starts ZUMBrowser, MiniBrowser, an
	 * app page or an external app, so a destroy while away keeps the tabs.
	 */
	private boolean cleanupOnLeave;
	/**
	 * True from onSaveInstanceState until the next onResume; other code reads it through
	 * isStateSaved.
	 */
	private boolean stateSaved;
	private boolean localRequest;
	/**
	 * True while the search fragment is on the back stack. It stops onSearchRequested from adding
	 * the fragment twice, and it changes what the home button and back do.
	 */
	private boolean searchMode;
	/**
	 * The main tab's URL when the error view was last shown. Retry does nothing while it is still
	 * null.
	 */
	private String errorUrl;

	/**
	 * The page's script bridge, registered as "scriptHelper"; the network error page calls it.
	 */
	public class ScriptHelper {
		/**
		 * The screen whose handler receives the runnable that shows the error view.
		 */
		public ZUMMain main;

		public ScriptHelper(ZUMMain main) {
			this.main = main;
		}

		/**
		 * On Android 4.2 and later, page script can call only the methods that carry this
		 * annotation.
		 */
		@JavascriptInterface
		public void onShowNetworkErrorView() {
			// Script calls arrive on a background thread.
			main.handler.post(new NetworkErrorViewRunnable(this));
		}
	}

	/**
	 * These static accessors expose private fields and flags to code outside the class.
	 */
	public static DrawerLayout getDrawerLayout(ZUMMain main) {
		return main.drawerLayout;
	}

	public static View getDrawerContainer(ZUMMain main) {
		return main.drawerContainer;
	}

	public static ListView getDrawerList(ZUMMain main) {
		return main.drawerList;
	}

	public static DrawerToggleListener getDrawerListener(ZUMMain main) {
		return main.drawerListener;
	}

	public static SwipeRefreshLayout getSwipeRefreshLayout(ZUMMain main) {
		return main.swipeRefreshLayout;
	}

	public static TextView getTabCountText(ZUMMain main) {
		return main.tabCountText;
	}

	public static TabFragment getTabFragment(ZUMMain main) {
		return main.tabFragment;
	}

	public static TabManager getTabManager(ZUMMain main) {
		return main.tabManager;
	}

	public static DialogTracker getDialogManager(ZUMMain main) {
		return main.dialogManager;
	}

	/**
	 * The pattern of the URLs that stay in the main tab: the server's homePattern, else the
	 * bundled one.
	 */
	public static String getHomeUrlPattern(ZUMMain main) {
		return homePattern(main);
	}

	/** The home-page pattern for any of the app's screens (ZUMBrowser asks it too). */
	public static String homePattern(Activity activity) {
		// infoData is null until the server info has loaded. A null or empty homePattern also
		// falls back to the bundled pattern string.
		VersionInfo info = ((ZUMApp) activity.getApplication()).appConfig.infoData;
		if (info != null && info.homePattern != null && info.homePattern.length() != 0) {
			return info.homePattern;
		}
		return activity.getString(R.string.mainActivityUrlPattern);
	}

	public static boolean isLocalRequest(ZUMMain main) {
		return main.localRequest;
	}

	public static boolean isStateSaved(ZUMMain main) {
		return main.stateSaved;
	}

	public static void clearStateSaved(ZUMMain main) {
		main.stateSaved = false;
	}

	public static void clearBackPressedOnce(ZUMMain main) {
		main.backPressedOnce = false;
	}

	public static void resetCleanupFlag(ZUMMain main) {
		main.cleanupOnLeave = false;
	}

	/**
	 * Gives false when there is no main tab, no URL or no pattern. String.matches must cover the
	 * whole URL: pattern "a.*" matches "abc", but "b" does not.
	 */
	public static boolean isUrlCurrent(ZUMMain main, String pattern) {
		String url = main.mainTab == null ? null : main.mainTab.getUrl();
		return url != null && pattern != null && url.matches(pattern);
	}

	public static int getIconForUri(String url) {
		Uri uri = Uri.parse(url == null ? "" : url);
		String page = uri.getLastPathSegment();
		if ("qrcode".equals(page)) {
			return R.drawable.ic_menu_qrcode;
		} else if ("qrhistory".equals(page)) {
			return R.drawable.ic_menu_qrhistory;
		} else if ("settings".equals(page)) {
			return R.drawable.ic_menu_settings;
		} else if ("help".equals(page)) {
			return R.drawable.ic_menu_help;
		}
		return R.drawable.ic_menu_link;
	}

	/**
	 * Adds a tab entry and makes it current; the main tab shows it.
	 */
	public static void openNewTab(ZUMMain main) {
		// Only the tab list changes here. mainTab keeps the same WebView, and the callers follow
		// with attachTab to refresh the count.
		BrowserTab tab = main.tabManager.createTab(null);
		main.tabManager.setCurrentTab(tab);
	}

	public static void attachTab(ZUMMain main, BrowserTab tab) {
		tab.setContext(main);
		tab.activate();
		tab.resume();
		// The tab count shown is the size of the shared openTabs list, not a count of WebViews.
		tab.getWebView().setVisibility(View.VISIBLE);
		main.tabCountText.setText("" + main.tabManager.openTabs.size());
	}

	/**
	 * Opens a URL that is not a home page: type 0 in ZUMBrowser, whose answer comes back under
	 * 1005; types 1 and 3 in the MiniBrowser overlay.
	 */
	public static void openBrowserFrom(ZUMMain main, String url, int type, String extra) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		intent.putExtra("localRequest", true);
		// Cleared so that a destroy while the other screen is in front does not release the shared
		// tabs.
		main.cleanupOnLeave = false;
		if (type == 0) {
			intent.setClass(main, ZUMBrowser.class);
			intent.putExtra("goBackToZumMain", true);
			// With this flag, ZUMBrowser returns through finishWithResult once back runs out of
			// history, and that answer arrives as request 1005.
			main.startActivityForResult(intent, 1005);
		} else {
			intent.setClass(main, MiniBrowser.class);
			// Type 1 sends extra as "category". Any other non-zero type, 3 among them, sends it as
			// "referer".
			intent.putExtra(type == 1 ? "category" : "referer", extra);
			main.startActivity(intent);
		}
	}

	public static void openUrl(ZUMMain main, String url) {
		main.setCurrentUrl(url);
	}

	public static void navigateTo(ZUMMain main, String url) {
		main.setCurrentUrl(url);
	}

	@SuppressWarnings("deprecation")
	public static void createShortcut(ZUMMain main) {
		Intent launch = new Intent(main.getApplicationContext(), StartActivity.class);
		launch.setAction(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);

		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, main.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(main, R.drawable.ic_launcher));
		intent.putExtra("duplicate", false);
		main.sendBroadcast(intent);
	}

	/**
	 * Brings the running main screen to the front, or starts it.
	 */
	public static void returnToMain(Activity activity) {
		Intent intent = new Intent(activity, ZUMMain.class);
		intent.setAction(Intent.ACTION_MAIN);
		// If the main screen is in the task, the screens above it finish and it gets onNewIntent
		// instead of a new instance being made.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		handler = new MainMessageHandler(this);
		dialogManager = new DialogTracker();
		tabManager = TabManager.getInstance(getApplication());

		Toolbar toolbar = (Toolbar) findViewById(R.id.mainToolbar);
		setSupportActionBar(toolbar);
		getActionBar().setDisplayShowTitleEnabled(false);
		drawerListener = new DrawerToggleListener(this, toolbar);

		drawerLayout = (DrawerLayout) findViewById(R.id.mainDrawerLayout);
		drawerLayout.setDrawerListener(drawerListener);
		// Swiping cannot open the drawer; only the home button, through onOptionsItemSelected,
		// opens and closes it.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawerContainer = findViewById(R.id.mainDrawer);
		// Touches on the drawer's empty space must not reach the page below.
		drawerContainer.setOnClickListener(new NoOpClickListener(this));
		drawerList = (ListView) findViewById(R.id.mainDrawerList);
		// The header row is added as not selectable, so taps on it produce no item click.
		drawerList.addHeaderView(getLayoutInflater().inflate(R.layout.menu_list_header, drawerList, false), null, false);
		menuAdapter = new MenuAdapter(this, this, new ArrayList<Bundle>());
		drawerList.setAdapter(menuAdapter);
		drawerList.setOnItemClickListener(new DrawerItemClickListener(this, (byte) 0));
		// The first build may have only the app's own rows; onLoaded rebuilds the menu once server
		// info arrives.
		buildMenu();

		WebViewEx webView = (WebViewEx) findViewById(R.id.mainWebView);
		webView.setZUMMainWebview(true);
		webView.setWebViewExClickable(true);
		webView.setOnCreateContextMenuListener(this);
		webViewClient = new ZumWebViewClient(this, this);
		webViewClient.progressBar = (ProgressBar) findViewById(R.id.mainProgressBar);
		setPageSession(webViewClient);
		mainTab = new BrowserTab(webViewClient, webView);
		mainTab.setContext(this);
		BrowserSettings.configureWebView(webView);
		BrowserSettings.applyWebViewSettings(mainTab);
		// The error page's script reaches ScriptHelper under this name.
		webView.addJavascriptInterface(new ScriptHelper(this), "scriptHelper");

		swipeRefreshLayout = (CustomSwipeToRefresh) findViewById(R.id.mainSwipeRefresh);
		swipeRefreshLayout.setOnRefreshListener(this);
		WebViewFrameLayout frameLayout = (WebViewFrameLayout) findViewById(R.id.mainWebViewFrame);
		frameLayout.setInterceptTouchEventListener(new MainTouchInterceptor(this, swipeRefreshLayout));

		errorView = findViewById(R.id.mainErrorView);
		findViewById(R.id.mainErrorRetry).setOnClickListener(this);

		tabFragment = new TabFragment();
		tabFragment.tabManager = tabManager;
		tabFragment.tabListener = new MainTabCallbacks(this);
		tabCountText = (TextView) findViewById(R.id.mainTabCount);
		tabCountText.setOnClickListener(new TabCountClickListener(this));

		// The back-stack listener is how searchMode gets reset after the search fragment goes
		// away.
		getSupportFragmentManager().addOnBackStackChangedListener(this);

		// The tab list is shared, so it may already hold tabs from before. Only an empty list gets
		// its first entry.
		if (tabManager.openTabs.isEmpty()) {
			openNewTab(this);
		}
		attachTab(this, mainTab);
		// The home page loads first, and the intent handled next may replace it with its own page.
		loadUrl(getString(R.string.homepage_url));
		handleIntent(getIntent());

		AppConfigHolder appConfig = ((ZUMApp) getApplication()).appConfig;
		// Registers this screen so new server info reaches onLoaded. onDestroy clears it only if
		// it still points here.
		appConfig.listener = this;
		showStartDialogs();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		// Read from every intent, so an intent without the extra resets it to false.
		localRequest = intent.getBooleanExtra("localRequest", false);
		String action = intent.getAction();
		if (Intent.ACTION_VIEW.equals(action) && intent.getData() != null) {
			// ZUMBrowser's answer when nothing started it for a result: its new-tab flag opens the
			// page in a new tab, as under 1005.
			if (localRequest && BrowserTab.isNewTabRequested()) {
				BrowserTab.setNewTabRequested(false);
				openNewTab(this);
				attachTab(this, mainTab);
			}
			routeUrl(intent.getDataString());
		} else if (Intent.ACTION_WEB_SEARCH.equals(action)) {
			// "query" is the key SearchManager.QUERY names.
			String query = intent.getStringExtra("query");
			if (query != null && query.trim().length() != 0) {
				AppPreferences prefs = AppPreferences.getInstance(getApplicationContext());
				SearchTarget target = SuggestionFetcher.resolveInput(query.trim(), prefs.isSaveSearchHistory());
				routeUrl(target.url);
			}
		} else if (Intent.ACTION_SEARCH.equals(action) || Intent.ACTION_ASSIST.equals(action)
				|| Intent.ACTION_SEARCH_LONG_PRESS.equals(action)) {
			// A search, assist or long-press search intent opens the toolbar search instead of
			// loading anything.
			onSearchRequested();
		}
	}

	/**
	 * Home pages and app pages load here, external schemes go to their apps, anything else to the
	 * browser.
	 */
	private void routeUrl(String url) {
		// url must not be null. App pages match first and go to loadUrl, which turns them into
		// native screens.
		if (url.matches(getString(R.string.main_app_page_pattern))) {
			loadUrl(url);
			return;
		}
		UrlRequest request = new UrlRequest(this);
		request.setAllowPatternAndLabel(getHomeUrlPattern(this), getString(R.string.invalid_url));
		request.setUrl(url);
		request.resolve();
		boolean started = false;
		// There are three cases. Above STATE_NONE the request targets another app: its intent is
		// tried, then its fallback. Below STATE_NONE the URL loads in mainTab. At STATE_NONE, or
		// when neither intent starts, handleRedirect gets the first chance and the page loads only
		// if it returns false.
		if (request.state > ExternalUrlHandler.STATE_NONE) {
			// Without an app for the target, its store fallback; without either, the page.
			try {
				// A missing target app is swallowed here so the fallback intent still gets tried.
				started = request.startTargetIntent(this);
			} catch (ActivityNotFoundException e) {
			}
			started = started || request.startFallbackIntent(this);
		}
		if (started) {
			cleanupOnLeave = false;
		} else if (request.state < ExternalUrlHandler.STATE_NONE || !request.handleRedirect()) {
			attachTab(this, mainTab);
			loadUrl(url);
		}
	}

	/**
	 * Builds the drawer rows: the server's menu, then the app's own pages.
	 */
	private void buildMenu() {
		// Clearing first means repeated builds, one per onLoaded, do not stack duplicate rows.
		menuAdapter.clear();
		VersionInfo info = ((ZUMApp) getApplication()).appConfig.infoData;
		if (info != null && info.menuItems != null) {
			menuAdapter.addAll(info.menuItems);
		}
		String[] pages = { "qrcode", "qrhistory", "settings", "help" };
		int[] names = { R.string.menu_qrcode, R.string.menu_qrhistory, R.string.menu_settings, R.string.menu_help };
		for (int i = 0; i < pages.length; i++) {
			Bundle item = new Bundle();
			item.putInt("type", 1);
			item.putString("id", pages[i]);
			item.putString("name", getString(names[i]));
			item.putString("url", "zumapp://app/" + pages[i]);
			menuAdapter.add(item);
		}
	}

	/**
	 * First run: the guide, then the welcome dialog; on every start the update prompt and the
	 * live popups.
	 */
	private void showStartDialogs() {
		AppPreferences prefs = AppPreferences.getInstance(getApplicationContext());
		// Defaults to true. This returns early, and a Done result from the guide calls this method
		// again to show the rest.
		if (prefs.prefs.getBoolean("showStartGuide", true)) {
			Intent intent = new Intent(this, StartGuideActivity.class);
			startActivityForResult(intent, REQUEST_START_GUIDE);
			return;
		}

		if (prefs.isFirstRun()) {
			// The flag is committed before the dialog shows, so the welcome appears once even when
			// the screen dies during it.
			prefs.prefs.edit().putBoolean("firstRun", false).commit();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_name);
			builder.setMessage(R.string.main_welcome_message);
			builder.setPositiveButton(R.string.ZUM_action_ok, new WelcomePromptOkListener(this));
			builder.setNegativeButton(R.string.ZUM_action_cancel, new MainPromptCancelListener(this));
			AlertDialog dialog = builder.create();
			dialog.setOnDismissListener(new WelcomePromptDismissListener(this));
			dialog.show();
			dialogManager.addDialog(dialog, "main");
		}

		showUpdatePrompt();

		// upgraded is an in-memory flag that ZUMBrowser checks too. Whichever screen reads it
		// first clears it and shows the rate prompt.
		if (prefs.upgraded) {
			prefs.upgraded = false;
			Snackbar snackbar = Snackbar.make(getContainerView(), R.string.main_rate_app, Snackbar.LENGTH_LONG);
			snackbar.setAction(R.string.main_rate_app_action, new RateAppMainClickListener(this));
			snackbar.show();
		}

		LivePopupActivity.launchPopupIntents(this, LivePopupActivity.buildPopupIntents(this));
	}

	private void showUpdatePrompt() {
		VersionInfo info = ((ZUMApp) getApplication()).appConfig.infoData;
		// The tag stays after dismissal, so the prompt shows once per screen.
		if (info != null && info.isUpdateAvailable() && !dialogManager.hasDialog("update")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.main_update_title);
			builder.setMessage(info.whatsNew);
			builder.setPositiveButton(R.string.ZUM_action_ok, new UpdatePromptListener(this));
			builder.setNegativeButton(R.string.ZUM_action_cancel, new MainPromptCancelListener(this));
			AlertDialog dialog = builder.create();
			dialog.setOnDismissListener(new UpdatePromptDismissListener(this));
			dialog.show();
			dialogManager.addDialog(dialog, "update");
		}
	}

	/**
	 * New app info arrived from the server: new menu rows, maybe a newer version.
	 */
	@Override
	public void onLoaded() {
		buildMenu();
		// While paused the prompt waits; onCreate and the next start call showUpdatePrompt again.
		if (!paused) {
			showUpdatePrompt();
		}
	}

	public final void showShortcutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.main_shortcut_title);
		builder.setMessage(R.string.main_shortcut_message);
		builder.setPositiveButton(R.string.ZUM_action_ok, new ShortcutPromptOkListener(this));
		builder.setNegativeButton(R.string.ZUM_action_cancel, new ShortcutPromptCancelListener(this));
		// show() both creates and shows the dialog, which is tracked under "shortcut" for
		// onDestroy.
		AlertDialog dialog = builder.show();
		dialogManager.addDialog(dialog, "shortcut");
	}

	public final void requestLocationPermission(int requestCode) {
		// The caller picks the request code, but onRequestPermissionsResult handles only 4.
		requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, requestCode);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		if (requestCode == 4) {
			// An empty result array, as when the request is cancelled, counts as denied, so
			// "useGeoLocation" is stored as false.
			boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
			SharedPreferences.Editor editor = AppPreferences.getInstance(getApplicationContext()).prefs.edit();
			editor.putBoolean("useGeoLocation", granted);
			editor.commit();
			if (!granted) {
				showShortToast(R.string.main_location_denied);
			}
		}
		// super runs for every request code, including 4.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public boolean loadUrl(String url) {
		// Each load hides the error view first, so a failed page's overlay does not cover the next
		// one.
		showNetworkErrorView(false);
		// App pages never reach the WebView and report true. An unknown page name still returns
		// true but opens nothing.
		if (url != null && url.matches(getString(R.string.main_app_page_pattern))) {
			openAppPage(Uri.parse(url).getLastPathSegment());
			return true;
		}
		return super.loadUrl(url);
	}

	/**
	 * The app's own screens behind the zumapp: rows of the drawer.
	 */
	private void openAppPage(String page) {
		Class<?> target = null;
		if ("qrcode".equals(page)) {
			target = QRCodeCapture.class;
		} else if ("qrhistory".equals(page)) {
			target = QRCodeHistoryActivity.class;
		} else if ("settings".equals(page)) {
			target = MainPreferenceActivity.class;
		} else if ("help".equals(page)) {
			target = HelpActivity.class;
		}
		if (target != null) {
			cleanupOnLeave = false;
			// Every app screen uses request 1002, so coming back from any of them reloads the
			// settings and clears the tab caches.
			startActivityForResult(new Intent(this, target), 1002);
		}
	}

	@Override
	public final BrowserTab getBrowserTab() {
		return mainTab;
	}

	@Override
	public final View getContainerView() {
		return findViewById(R.id.mainContent);
	}

	/**
	 * Takes a thumbnail of the main tab for the tab switcher.
	 */
	public final void captureTabThumbnail() {
		WebViewEx webView = mainTab.getWebView();
		// Before layout the WebView has zero size, and then no thumbnail is taken.
		if (webView.getWidth() > 0 && webView.getHeight() > 0) {
			mainTab.setThumbnailSize(webView.getWidth(), webView.getHeight());
			mainTab.captureThumbnail();
		}
	}

	public final void syncCurrentUrl() {
		setCurrentUrl(mainTab.getUrl());
	}

	/**
	 * Shows (true) or hides (false) the network error view over the page.
	 */
	public final void showNetworkErrorView(boolean show) {
		// The null check covers calls that come before onCreate has found errorView.
		if (show) {
			errorUrl = mainTab.getUrl();
			errorView.setVisibility(View.VISIBLE);
		} else if (errorView != null) {
			errorView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The retry reloads the URL that failed; loadUrl hides the error view first.
		if (v.getId() == R.id.mainErrorRetry && errorUrl != null) {
			loadUrl(errorUrl);
		}
	}

	@Override
	public void onRefresh() {
		reloadPage();
		// The refresh indicator is hidden by a runnable one second later rather than when the page
		// finishes.
		handler.postDelayed(new HideRefreshRunnable(this), 1000);
	}

	@Override
	public boolean onSearchRequested() {
		if (!searchMode) {
			searchMode = true;
			drawerLayout.closeDrawer(drawerContainer);
			DrawerToggleListener.setSearchMode(drawerListener, true);
			SearchFragment fragment = new SearchFragment();
			fragment.searchInput = drawerListener.searchField;
			// Tagging lets onBackStackChanged see whether the fragment is gone, and the
			// "main_search" entry lets back pop it by name.
			getSupportFragmentManager().beginTransaction().add(R.id.mainSearchContainer, fragment, "search")
					.addToBackStack("main_search").commit();
			handler.post(new ShowKeyboardRunnable(this));
		}
		return true;
	}

	@Override
	public void onBackStackChanged() {
		// The search fragment pops itself once a result opens.
		if (searchMode && getSupportFragmentManager().findFragmentByTag("search") == null) {
			searchMode = false;
			DrawerToggleListener.setSearchMode(drawerListener, false);
			hideKeyboard();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// In search mode the home button falls through to super instead of toggling the drawer.
		if (item.getItemId() == android.R.id.home && !searchMode) {
			if (drawerLayout.isDrawerOpen(drawerContainer)) {
				drawerLayout.closeDrawer(drawerContainer);
			} else {
				drawerLayout.openDrawer(drawerContainer);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.menu_tab_settings) {
			tabFragment.dismiss();
			openAppPage("settings");
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// The order matters: an open drawer, then search, then a full-screen custom view, then
		// page history, and only then leaving.
		if (drawerLayout.isDrawerOpen(drawerContainer)) {
			drawerLayout.closeDrawer(drawerContainer);
		} else if (searchMode) {
			// Inclusive pops the "main_search" entry itself; onBackStackChanged then resets
			// searchMode and hides the keyboard.
			getSupportFragmentManager().popBackStack("main_search", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		} else if (hasCustomView()) {
			hideCustomView();
		} else if (mainTab.canGoBack()) {
			mainTab.goBack();
		} else if (backPressedOnce) {
			finish();
		} else {
			// A second back within two seconds leaves the app.
			backPressedOnce = true;
			showShortToast(R.string.main_back_to_exit);
			// onDestroy removes message 1 if it is still pending.
			handler.sendEmptyMessageDelayed(1, 2000);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1005) {
			// ZUMBrowser hands back a home page to show here; none means the home page itself. Its
			// new-tab flag opens that page in a new tab.
			boolean newTab = BrowserTab.isNewTabRequested();
			// The flag is cleared even when the result is not OK, so a stale request cannot affect
			// a later answer.
			BrowserTab.setNewTabRequested(false);
			if (resultCode == RESULT_OK) {
				String url = data == null ? null : data.getStringExtra("url");
				if (newTab) {
					openNewTab(this);
				}
				attachTab(this, mainTab);
				loadUrl(url != null ? url : getString(R.string.homepage_url));
			}
			// Updated whatever the result, since ZUMBrowser may have added or closed tabs.
			tabCountText.setText("" + tabManager.openTabs.size());
		} else if (requestCode == REQUEST_START_GUIDE) {
			// Leaving the guide without Done leaves the app.
			if (resultCode == RESULT_OK) {
				showStartDialogs();
			} else {
				finish();
			}
		} else if (requestCode == 1002) {
			// Used for every app screen and settings, so the main tab picks up changed settings
			// and the tab caches are emptied.
			BrowserSettings.loadSettings();
			BrowserSettings.applyWebViewSettings(mainTab);
			tabManager.clearTabCaches();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-armed on every resume; the paths that leave for the app's own screens clear it again.
		cleanupOnLeave = true;
		stateSaved = false;
		tabCountText.setText("" + tabManager.openTabs.size());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Fragment transactions are refused from here until resumed.
		stateSaved = true;
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		// Checking identity keeps a newer screen's registration when an older instance is
		// destroyed later.
		AppConfigHolder appConfig = ((ZUMApp) getApplication()).appConfig;
		if (appConfig.listener == this) {
			appConfig.listener = null;
		}
		// Dismissing here keeps dialogs from outliving their window.
		dialogManager.dismissAll();
		handler.removeMessages(1);
		super.onDestroy();
		// Leaving for good, not for a page of our own: the tabs go too.
		if (cleanupOnLeave && isFinishing()) {
			TabManager.releaseInstance();
		}
	}
}
