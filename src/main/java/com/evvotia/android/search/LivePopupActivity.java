/*
 * Shows one event page in a popup WebView and records the state of the don't-show-again box under
 * the popup's id whenever the popup closes. buildPopupIntents checks each event in the app
 * config's popup list against the popup state manager, its active period and its repeat interval,
 * and makes one launch intent per event to show; launchPopupIntents starts them. Inside the popup,
 * handleZumScheme handles zumapp links by closing or by forwarding to ZUMBrowser, and
 * openExternalUrl hands other schemes to outside apps. Both leave through finish(), which calls
 * onDismiss so the flag is saved on every exit.
 */
package com.evvotia.android.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.evvotia.android.search.base.BaseFragmentActivity;
import com.evvotia.android.weblib.base.WebViewEx;
import com.evvotia.android.widget.ColorFilterButton;
import com.evvotia.android.widget.SpinnerProgressView;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.BaseWebViewClient;
import unnamed.AppConfigHolder;
import unnamed.AppPreferences;
import unnamed.BrowserSettings;
import unnamed.EventItem;
import unnamed.EventList;
import unnamed.LivePopupChromeClient;
import unnamed.LivePopupWebViewClient;

public class LivePopupActivity extends BaseFragmentActivity
		implements View.OnClickListener, PopupWindow.OnDismissListener {

	private WebViewEx webView;

	/**
	 * Both clients are built at field initialisation with this activity, so they exist before
	 * onCreate attaches them to the web view.
	 */
	private BaseWebViewClient webViewClient = new LivePopupWebViewClient(
			LivePopupActivity.this);
	WebChromeClient webChromeClient = new LivePopupChromeClient(
			LivePopupActivity.this);
	private SpinnerProgressView progressView;
	private CheckBox dontShowCheckBox;
	private ColorFilterButton reloadButton;
	private String url;
	private int popupId;
	/**
	 * Set true only through markPageLoaded and reset to false when the reload button is pressed.
	 */
	private boolean pageLoaded;

	public static int getPopupId(LivePopupActivity activity) {
		return activity.popupId;
	}

	public static CheckBox getDontShowCheckBox(LivePopupActivity activity) {
		return activity.dontShowCheckBox;
	}

	public static ColorFilterButton getReloadButton(LivePopupActivity activity) {
		return activity.reloadButton;
	}

	public static SpinnerProgressView getProgressView(LivePopupActivity activity) {
		return activity.progressView;
	}

	public static boolean isPageLoaded(LivePopupActivity activity) {
		return activity.pageLoaded;
	}

	/**
	 * Always returns true.
	 */
	public static boolean markPageLoaded(LivePopupActivity activity) {
		activity.pageLoaded = true;
		return true;
	}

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
		// Set before super.onCreate, so popupMode is already true while the base class's onCreate
		// runs.
		popupMode = true;
		super.onCreate(savedInstanceState);
		setupWindow();

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and then installed whole as the content view at setContentView
		// below.
		LinearLayout baseLayout = (LinearLayout) inflater.inflate(
				R.layout.tab_webview_default, null);

		webView = (WebViewEx) baseLayout.findViewById(R.id.webview);
		BrowserSettings.configureWebView(webView);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);

		progressView = (SpinnerProgressView) baseLayout
				.findViewById(R.id.progressBar);
		progressView.setSpinning(false);

		dontShowCheckBox = (CheckBox) baseLayout
				.findViewById(R.id.dont_show_again_checkbox);
		baseLayout.findViewById(R.id.zumCloseButton).setOnClickListener(
				this);
		reloadButton = (ColorFilterButton) baseLayout
				.findViewById(R.id.popup_reload_button);
		reloadButton.setOnClickListener(this);

		setContentView(baseLayout);

		// The url extra may be null if the starter omits it; popupId falls back to 0. Intents from
		// buildPopupIntents always carry both extras.
		url = getIntent().getStringExtra("url");
		popupId = getIntent().getIntExtra("id", 0);
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		// Back walks the web history first and finishes only from the first page, which also saves
		// the show flag.
		if (webView.canGoBack())
			webView.goBack();
		else
			finish();
	}

	/**
	 * Returns the query parameter when Uri finds one. Otherwise it scans the raw string for the
	 * first occurrence of the name past position 0, skips the name plus one character for '=', and
	 * reads up to the next '&' or the end. For example "x;url=abc&z=1" gives "abc". Any exception
	 * is swallowed and the value found so far is returned.
	 */
	private static String getUrlParameter(String url, Uri uri, String param) {
		String value = uri.getQueryParameter(param);
		try {
			if (value == null) {
				int index = url.indexOf(param);
				if (index > 0) {
					int p = index + param.length() + 1;
					int i = url.indexOf('&', p);
					if (i != -1) {
						value = url.substring(p, i);
					} else {
						value = url.substring(p);
					}
				}
			}
		} catch (Exception e) {
		}
		return value;
	}

	@SuppressLint("DefaultLocale")
	public final boolean handleZumScheme(final String url) {
		try {
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme().toLowerCase();
			if ("zumapp".equals(scheme)) {

				final String host = uri.getLastPathSegment();
				if ("LivePopup".equals(host)) {
					String action = getUrlParameter(url, uri, "m");
					final String newUrl = getUrlParameter(url, uri, "url");

					if (action.equals("close")) {
						finish();
					} else if (action.equals("move")) {
						Intent intent = new Intent(LivePopupActivity.this,
								ZUMBrowser.class);
						intent.setAction("android.intent.action.VIEW");
						intent.setData(Uri.parse(newUrl));
						intent.putExtra("localRequest", true);
						// CLEAR_TOP with SINGLE_TOP reuses a running ZUMBrowser in the task and
						// clears the activities above it, instead of stacking a new copy.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);

						// The flag is saved before the browser starts; finish() below saves it
						// again through onDismiss.
						try {
							((ZUMApp) getApplication()).appConfig
									.saveShowFlag(popupId, dontShowCheckBox.isChecked());
						} catch (Exception e) {
						}

						startActivity(intent);

						finish();

					}
				} else {
					Intent intent = new Intent(LivePopupActivity.this,
							ZUMBrowser.class);
					intent.setAction("android.intent.action.VIEW");
					intent.setData(Uri.parse(url));
					intent.putExtra("localRequest", true);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);

					try {
						((ZUMApp) getApplication()).appConfig.saveShowFlag(popupId,
								dontShowCheckBox.isChecked());
					} catch (Exception e) {
					}

					startActivity(intent);

					finish();
				}

				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Returns 1 when an activity was started and 0 when the url should stay in the web view:
	 * about:, http/https/file without a store host, or a store link whose launch failed. It
	 * returns -1 after a toast when nothing could open the url.
	 */
	public final int openExternalUrl(String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		if (scheme.compareToIgnoreCase("about") == 0) {
			return 0;
		} else if (scheme.compareToIgnoreCase("http") == 0
				|| scheme.compareToIgnoreCase("https") == 0
				|| scheme.compareToIgnoreCase("file") == 0) {

			if (host == null)
				return 0;

			if (host.toLowerCase().matches("market\\.android\\.com|play\\.google\\.com")) {
				String path = uri.getPath();
				url = url.replace(String.format("%s://%s/", scheme, host), "");
				url = url.replaceAll("^stor(e$|e/(apps/)?)", "");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse(String.format("market://%s", url)));
				try {
					startActivity(intent);
					return 1;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return 0;
		}

		Intent intent = null;
		try {
			if (scheme.compareToIgnoreCase("intent") == 0) {
				// The parsed intent gets the browsable category, and its component, selector and
				// read/write URI grant flags are cleared. Only activities that accept browsable
				// intents can receive it, and it carries no URI grants.
				intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);
				intent.setFlags(intent.getFlags()
						& ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
								| Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
			} else {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uri);
			}
			startActivity(intent);
			return 1;
		} catch (ActivityNotFoundException e) {

			String appName = null;
			// intent is non-null here, because only startActivity can throw
			// ActivityNotFoundException and it runs after intent is assigned.
			String packageName = intent.getPackage();
			String appId = null;
			try {
				// getQueryParameter throws on opaque URIs such as intent: urls, so those leave the
				// value null.
				appId = uri.getQueryParameter("appid");
			} catch (Exception e2) {
			}
			try {
				appName = uri.getQueryParameter("appname");
			} catch (Exception e2) {
			}

			// The intent's own package takes precedence over the "appid" parameter
			if (packageName != null)
				appId = packageName;

			if (appId != null)
				try {
					// An empty id skips the store fallback and ends at the toast.
					if (appId.length() > 0) {
						intent = new Intent(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setData(Uri.parse(String.format(
								"market://details?id=%s", appId)));
						startActivity(intent);
						return 1;
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}

		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		String msg = getString(R.string.error_app_not_found_simple);
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		return -1;
	}

	@Override
	public void onDismiss() {
		try {
			progressView.setSpinning(false);
		} catch (Exception e) {
		}
		try {
			((ZUMApp) getApplication()).appConfig
					.saveShowFlag(popupId, dontShowCheckBox.isChecked());
		} catch (Exception e) {
		}
	}

	/**
	 * Each intent starts for result with request code 2000 and no transition. The loop stops at
	 * the first null element, and an exception stops the remaining launches.
	 */
	public static void launchPopupIntents(Activity activity,
			ArrayList<Intent> intents) {
		try {
			for (Intent intent : intents) {
				if (intent == null)
					break;
				activity.startActivityForResult(intent, 2000);
				activity.overridePendingTransition(0, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty event list gives an empty result. On an exception the intents gathered so far are
	 * returned.
	 */
	public static ArrayList<Intent> buildPopupIntents(Activity activity) {
		ArrayList<Intent> intents = new ArrayList<Intent>();
		try {
			AppConfigHolder appConfig = ((ZUMApp) activity.getApplication()).appConfig;
			EventList eventList = appConfig.popupData;
			int count = eventList.events.size();
			if (count > 0) {
				String currentVersion = appConfig.infoData.currentVersionName;
				SharedPreferences prefs = AppPreferences.getInstance(
						activity.getApplicationContext()).prefs;

				// -1 marks a missing install time, which becomes a null installDate for
				// isWithinTerm.
				long installTimestamp = prefs.getLong("currentVersionInstallTime", -1);
				Date installDate = (installTimestamp == -1) ? null : new Date(
						installTimestamp);
				int i = 0;
				int n = count;
				while (i < n) {
					EventItem e = eventList.events.get(i);
					int eventId = e.id;
					// The state manager is opened lazily before each query.
					if (!appConfig.popupStateManager.isOpen())
						appConfig.popupStateManager.open();
					if (appConfig.popupStateManager
							.shouldShowPopup(eventId)) {
						// 노출되어있는 것

						eventId = e.id;
						if (!appConfig.popupStateManager.isOpen())
							appConfig.popupStateManager.open();
						Date shownTime = appConfig.popupStateManager
								.getLastShowTime(eventId);

						boolean display = true;
						// An event qualifies if it is inside its own period or inside its term
						// counted from the install date. If it was never shown, it is displayed.
						if (e.isWithinPeriod() || e.isWithinTerm(installDate)) {
							// 기간안에 있음
							if (shownTime == null) { // 노출해본적이 없다.
								display = true;
							} else { // 노출해본적이 있다면, 특정일 이하 이면 false
								Calendar calNow = Calendar.getInstance();
								Calendar cal = Calendar.getInstance();
								cal.setTime(shownTime);
								cal.add(Calendar.DAY_OF_MONTH, e.display);
								// Shown again only after display days have passed. If it was last
								// shown on the 1st with display 3, the limit is the 4th at the
								// same time, so it appears after that. A display of 0 or less
								// never repeats.
								if (calNow.after(cal) && e.display > 0)
									display = true;
								else
									display = false;
							}
						} else {
							// 기간안에 없음
							display = false;
						}

						if (display) {
							// The page url is chosen for the current app version name.
							String eventUrl = e.getUrlForVersion(currentVersion);

							eventId = e.id;
							Intent intent = new Intent(activity,
									LivePopupActivity.class);
							intent.putExtra("url", eventUrl);
							intent.putExtra("id", eventId);
							intents.add(intent);

							n++;
						}
					}
					i++;
				}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		return intents;
	}

	@Override
	public void finish() {
		// onDismiss runs before super.finish, so the show flag is saved on every close path. The
		// zero transition removes the close animation.
		onDismiss();
		super.finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.zumCloseButton) {
			finish();
		} else {
			// Any click other than close comes from the reload button, the only other view given
			// this listener.
			pageLoaded = false;
			String url = webView.getUrl();
			// Reloads the page currently shown, falling back to the launch url when nothing has
			// loaded yet.
			if (url == null)
				url = this.url;
			webView.loadUrl(url);
		}
	}

}
