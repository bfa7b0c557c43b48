/*
 * Robolectric tests for MiniBrowser, the overlay browser: loading a page with its referrer and
 * category, registering its tab, the stop and reload buttons and the progress bar, where links go,
 * the bar buttons, the bottom bar, swipe-to-dismiss, and restoring state. Each test builds the
 * activity through start(), which sends the fixed page in an ACTION_VIEW intent with "category"
 * and "referer" extras. start returns the controller, so the recreation test can save and reuse
 * the state.
 */
package com.evvotia.android.search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.evvotia.android.search.pref.MainPreferenceActivity;
import com.evvotia.android.weblib.base.WebViewEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import unnamed.TabManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mini (overlay) browser. */
@RunWith(RobolectricTestRunner.class)
public class MiniBrowserTest
{
	/**
	 * The page every test opens; it shares a host with the link that is expected to stay in place.
	 */
	static final String PAGE = "http://m.portal.example/news/7";

	static ActivityController<MiniBrowser> start()
	{
		// "category" becomes the label of the more button, and "referer" is sent as the Referer
		// header of the first load.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE), RuntimeEnvironment.getApplication(), MiniBrowser.class)
				.putExtra("category", "Sports").putExtra("referer", ZumBrowserTest.HOME);
		return Robolectric.buildActivity(MiniBrowser.class, intent).setup();
	}

	@Test
	public void showsThePageAndHandsOnHomeAndAppLinks()
	{
		MiniBrowser browser = start().get();
		WebViewEx webView = (WebViewEx) browser.findViewById(R.id.webview);
		assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
		assertEquals(ZumBrowserTest.HOME, shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
		assertEquals("Sports", ((Button) browser.findViewById(R.id.zumMoreButton)).getText().toString());
		// The activity's webTab is registered in the shared TabManager's tab list.
		assertTrue(TabManager.getInstance(browser).tabs.contains(browser.webTab));

		WebViewClient client = webView.getWebViewClient();
		// Starting a load shows stop and hides reload; finishing it does the reverse, and chrome
		// progress of 40 sets the bar to 40.
		client.onPageStarted(webView, PAGE, null);
		assertEquals(View.VISIBLE, browser.findViewById(R.id.btn_stop).getVisibility());
		assertEquals(View.GONE, browser.findViewById(R.id.menu_reload).getVisibility());
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
		assertEquals(40, ((ProgressBar) browser.findViewById(R.id.progressBar)).getProgress());
		client.onPageFinished(webView, PAGE);
		assertEquals(View.VISIBLE, browser.findViewById(R.id.menu_reload).getVisibility());
		assertEquals(View.GONE, browser.findViewById(R.id.btn_stop).getVisibility());

		// market links go to another app, links on the page's host load in place (false), and the
		// home URL opens ZUMMain with localRequest set and finishes the mini browser.
		assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=com.example.app"));
		assertEquals("market", shadowOf(browser).getNextStartedActivity().getData().getScheme());
		assertFalse(client.shouldOverrideUrlLoading(webView, "http://m.portal.example/news/8"));
		assertTrue(client.shouldOverrideUrlLoading(webView, ZumBrowserTest.HOME));
		Intent main = shadowOf(browser).getNextStartedActivity();
		assertEquals(ZUMMain.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("localRequest", false));
		assertTrue(browser.isFinishing());
	}

	@Test
	public void barButtonsShareReloadSettingsAndClose()
	{
		MiniBrowser browser = start().get();
		// The menu_download button shares the page: a chooser wraps an ACTION_SEND whose text is
		// the page URL.
		browser.findViewById(R.id.menu_download).performClick();
		Intent chooser = shadowOf(browser).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(PAGE, share.getStringExtra(Intent.EXTRA_TEXT));

		browser.findViewById(R.id.menu_reload).performClick();
		assertEquals(1, shadowOf(browser.getWebView()).getReloadInvocations());

		browser.findViewById(R.id.menu_settings).performClick();
		ShadowActivity.IntentForResult settings = shadowOf(browser).getNextStartedActivityForResult();
		// Settings opens for result with code 1002; the result is then delivered with no data
		// intent.
		assertEquals(1002, settings.requestCode);
		assertEquals(MainPreferenceActivity.class.getName(), settings.intent.getComponent().getClassName());
		shadowOf(browser).receiveResult(settings.intent, Activity.RESULT_OK, null);

		// The logo opens ZUMMain on the home URL and finishes this activity.
		browser.findViewById(R.id.logo).performClick();
		Intent main = shadowOf(browser).getNextStartedActivity();
		assertEquals(ZUMMain.class.getName(), main.getComponent().getClassName());
		assertEquals(ZumBrowserTest.HOME, main.getDataString());
		assertTrue(browser.isFinishing());

		// A new activity is built because the previous one is already finishing.
		browser = start().get();
		browser.findViewById(R.id.zumCloseButton).performClick();
		assertTrue(browser.isFinishing());
	}

	@Test
	public void bottomBarFollowsScrollAndSwipeRightDismisses()
	{
		MiniBrowser browser = start().get();
		WebViewEx webView = (WebViewEx) browser.findViewById(R.id.webview);
		View bottomBar = browser.findViewById(R.id.bottomBar);
		// Scrolling to 40 leaves the bar visible; clicking it makes it INVISIBLE, not GONE.
		webView.scrollTo(0, 40);
		assertEquals(View.VISIBLE, bottomBar.getVisibility());
		bottomBar.performClick();
		assertEquals(View.INVISIBLE, bottomBar.getVisibility());

		// the page takes the touches; its frame sees each one first
		WebViewFrameLayout frame = (WebViewFrameLayout) browser.findViewById(R.id.webViewFrameLayout);
		long t = SystemClock.uptimeMillis();
		int width = frame.getWidth();
		// The swipe moves right from x 5 to 60 and then to width - 10, with little vertical drift,
		// all fed straight to the frame's intercept method.
		frame.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 200, 0));
		frame.onInterceptTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 202, 0));
		frame.onInterceptTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, width - 10, 205, 0));
		frame.onInterceptTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, width - 10, 205, 0));
		// the slide-out runs as the screen is drawn
		android.view.animation.Animation slide = browser.findViewById(R.id.minibrowser_content).getAnimation();
		android.view.animation.Transformation frameState = new android.view.animation.Transformation();
		// The animation is sampled at its start and then at a time far past its end; reaching the
		// end finishes the activity.
		slide.getTransformation(t, frameState);
		slide.getTransformation(t + 1000, frameState);
		assertTrue(browser.isFinishing());
	}

	@Test
	public void pageComesBackAfterRecreation()
	{
		ActivityController<MiniBrowser> controller = start();
		Bundle state = new Bundle();
		// The tab's state is saved under "savedTabState".
		controller.saveInstanceState(state);
		assertTrue(state.containsKey("savedTabState"));
		// A second activity is built from the same intent and that state; the test checks that the
		// first is finishing and that the new tab holds PAGE.
		MiniBrowser again = Robolectric.buildActivity(MiniBrowser.class, controller.getIntent()).setup(state).get();
		assertTrue(controller.get().isFinishing());
		assertEquals(PAGE, again.webTab.getUrl());
	}
}
