/*
 * Robolectric tests for LivePopupActivity, which both picks the events to open (buildPopupIntents,
 * launchPopupIntents) and shows one event page in a WebViewEx. setUp empties config.popupData,
 * then each test adds events through event() and either reads the urls of the intents that would
 * open or starts a popup directly with showPopup and works its views, its WebViewClient and its
 * WebChromeClient. Close records live in popupStateManager's PopupOpenState table, which one test
 * rewrites to move time back. The app's config is state shared with the app's own loading, so
 * setUp waits for its loading flags to clear before replacing the list.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import com.evvotia.android.search.LivePopupActivity;
import com.evvotia.android.search.R;
import com.evvotia.android.search.ZUMApp;
import com.evvotia.android.search.ZUMBrowser;
import com.evvotia.android.weblib.base.WebViewEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live (event) popups: which events open, the popup screen, its close records and its link routing. */
@RunWith(RobolectricTestRunner.class)
public class LivePopupTest
{
	/**
	 * Milliseconds in a day, 86,400,000; the 24L keeps the arithmetic in long, which matters for
	 * 40 * DAY below (3,456,000,000, past the int range).
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	/**
	 * Form of every date string the tests write, into events and into lastShowTime; the numeric
	 * zone offset keeps a written time readable whatever the default zone is.
	 */
	private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");

	/**
	 * Events placed in its popupData are what buildPopupIntents reads in these tests, and its
	 * popupStateManager holds the close records.
	 */
	private AppConfigHolder config;
	/**
	 * Plain activity used as the launching context; intents it starts are captured by its shadow
	 * instead of being run.
	 */
	private Activity main;

	@Before
	public void setUp() throws InterruptedException
	{
		config = ((ZUMApp) RuntimeEnvironment.getApplication()).appConfig;
		// The start-up fetch of the popup list (from the stand-in server, when an earlier test started it) ends first.
		for (int i = 0; i < 200 && (config.infoLoading || config.popupLoading); i++)
		{
			// Sleeping gives the fetch time to progress, idling the main looper runs what it posts
			// back; at most 200 rounds of 20 ms, about 4 s, after which setUp goes on anyway.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Replaced only after the wait, so a fetch that finishes does not load its list over the
		// events the test adds.
		config.popupData = new EventList();
		// setup() takes the activity through create, start and resume.
		main = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** An event inside a period from yesterday to tomorrow, for every version. */
	private EventItem event(int id, int display)
	{
		long now = System.currentTimeMillis();
		EventItem e = new EventItem(config.popupData);
		e.id = id;
		e.display = display;
		// 1 makes startDate and endDate decide eligibility; with 0 the term counts instead (see
		// periodAndTermDecideWhichEventsOpen).
		e.useDate = 1;
		// One day either side of now, so the event is inside its period when the test runs.
		e.startDate = DATE.format(new Date(now - DAY));
		e.endDate = DATE.format(new Date(now + DAY));
		// No target version, so the normal url is chosen rather than noneTargetUrl.
		e.targetVersion = "";
		e.url = "http://m.portal.example/event/" + id;
		e.noneTargetUrl = "http://m.portal.example/update/" + id;
		// Added to the shared list here, so a test only keeps the returned item to change its
		// fields.
		config.popupData.events.add(e);
		return e;
	}

	/**
	 * Urls in the order the intents come back; the assertions compare whole lists, so both order
	 * and count matter.
	 */
	private List<String> popupUrls()
	{
		List<String> urls = new ArrayList<String>();
		for (Intent intent : LivePopupActivity.buildPopupIntents(main))
			urls.add(intent.getStringExtra("url"));
		return urls;
	}

	/**
	 * Starts the popup directly with the same url and id extras, skipping the eligibility checks,
	 * so it works for ids that have no event (5, 6 and 7 in the link tests).
	 */
	private LivePopupActivity showPopup(int id)
	{
		Intent intent = new Intent(main, LivePopupActivity.class).putExtra("url", "http://m.portal.example/event/" + id).putExtra("id", id);
		return Robolectric.buildActivity(LivePopupActivity.class, intent).setup().get();
	}

	private static WebViewEx webView(LivePopupActivity popup)
	{
		return (WebViewEx) popup.findViewById(R.id.webview);
	}

	@Test
	public void eligibleEventOpensAPopupShowingItsPage()
	{
		event(7, 1);
		// Event 7 is in its period with no target version, so exactly one intent is built and
		// launched from main.
		LivePopupActivity.launchPopupIntents(main, LivePopupActivity.buildPopupIntents(main));
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		// Popups are started for a result with request code 2000.
		assertEquals(2000, started.requestCode);
		// Built from the captured intent, so the popup gets the extras launchPopupIntents set.
		LivePopupActivity popup = Robolectric.buildActivity(LivePopupActivity.class, started.intent).setup().get();
		WebViewEx web = webView(popup);
		assertEquals("http://m.portal.example/event/7", shadowOf(web).getLastLoadedUrl());

		WebViewClient client = shadowOf(web).getWebViewClient();
		View spinner = popup.findViewById(R.id.progressBar);
		View reload = popup.findViewById(R.id.popup_reload_button);
		// A page start shows the spinner and hides the reload button.
		client.onPageStarted(web, "http://m.portal.example/event/7", null);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		assertEquals(View.INVISIBLE, reload.getVisibility());
		// A load error swaps them: spinner GONE, reload VISIBLE.
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", "http://m.portal.example/event/7");
		assertEquals(View.GONE, spinner.getVisibility());
		assertEquals(View.VISIBLE, reload.getVisibility());
		// Reload starts the page again, so the next onPageStarted shows the spinner once more.
		reload.performClick();
		client.onPageStarted(web, "http://m.portal.example/event/7", null);
		assertEquals(View.VISIBLE, spinner.getVisibility());
	}

	@Test
	public void theReloadButtonsBackgroundCanBeCleared()
	{
		View reload = showPopup(7).findViewById(R.id.popup_reload_button);
		// Resource id 0 means no drawable, leaving the button without a background.
		reload.setBackgroundResource(0);
		assertNull(reload.getBackground());
	}

	@Test
	public void periodAndTermDecideWhichEventsOpen()
	{
		event(1, 1);
		EventItem over = event(2, 1);
		// Ended half a day ago, so event 2 falls out even though it started yesterday.
		over.endDate = DATE.format(new Date(System.currentTimeMillis() - DAY / 2));
		EventItem term = event(3, 1);
		term.useDate = 0;
		// Dates ignored; a 30-day term counted from install time decides instead.
		term.term = 30;
		EventItem noTerm = event(4, 1);
		// Term left as created, and the assertion shows such an event does not open.
		noTerm.useDate = 0;
		assertEquals(List.of("http://m.portal.example/event/1", "http://m.portal.example/event/3"), popupUrls());

		// The term counts from when this version was installed.
		AppPreferences.getInstance(main).prefs.edit().putLong("currentVersionInstallTime", System.currentTimeMillis() - 40 * DAY).commit();
		// Forty days exceed event 3's 30-day term, so only the dated event 1 remains.
		assertEquals(List.of("http://m.portal.example/event/1"), popupUrls());
	}

	@Test
	public void targetVersionPicksThePageForOlderVersions()
	{
		// The assertion shows the app's version is below 99.0 and not below 0.1, so event 1 gives
		// its update page and event 2 its event page.
		event(1, 1).targetVersion = "99.0";
		event(2, 1).targetVersion = "0.1";
		assertEquals(List.of("http://m.portal.example/update/1", "http://m.portal.example/event/2"), popupUrls());
	}

	@Test
	public void closedPopupsWaitTheirDisplayDaysOrStayHidden()
	{
		event(1, 1);
		event(2, 1);
		event(3, 0);
		LivePopupActivity popup = showPopup(1);
		((CheckBox) popup.findViewById(R.id.dont_show_again_checkbox)).setChecked(true);
		// Closing with dont-show-again checked hides event 1 for good and finishes the popup.
		popup.findViewById(R.id.zumCloseButton).performClick();
		assertTrue(popup.isFinishing());
		// Event 2 (display 1) is hidden for a day, event 3 (display 0) is not shown again after
		// one close.
		showPopup(2).findViewById(R.id.zumCloseButton).performClick();
		showPopup(3).findViewById(R.id.zumCloseButton).performClick();
		assertEquals(List.of(), popupUrls());

		// Two days later event 2 (display 1 day) opens again; 1 was closed for good, 3 never repeats.
		ContentValues values = new ContentValues();
		values.put("lastShowTime", DATE.format(new Date(System.currentTimeMillis() - 2 * DAY)));
		// A null where clause updates every row, moving each close back two days; that passes
		// event 2's one-day wait only.
		config.popupStateManager.db.update("PopupOpenState", values, null, null);
		assertEquals(List.of("http://m.portal.example/event/2"), popupUrls());
	}

	@Test
	public void zumappLinksCloseThePopupOrMoveToTheBrowser()
	{
		LivePopupActivity popup = showPopup(5);
		WebViewEx web = webView(popup);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Ordinary http links return false, so the WebView loads them itself.
		assertFalse(client.shouldOverrideUrlLoading(web, "http://m.portal.example/event/5/more"));

		((CheckBox) popup.findViewById(R.id.dont_show_again_checkbox)).setChecked(true);
		// A LivePopup move link with the box checked opens the url in ZUMBrowser as data with
		// localRequest set, finishes the popup and records id 5 as not to show again.
		assertTrue(client.shouldOverrideUrlLoading(web, "zumapp://m.portal.example/LivePopup?m=move&url=http://m.portal.example/news"));
		Intent moved = shadowOf(popup).getNextStartedActivity();
		assertEquals(ZUMBrowser.class.getName(), moved.getComponent().getClassName());
		assertEquals(Uri.parse("http://m.portal.example/news"), moved.getData());
		assertTrue(moved.getBooleanExtra("localRequest", false));
		assertTrue(popup.isFinishing());
		// Opened before shouldShowPopup reads back the record written for id 5.
		config.popupStateManager.open();
		assertFalse(config.popupStateManager.shouldShowPopup(5));

		popup = showPopup(6);
		web = webView(popup);
		client = shadowOf(web).getWebViewClient();
		// A close link only finishes; nothing is started.
		assertTrue(client.shouldOverrideUrlLoading(web, "zumapp://m.portal.example/LivePopup?m=close"));
		assertTrue(popup.isFinishing());
		assertNull(shadowOf(popup).getNextStartedActivity());

		popup = showPopup(7);
		web = webView(popup);
		// Any other zumapp link is started as an activity with the whole link as data.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "zumapp://m.portal.example/search?q=news"));
		assertEquals(Uri.parse("zumapp://m.portal.example/search?q=news"), shadowOf(popup).getNextStartedActivity().getData());
	}

	@Test
	public void storeAndIntentLinksGoToTheirApps()
	{
		LivePopupActivity popup = showPopup(5);
		WebViewEx web = webView(popup);
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(web, "https://play.google.com/store/apps/details?id=com.example.game"));
		assertEquals(Uri.parse("market://details?id=com.example.game"), shadowOf(popup).getNextStartedActivity().getData());
		assertTrue(client.shouldOverrideUrlLoading(web, "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end"));
		Intent intent = shadowOf(popup).getNextStartedActivity();
		assertEquals("com.example.scanner", intent.getPackage());
		assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
	}

	@Test
	public void pageWindowsAndDialogsOfThePopup()
	{
		LivePopupActivity popup = showPopup(5);
		WebViewEx web = webView(popup);
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();

		// window.open: the child window's navigations go to the browser.
		WebView.WebViewTransport transport = web.new WebViewTransport();
		// onCreateWindow puts the child WebView into the transport that the message carries.
		chrome.onCreateWindow(web, false, true, Message.obtain(new Handler(Looper.getMainLooper()), 0, transport));
		WebView child = transport.getWebView();
		assertTrue(shadowOf(child).getWebViewClient().shouldOverrideUrlLoading(child, "http://m.portal.example/child"));
		Intent intent = shadowOf(popup).getNextStartedActivity();
		assertEquals(ZUMBrowser.class.getName(), intent.getComponent().getClassName());
		// The child window's navigation goes to ZUMBrowser as the navigationUrl extra, not as data
		// as with move links.
		assertEquals("http://m.portal.example/child", intent.getStringExtra("navigationUrl"));

		JsResult alert = new JsResult(r -> { });
		chrome.onJsAlert(web, "http://m.portal.example/event/5", "Hello", alert);
		// The alert's positive button confirms its JsResult.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		JsResult confirm = new JsResult(r -> { });
		chrome.onJsConfirm(web, "http://m.portal.example/event/5", "Sure?", confirm);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sure?", shadowOf(dialog).getMessage().toString());
		// The confirm dialog's negative button cancels its JsResult.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets the queued click handling run before the results are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(alert.getResult());
		assertTrue(shadowOf(confirm).wasCancelled());
	}
}
