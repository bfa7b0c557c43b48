/*
 * Runs a lightweight browser activity that shows one BrowserTab with a title, a bottom bar that
 * appears on scroll, and toolbar buttons. onCreate finishes any earlier instance, builds the tab
 * and registers it in the shared TabManager. It then loads the intent's data url, with a Referer
 * header if one is given, unless saved state restores a page. loadUrl sends urls that match the
 * app's own scheme pattern to ZUMMain and loads the rest in place. onDestroy detaches the tab and
 * removes it from TabManager. Each button click also sends one analytics event naming the button.
 */
package com.evvotia.android.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.dortevia.sdk.Dortevia;
import com.evvotia.android.search.browser.BaseBrowser;
import com.evvotia.android.search.pref.MainPreferenceActivity;
import com.evvotia.android.weblib.base.WebViewEx;

import java.lang.reflect.Field;
import java.util.HashMap;

import unnamed.DisplayUtils;
import unnamed.MiniBrowserTouchListener;
import unnamed.SwipeDismissTouchListener;
import unnamed.UrlOverrideChecker;
import unnamed.ProgressWebViewClient;
import unnamed.TrackerType;
import unnamed.BrowserSettings;
import unnamed.ExternalUrlHandler;
import unnamed.TabManager;
import unnamed.BrowserTab;
import unnamed.OnScrollChangedCallback;
import unnamed.EventBuilder;

public class MiniBrowser extends BaseBrowser implements View.OnClickListener, OnScrollChangedCallback {

	/**
	 * Holds the most recently created instance. onDestroy clears it only if it still points to the
	 * dying activity.
	 */
	private static MiniBrowser instance;
	private static BaseBrowser currentBrowser;
	static void finishExisting() {
		if (instance != null) {
			instance.finish();
		}
	}

	private View tabContainer;
	private View bottomBarView;
	private SwipeDismissTouchListener navigationHelper;
	
	static void setCurrentBrowser (BaseBrowser browser) {
		currentBrowser = browser;
	}
	
	public BrowserTab webTab;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The older instance is finished before instance is replaced. Its later onDestroy leaves
		// the new reference alone because of the identity check there.
		finishExisting();
		instance = this;

		// Set before super.onCreate, so it is already true while the base class's onCreate runs.
		miniBrowserMode = true;
		super.onCreate(savedInstanceState);
		setupBrowserWindow();

		setContentView(R.layout.activity_minibrowser);

		WebViewEx webView = (WebViewEx) findViewById(R.id.webview);
		webView.setOnScrollChangedCallback(this);
		webView.setOnCreateContextMenuListener(this);

		ProgressWebViewClient webViewClient = new ProgressWebViewClient(this, this);
		setPageSession(webViewClient);

		// The progress bar is attached after construction, so the client has none until this line.
		webViewClient.progressBar = (ProgressBar) findViewById(R.id.progressBar);

		tabContainer = findViewById(R.id.tabView);
		webTab = new BrowserTab(webViewClient, webView);

		BrowserSettings.configureWebView(webView);
		BrowserSettings.applyWebViewSettings(webTab);

		WebSettings settings = webView.getSettings();
		// Applied after BrowserSettings, so these two settings stay off whatever that
		// configuration sets.
		settings.setSupportMultipleWindows(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(false);

		final TabManager tabManager = TabManager.getInstance(getApplication());
		// The contains check keeps a tab from being registered twice.
		if (!tabManager.tabs.contains(webTab)) {
			tabManager.tabs.add(webTab);
		}

		final WebViewFrameLayout webViewFrameLayout = (WebViewFrameLayout) findViewById(R.id.webViewFrameLayout);
		
		navigationHelper = new SwipeDismissTouchListener(this, webTab.getWebView(), (View) webViewFrameLayout.getParent(), tabContainer);

		webViewFrameLayout.setInterceptTouchEventListener(new MiniBrowserTouchListener (this));

		findViewById(R.id.zumCloseButton).setOnClickListener(this);
		findViewById(R.id.logo).setOnClickListener(this);

		Button zumMoreButton = (Button) findViewById(R.id.zumMoreButton);
		String category = getIntent().getStringExtra("category");
		if (category != null) {
			zumMoreButton.setText(category);
		} 

		zumMoreButton.setOnClickListener(this);

		findViewById(R.id.menu_reload).setOnClickListener(this);
		findViewById(R.id.btn_stop).setOnClickListener(this);
		findViewById(R.id.menu_download).setOnClickListener(this);
		findViewById(R.id.menu_settings).setOnClickListener(this);

		bottomBarView = findViewById(R.id.bottomBar);
		bottomBarView.setOnClickListener(this);

		Intent intent = getIntent();
		String url = intent.getDataString();
		
		// Kept so reload can load this url when the tab has no url yet.
		this.initialUrl = url;

		webTab.resume();
		webTab.getWebView().setVisibility(View.VISIBLE);

		// Returns early only when the restored tab has a url. An empty or failed restore falls
		// through to load the intent url.
		if (savedInstanceState != null) {
			try {
				Bundle webState = savedInstanceState.getBundle("savedTabState");
				webTab.getWebView().restoreState(webState);
				webTab.resume();
				webTab.getWebView().setVisibility(View.VISIBLE);
				if (webTab.getUrl() != null) {
					return;
				}
			} catch (Exception e) {
			}
		}
		
		String referer = intent.getStringExtra("referer");
		// With a non-empty Referer the url goes through the tab with that header. getBrowserTab
		// returns webTab, so the tab is never null here.
		if (referer != null && referer.length() != 0) {
			HashMap<String, String> header = new HashMap<String, String>();
			header.put("Referer", referer);

			BrowserTab tab = getBrowserTab();
			if (tab != null) {
				tab.resume();
				tab.loadUrlWithHeaders(url, header);
			}
		} else {
			loadUrl(url);
		}

		// Enables the hidden WebViewCore thread monitor on API 16-18
		if (android.os.Build.VERSION.SDK_INT >= 16) {
			if (android.os.Build.VERSION.SDK_INT <= 18) {
				try {
					Class<?> cls = Class.forName("android.webkit.WebViewCore");
					Field f = cls.getDeclaredField("sShouldMonitorWebCoreThread");
					f.setAccessible(true);
					Boolean b = (Boolean)f.get(cls); 
					b = true;
					f.setBoolean(cls, b);
				} catch (Exception e) {
				}
			}
		}
	}

	// Swaps the reload and stop buttons
	public final void setLoading(boolean loading) {
		try {
			// Exactly one of reload and stop is visible: stop while loading, reload otherwise.
			findViewById(R.id.menu_reload).setVisibility(loading ? View.GONE : View.VISIBLE);
			findViewById(R.id.btn_stop).setVisibility(loading ? View.VISIBLE : View.GONE);
		} catch (Exception e) {
		}
	}
	
	private String initialUrl;

	@Override
	public final View getContainerView() {
		return findViewById(R.id.layoutContainer);
	}
	
	@Override
	public final BrowserTab getBrowserTab() {
		return webTab;
	}
	
	public static SwipeDismissTouchListener getNavigationHelper(MiniBrowser br) {
		return br.navigationHelper;
	}

	@Override
	public void setTitle(CharSequence title) {
		TextView tv = (TextView) findViewById(R.id.titleTextView);
		if (tv != null) {
			// A null title shows the placeholder string instead of clearing the text.
			if (title == null) {
				title = getString(R.string.app_name_empty_placeholder);
			}
			tv.setText(title);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			View bottomBar = findViewById(R.id.bottomBar);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomBar.getLayoutParams();
			// Recomputed on every resume, so a toolbar setting changed elsewhere takes effect on
			// return: 46dp above the bottom toolbar, 10dp without it.
			if (BrowserSettings.isBottomToolbarEnabled()) {
				params.bottomMargin = DisplayUtils.dpToPx(46, this);
			} else {
				params.bottomMargin = DisplayUtils.dpToPx(10, this);
			}
			bottomBar.setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putBoolean("savedState", true);
		try {
			// Stored under "savedTabState", the key onCreate reads to restore the page.
			Bundle bundle = webTab.saveState();
			outState.putBundle("savedTabState", bundle);
		} catch (Exception e) {
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (webTab != null) {
			if (webTab.getWebView() != null) {
				// A plain WebViewClient replaces the progress client, which holds this activity,
				// before the tab is deactivated and unregistered.
				webTab.getWebView().setWebViewClient(new WebViewClient());
			}
			webTab.deactivate();
			webTab.stopLoading();
			
			TabManager.getInstance(getApplication()).tabs.remove(webTab);
			webTab = null;
		}

		if (instance == this) {
			instance = null;
		}
	}
	
	@Override
	public final boolean loadUrl(String url) {
		// The checker resolves the url against the app scheme pattern. STATE_NONE with urlMatched
		// 1 hands the url to ZUMMain and returns false; anything else returns the base class
		// result.
		UrlOverrideChecker checker = new UrlOverrideChecker(this);
		checker.setUrl(url);
		checker.urlPattern = getString(R.string.pattern_zumapp_url_scheme); 
		int state = checker.resolve();

		boolean loaded = false;
		if (state == ExternalUrlHandler.STATE_NONE && checker.urlMatched == 1) {
			openInMainActivity(url);
		} else {
			loaded = super.loadUrl(url);
		}
		return loaded;

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onClick(View v) {

		// -1 means no analytics event. Every handled button sets a label.
		int labelId = -1;

		switch (v.getId()) {
		case R.id.menu_reload: {
			labelId = R.string.ga_dim_share_clk_tabbar_refresh;
			if (webTab != null) {
				// With no url yet, for example after a failed first load, reload falls back to the
				// launch url.
				if (webTab.getUrl() == null) {
					loadUrl(initialUrl);
				} else {
					reloadPage();
				}
			}
			break;
		}

		case R.id.btn_stop: {
			labelId = R.string.ga_dim_share_clk_tabbar_stop;
			stopLoading();
			break;
		}

		case R.id.bottomBar: {
			labelId = R.string.ga_dim_share_clk_tabbar_back;
			// Tapping the bottom bar scrolls to the top. onVerticalScroll(0) then hides the bar,
			// because 0 is under the threshold.
			navigationHelper.setBottomBarVisible(true);
			scrollToTop();
			getWebView();
			onVerticalScroll(0);
			break;
		}

		case R.id.menu_download: {
			labelId = R.string.ga_dim_share_clk_tabbar_download;
			shareCurrentPage();
			break;
		}

		case R.id.menu_settings: {
			labelId = R.string.ga_dim_share_clk_tabbar_setting;
			Intent intent = new Intent(this, MainPreferenceActivity.class);
			// Request code 1002 is handled in onActivityResult to reapply settings.
			startActivityForResult(intent, 1002);
			break;
		}

		case R.id.zumMoreButton: {
			labelId = R.string.ga_dim_share_clk_tabbar_more_news;
			closeBrowser();
			break;
		}

		case R.id.zumCloseButton: {
			labelId = R.string.ga_dim_share_clk_tabbar_x;
			closeBrowser();
			break;
		}

		case R.id.logo: {
			labelId = R.string.ga_dim_share_clk_tabbar_zum;
			stopLoading();

			Intent intent = new Intent(this, ZUMMain.class);
			intent.putExtra("localRequest", true);
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(getString(R.string.main_activity_url)));
			startActivity(intent);

			finish();
			overridePendingTransition(0, R.anim.activity_close);
			break;
		}
		}

		// The event is sent after the action has run. A failure is only printed and does not undo
		// the action.
		if (labelId != -1)
			try {
				Tracker tracker = ((ZUMApp) getApplication())
						.getTracker(TrackerType.APP_TRACKER);
				if (tracker != null) {
					EventBuilder builder = new EventBuilder();
					builder.setCategory(getString(R.string.ga_cat_share_clk));
					builder.setAction(getString(labelId));
					// When the flag is set the event goes through Dortevia; otherwise the tracker
					// sends it directly.
					if (ZUMApp.dorteviaEnabled)
						Dortevia.logGAEvent(tracker, builder.build());
					else
						tracker.send(builder.build());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	public final void openInMainActivity(String url) {
		stopLoading();
		Intent intent = new Intent(this, ZUMMain.class);
		intent.putExtra("localRequest", true);
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri.parse(url));
		startActivity(intent);

		finish();
		overridePendingTransition(0, R.anim.activity_close);
	}

	private void closeBrowser() {
		stopLoading();
		getWebView().clearFocus();
		finish();
		overridePendingTransition(0, R.anim.activity_close);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Settings are reloaded, reapplied to the tab and the tab caches cleared whatever
		// resultCode is. Other request codes go to the base class.
		if (requestCode == 1002) {
			BrowserSettings.loadSettings();
			BrowserSettings.applyWebViewSettings(webTab);
			TabManager.getInstance(getApplication()).clearTabCaches();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public final void onVerticalScroll(int scrollTop) {
		// The threshold is 2 pixels: scrollTop 3 shows the bar, 2 or less hides it. The visibility
		// checks skip calls that would change nothing.
		if (scrollTop > 2 && bottomBarView.getVisibility() != View.VISIBLE) {
			bottomBarView.setVisibility(View.VISIBLE);
		} else if (scrollTop <= 2 && bottomBarView.getVisibility() == View.VISIBLE) {
			bottomBarView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onHorizontalScroll(int scrollLeft) {
	}

}
