/*
 * Tests the page-level behaviour shared by the browser screens, driven through a ZUMBrowser opened
 * on one article URL. setUp takes the WebView's clients from that browser, and each test calls
 * their callbacks directly. Tests then answer the resulting dialogs through helpers that press a
 * button and run the main looper, and check permission requests, started intents, queued
 * downloads, stored decisions and tab state. Other helpers search view trees by type or by text,
 * read the only queued download, and round-trip a Bundle through a Parcel.
 */
package com.evvotia.android.search;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.evvotia.android.weblib.base.WebViewEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.BrowserSettings;
import unnamed.BrowserTab;
import unnamed.GeolocationPermissionDb;
import unnamed.HistoryManager;
import unnamed.TabManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page jobs every browser screen shares (BaseBrowser, BrowserTab, BrowserChromeClient), here in
 * the tabbed browser; the WebView's client callbacks are called as the WebView would call them.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserCoreTest
{
	/**
	 * The article every test opens; its host is also the one treated as the portal in the
	 * geolocation test.
	 */
	static final String PAGE = "http://m.portal.example/article/1";

	private Application app;
	private ZUMBrowser browser;
	private WebViewEx webView;
	private WebViewClient client;
	private WebChromeClient chrome;

	@Before
	public void setUp()
	{
		app = RuntimeEnvironment.getApplication();
		// The clients are taken from this browser's own WebView, so every callback a test makes
		// reaches this same browser instance.
		browser = ZumBrowserTest.open(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE)));
		webView = (WebViewEx) browser.getWebView();
		client = webView.getWebViewClient();
		chrome = shadowOf(webView).getWebChromeClient();
	}

	static AlertDialog latestDialog()
	{
		// The cast assumes the latest dialog is an android.app.AlertDialog; any other type fails
		// with ClassCastException.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void click(AlertDialog dialog, int which)
	{
		// Button handlers may post further work, so the main looper runs until idle before the
		// test looks for the next dialog or request.
		dialog.getButton(which).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static <T extends View> T find(View view, Class<T> type)
	{
		// Depth-first in child order, with the root itself included; the first match wins, and
		// null means the tree has none.
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	private ContextMenuBuilder longPress(int type, String url)
	{
		// The hit-test result is set before the menu is built, so the menu is made for that
		// element type and URL.
		shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(type, url));
		ContextMenuBuilder menu = new ContextMenuBuilder(browser);
		browser.onCreateContextMenu(menu, webView, null);
		return menu;
	}

	@Test
	public void linkContextMenuOpensCopiesAndOpensInANewTab()
	{
		String link = "http://m.portal.example/article/2";
		ContextMenuBuilder menu = longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, link);
		assertNull("links have no download item", menu.findItem(R.id.contextmenu_open_download));

		// Open replaces the current page, so the WebView's last loaded URL must become the link.
		menu.performIdentifierAction(R.id.contextmenu_open_in, 0);
		assertEquals(link, shadowOf(webView).getLastLoadedUrl());
		menu.performIdentifierAction(R.id.contextmenu_open_copy, 0);
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		menu.performIdentifierAction(R.id.contextmenu_open_tab, 0);
		TabManager tabs = TabManager.getInstance(app);
		// Now the first tab plus the new one, and the new one is current at index 1. A new browser
		// activity is started for it with the link as its data.
		assertEquals(2, tabs.openTabs.size());
		Intent started = shadowOf(browser).getNextStartedActivity();
		assertEquals(ZUMBrowser.class.getName(), started.getComponent().getClassName());
		assertEquals(link, started.getDataString());
		assertEquals(1, tabs.getCurrentIndex());
	}

	@Test
	public void imageDownloadAsksForStorageThenQueuesTheFile()
	{
		String image = "http://m.portal.example/img/cat.jpg";
		ContextMenuBuilder menu = longPress(WebView.HitTestResult.IMAGE_TYPE, image);
		// The download item exists only for images, and its title begins with "Image ".
		assertTrue(menu.findItem(R.id.contextmenu_open_download).getTitle().toString().startsWith("Image "));
		menu.performIdentifierAction(R.id.contextmenu_open_download, 0);

		// The permission has not been granted yet, so the app first shows its own explanation
		// dialog; its positive button then requests the permission with code 1.
		AlertDialog ask = latestDialog();
		assertEquals(app.getString(R.string.permission_storage_message),
				((TextView) ask.findViewById(R.id.text_message)).getText().toString());
		click(ask, DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, shadowOf(browser).getLastRequestedPermission().requestCode);

		// The grant is set before the result arrives, because the retried download runs through
		// DownloadHelper, which checks the permission again.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		browser.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_GRANTED});
		DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// Only after the grant does the download reach DownloadManager, queued with the image URL.
		assertEquals(image, queued(manager, DownloadManager.COLUMN_URI));
	}

	/** The loop a page download goes through: ask, refuse, point to the settings, then download. */
	@Test
	public void pageDownloadPermissionLoop()
	{
		String file = "http://m.portal.example/files/report.zip";
		String cd = "attachment; filename=report.zip";
		// The content disposition begins with "attachment", so DownloadHelper skips the viewer
		// check and goes straight to the permission check.
		shadowOf(webView).getDownloadListener().onDownloadStart(file, "UA", cd, "application/zip", 10);
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		browser.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_DENIED});
		// Denying the request shows this toast.
		assertEquals(app.getString(R.string.storage_permission_denied_always), ShadowToast.getTextOfLatestToast());

		// asked once already and refused: a snackbar leads to the app's settings instead
		AlertDialog first = latestDialog();
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		shadowOf(webView).getDownloadListener().onDownloadStart(file, "UA", cd, "application/zip", 10);
		// The latest dialog is the same object as before, which proves no second explanation
		// dialog was shown.
		assertEquals(first, latestDialog());
		// The snackbar is found by its text. Its action is taken as the second child of the text's
		// parent, and clicking it must start the app details settings screen.
		TextView message = findText(browser.getWindow().getDecorView(), app.getString(R.string.storage_permission_snackbar));
		assertNotNull(message);
		((ViewGroup) message.getParent()).getChildAt(1).performClick();
		Intent settings = shadowOf(browser).getNextStartedActivity();
		assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// With the permission granted, the same call queues the file at once, titled with the name
		// from the header.
		shadowOf(webView).getDownloadListener().onDownloadStart(file, "UA", cd, "application/zip", 10);
		DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals("report.zip", queued(manager, DownloadManager.COLUMN_TITLE));
	}

	/** The one download queued, its column. */
	static String queued(DownloadManager manager, String column)
	{
		// Fails unless exactly one download is queued, so a test that queued none or two breaks
		// here rather than on a later column read.
		android.database.Cursor cursor = manager.query(new DownloadManager.Query());
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		return cursor.getString(cursor.getColumnIndex(column));
	}

	/** A saved state as the system keeps it: written out and read back. */
	static Bundle parcelled(Bundle state)
	{
		android.os.Parcel parcel = android.os.Parcel.obtain();
		state.writeToParcel(parcel, 0);
		// The parcel must be rewound to position 0, or createFromParcel would start reading after
		// the written data.
		parcel.setDataPosition(0);
		// The copy is a separate Bundle, and writing one fails on values that cannot be parcelled,
		// so saveState must hold only parcelable values.
		Bundle copy = Bundle.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}

	static TextView findText(View view, String text)
	{
		// Only an exact match on the full text counts.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return (TextView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				TextView found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void fileUploadAsksForCameraAndStorageThenHandsThePickToThePage()
	{
		final Uri[][] picked = new Uri[1][];
		// The file chooser params are null. A true result means the browser keeps the callback to
		// answer later.
		assertTrue(chrome.onShowFileChooser(webView, new ValueCallback<Uri[]>()
		{
			@Override
			public void onReceiveValue(Uri[] value)
			{
				picked[0] = value;
			}
		}, null));
		// The explanation dialog comes first, then a single request with code 2 asks for camera
		// and storage together.
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, shadowOf(browser).getLastRequestedPermission().requestCode);
		browser.onRequestPermissionsResult(2, new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

		// With both granted, a chooser is started for result with code 1009. Its result, carrying
		// a content Uri, must reach the page's callback as a one-element array.
		org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(browser).getNextStartedActivityForResult();
		assertEquals(1009, chooser.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		Uri photo = Uri.parse("content://media/external/images/1");
		shadowOf(browser).receiveResult(chooser.intent, android.app.Activity.RESULT_OK, new Intent().setData(photo));
		assertArrayEquals(new Uri[] {photo}, picked[0]);
	}

	@Test
	public void aPickArrivingAfterTheBrowserWasRecreatedIsDropped()
	{
		// No chooser was opened on this instance, so no callback is waiting. The result must be
		// ignored without the activity throwing or finishing.
		browser.onActivityResult(1009, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		assertFalse(browser.isFinishing());
	}

	@Test
	public void geolocationIsAskedRememberedAndForgotten()
	{
		final List<String> answers = new ArrayList<String>();
		GeolocationPermissions.Callback callback = new GeolocationPermissions.Callback()
		{
			@Override
			public void invoke(String origin, boolean allow, boolean retain)
			{
				answers.add(origin + " " + allow);
			}
		};
		String origin = "http://maps.other.example/";
		chrome.onGeolocationPermissionsShowPrompt(origin, callback);
		AlertDialog prompt = latestDialog();
		// Remember is ticked so that the allow is stored for the origin.
		find(prompt.getWindow().getDecorView(), CheckBox.class).setChecked(true);
		click(prompt, DialogInterface.BUTTON_POSITIVE);
		// the app itself has no location permission yet: why, then the system's question
		AlertDialog why = latestDialog();
		assertNotSame(prompt, why);
		click(why, DialogInterface.BUTTON_POSITIVE);
		// Code 3 is the location request. After the grant, the page's callback receives allow and
		// the store holds 1 for the origin.
		assertEquals(3, shadowOf(browser).getLastRequestedPermission().requestCode);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		browser.onRequestPermissionsResult(3, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
				new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals(origin + " true", answers.get(0));
		assertEquals(1, GeolocationPermissionDb.getPermission(app, origin));

		chrome.onGeolocationPermissionsShowPrompt(origin, callback);
		// A stored 1 is answered from the store: the latest dialog is still the explanation
		// dialog, and the callback gets true again.
		assertEquals("remembered: no new prompt", why, latestDialog());
		assertEquals(origin + " true", answers.get(1));

		try
		{
			GeolocationPermissionDb.clearAllPermissions(app);
		}
		catch (UnsupportedOperationException noWebViewProvider)
		{
			// the WebView's own store is not there under Robolectric; the app's is cleared first
		}
		// After clearing, the origin is asked again. Denying without remember stores nothing,
		// hence -1.
		chrome.onGeolocationPermissionsShowPrompt(origin, callback);
		AlertDialog again = latestDialog();
		assertNotSame(why, again);
		click(again, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(origin + " false", answers.get(2));
		assertEquals(-1, GeolocationPermissionDb.getPermission(app, origin));

		// the portal itself is allowed without a prompt when the setting is on
		AppPreferences.getInstance(app).prefs.edit().putBoolean("useGeoLocation", true).commit();
		chrome.onGeolocationPermissionsShowPrompt("http://m.portal.example/", callback);
		assertEquals("http://m.portal.example/ true", answers.get(3));
		// The latest dialog is unchanged, which shows no prompt was made for the portal origin.
		assertEquals(again, latestDialog());
		// another site whose name merely has the portal's in it is asked
		chrome.onGeolocationPermissionsShowPrompt("http://myportal.example/", callback);
		// A host that merely contains the portal's name gets a new prompt and, still unanswered,
		// adds nothing, so the answer count stays at 4.
		assertNotSame(again, latestDialog());
		assertEquals(4, answers.size());
	}

	/** Each origin keeps its own decision, however alike two origins are. */
	@Test
	public void geolocationDecisionsKeepToTheirOwnOrigin()
	{
		// Origins are compared exactly: a hyphen against an underscore, or a difference in case,
		// reads as no decision (-1).
		GeolocationPermissionDb.setPermission(app, "http://my-blog.example/", false);
		assertEquals(-1, GeolocationPermissionDb.getPermission(app, "http://my_blog.example/"));
		assertEquals(-1, GeolocationPermissionDb.getPermission(app, "http://MY-BLOG.example/"));
		GeolocationPermissionDb.setPermission(app, "http://my_blog.example/", true);
		assertEquals(1, GeolocationPermissionDb.getPermission(app, "http://my_blog.example/"));
		// Storing for the underscore origin leaves the hyphen origin's earlier deny, 0, untouched.
		assertEquals(0, GeolocationPermissionDb.getPermission(app, "http://my-blog.example/"));
	}

	@Test
	public void sslErrorDialogProceedsCancelsAndShowsTheCertificate()
	{
		// A certificate whose issuer is unknown, reported as SSL_UNTRUSTED, so the details dialog
		// must show the untrusted text.
		SslCertificate certificate = new SslCertificate("CN=m.portal.example", "CN=Unknown CA", new Date(), new Date());
		SslErrorHandler first = Shadow.newInstanceOf(SslErrorHandler.class);
		client.onReceivedSslError(webView, first, new SslError(SslError.SSL_UNTRUSTED, certificate, PAGE));
		AlertDialog warning = latestDialog();
		// The neutral button opens a second dialog with the certificate details, and its positive
		// button closes it.
		click(warning, DialogInterface.BUTTON_NEUTRAL);
		AlertDialog details = latestDialog();
		assertNotSame(warning, details);
		assertNotNull(findText(details.getWindow().getDecorView(), app.getString(R.string.ssl_untrusted)));
		click(details, DialogInterface.BUTTON_POSITIVE);

		// A fresh warning for the same handler; its positive button must call proceed.
		client.onReceivedSslError(webView, first, new SslError(SslError.SSL_UNTRUSTED, certificate, PAGE));
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(shadowOf(first).wasProceedCalled());

		SslErrorHandler second = Shadow.newInstanceOf(SslErrorHandler.class);
		// An expired certificate refused with the negative button: cancel is called and proceed is
		// not.
		client.onReceivedSslError(webView, second, new SslError(SslError.SSL_EXPIRED, certificate, PAGE));
		click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(shadowOf(second).wasCancelCalled());
		assertFalse(shadowOf(second).wasProceedCalled());
	}

	/** A tab no screen shows leaves no page waiting: its SSL errors are refused, its dialogs left to the WebView. */
	@Test
	public void aTabWithoutItsScreenLeavesNoPageWaiting()
	{
		// A tab made by the manager that no screen shows; its SSL error must be cancelled at once,
		// with no dialog.
		BrowserTab other = TabManager.getInstance(app).createTab(null);
		WebViewEx view = other.getWebView();
		SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
		SslCertificate certificate = new SslCertificate("CN=m.portal.example", "CN=Unknown CA", new Date(), new Date());
		view.getWebViewClient().onReceivedSslError(view, handler, new SslError(SslError.SSL_UNTRUSTED, certificate, PAGE));
		assertTrue(shadowOf(handler).wasCancelCalled());

		// After activate the tab's view has a chrome client. Each JS handler must return false,
		// which under the WebChromeClient contract leaves the dialog to the WebView.
		other.activate();
		WebChromeClient otherChrome = shadowOf(view).getWebChromeClient();
		JsResult.ResultReceiver receiver = new JsResult.ResultReceiver()
		{
			@Override
			public void onJsResultComplete(JsResult result)
			{
			}
		};
		assertFalse(otherChrome.onJsAlert(view, PAGE, "Saved.", new JsResult(receiver)));
		assertFalse(otherChrome.onJsConfirm(view, PAGE, "Delete?", new JsResult(receiver)));
		assertFalse(otherChrome.onJsPrompt(view, PAGE, "Name?", "kim", new JsPromptResult(receiver)));
	}

	@Test
	public void httpAuthAsksForNameAndPassword()
	{
		final List<String> answers = new ArrayList<String>();
		// useHttpAuthUsernamePassword returns false, so there are no stored credentials and the
		// dialog must ask.
		HttpAuthHandler handler = new HttpAuthHandler()
		{
			@Override
			public boolean useHttpAuthUsernamePassword()
			{
				return false;
			}

			@Override
			public void proceed(String user, String password)
			{
				answers.add(user + ":" + password);
			}

			@Override
			public void cancel()
			{
				answers.add("cancel");
			}
		};
		client.onReceivedHttpAuthRequest(webView, handler, "m.portal.example", "members");
		AlertDialog dialog = latestDialog();
		// The text names the host passed to the callback; the realm does not appear in it.
		assertEquals("m.portal.example asks for a user name and password.",
				((TextView) dialog.findViewById(R.id.http_auth_desc)).getText().toString());
		((EditText) dialog.findViewById(R.id.http_auth_username)).setText("kim");
		((EditText) dialog.findViewById(R.id.http_auth_password)).setText("secret");
		click(dialog, DialogInterface.BUTTON_POSITIVE);

		client.onReceivedHttpAuthRequest(webView, handler, "m.portal.example", "members");
		click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		// Both answers arrive in order: the credentials from the first dialog, then cancel from
		// the second dialog's negative button.
		assertEquals("[kim:secret, cancel]", answers.toString());
	}

	@Test
	public void pageAlertAndConfirmAreAnswered()
	{
		final List<Boolean> results = new ArrayList<Boolean>();
		JsResult.ResultReceiver receiver = new JsResult.ResultReceiver()
		{
			@Override
			public void onJsResultComplete(JsResult result)
			{
				results.add(result.getResult());
			}
		};
		// A true result means the browser shows its own dialog with the message and answers the
		// JsResult itself.
		assertTrue(chrome.onJsAlert(webView, PAGE, "Saved.", new JsResult(receiver)));
		assertNotNull(findText(latestDialog().getWindow().getDecorView(), "Saved."));
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(chrome.onJsConfirm(webView, PAGE, "Delete?", new JsResult(receiver)));
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		// Alert OK and confirm positive both confirm the result, and each is recorded as true.
		assertEquals("[true, true]", results.toString());

		JsResult refused = new JsResult(receiver);
		chrome.onJsConfirm(webView, PAGE, "Delete?", refused);
		click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		// The negative button cancels the result, and the shadow records the cancel.
		assertTrue(shadowOf(refused).wasCancelled());
	}

	@Test
	public void fullscreenVideoCoversTheWindowUntilBack()
	{
		final boolean[] hidden = new boolean[1];
		View video = new View(browser);
		// The chrome client must supply a video progress view, checked before any video is shown.
		assertNotNull(chrome.getVideoLoadingProgressView());
		chrome.onShowCustomView(video, new WebChromeClient.CustomViewCallback()
		{
			@Override
			public void onCustomViewHidden()
			{
				hidden[0] = true;
			}
		});
		assertTrue(browser.hasCustomView());
		// The video sits in the full-window container, whose parent is the decor view.
		assertEquals(browser.getWindow().getDecorView(), video.getParent().getParent());
		// Back while a view is shown only hides it: the callback fires, the container leaves the
		// decor view, and the activity does not finish.
		browser.onBackPressed();
		assertTrue(hidden[0]);
		assertNull(video.getParent().getParent());
		assertFalse(browser.isFinishing());
	}

	@Test
	public void aSecondTitleBarTakesThePlaceOfTheFirst()
	{
		View first = new View(browser);
		View second = new View(browser);
		// Setting a second embedded title bar removes the first from the WebView and keeps only
		// the second.
		assertTrue(webView.setEmbeddedTitleBar(first));
		assertTrue(webView.setEmbeddedTitleBar(second));
		assertNull(first.getParent());
		assertEquals(webView, second.getParent());
		assertEquals(second, webView.getEmbeddedTitleBar());
	}

	@Test
	public void visitedPagesGoToTheHistoryWhenItIsOn() throws Exception
	{
		AppPreferences.getInstance(app).setUseVisitHistory(true);
		browser = ZumBrowserTest.open(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE)));
		webView = (WebViewEx) browser.getWebView();
		shadowOf(webView).pushEntryToHistory(PAGE);
		// The start and finish callbacks are made as the WebView would make them. The visit shows
		// up asynchronously, so the loop below polls up to 50 times at 50 ms.
		webView.getWebViewClient().onPageStarted(webView, PAGE, null);
		webView.getWebViewClient().onPageFinished(webView, PAGE);
		HistoryManager history = HistoryManager.getInstance(app);
		for (int i = 0; i < 50 && (history.getRecentHistory() == null || history.getRecentHistory().isEmpty()); i++)
			Thread.sleep(50);
		Bundle visit = history.getRecentHistory().get(0);
		assertEquals(PAGE, visit.getString("siteUrl"));
	}

	/** With the SD-card cache on and no card there, a tab still gets its settings, caching inside the app. */
	@Test
	public void aTabCachesInsideTheAppWhenTheSdCardIsGone()
	{
		// The preference is committed before loadSettings rereads it, so applyWebViewSettings sees
		// the SD-card option turned on.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("saveWebCacheToSDCard", true).commit();
		BrowserSettings.loadSettings();
		// The wrapper reports no external cache directory, as when no card is mounted. The app
		// cache path must then be the internal cache directory with a trailing slash.
		Context noCard = new ContextWrapper(browser)
		{
			@Override
			public File getExternalCacheDir()
			{
				return null;
			}
		};
		BrowserTab tab = new BrowserTab(null, new WebViewEx(noCard));
		BrowserSettings.applyWebViewSettings(tab);
		assertEquals(noCard.getCacheDir().getPath() + "/",
				((org.robolectric.fakes.RoboWebSettings) tab.getWebView().getSettings()).getAppCachePath());
	}

	/** Tabs get distinct ids; the saved list comes back with its order, current tab, parents and thumbnails. */
	@Test
	public void tabIdsAndSaveRestore()
	{
		TabManager tabs = TabManager.getInstance(app);
		BrowserTab first = tabs.getCurrentTab();
		BrowserTab child = tabs.createTab(null);
		BrowserTab third = tabs.createTab(null);
		// Ids rise in creation order because each comes from OpenTabList.nextId.
		assertTrue(first.getId() < child.getId() && child.getId() < third.getId());
		first.addChildTab(child);
		// A tab state number and a thumbnail are set on the child so the restore can be checked
		// field by field.
		child.setTabState(1517);
		child.setThumbnail("1234");
		tabs.setCurrentTab(child);

		// The state goes through a Parcel, the manager is released and a new one is made, so only
		// the Bundle carries the tabs across.
		Bundle saved = parcelled(tabs.saveState());
		TabManager.releaseInstance();
		tabs = TabManager.getInstance(app);
		tabs.restoreState(saved);
		assertEquals(3, tabs.openTabs.size());
		// Order is kept: the child is back at index 1 and current, its parent is the restored tab
		// 0, and all three ids are distinct.
		assertEquals(1, tabs.getCurrentIndex());
		BrowserTab restored = tabs.getCurrentTab();
		assertEquals(tabs.getTab(0), restored.getParentTab());
		assertEquals("1234", restored.getThumbnail());
		assertEquals(1517, restored.tabState);
		java.util.Set<Long> ids = new java.util.HashSet<Long>();
		for (BrowserTab tab : tabs.openTabs)
			ids.add(tab.getId());
		assertEquals(3, ids.size());

		// closing another tab keeps the current one; a closed window leaves the list
		tabs.removeTab(tabs.getTab(0));
		// removeTab keeps the current tab by object, so the child stays current even though its
		// index drops from 1 to 0. Removing its parent also clears its parent link.
		assertEquals(restored, tabs.getCurrentTab());
		assertNull(restored.getParentTab());
		// Discarding the current tab leaves one tab and no current tab.
		tabs.discardTab(restored);
		assertEquals(1, tabs.openTabs.size());
		assertNull(tabs.getCurrentTab());
	}
}
