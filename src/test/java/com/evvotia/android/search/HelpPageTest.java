/*
 * Drives HelpActivity under Robolectric and checks its behaviour from the outside. Each test
 * builds the activity through start, which runs the main looper for half a second. It then checks
 * what the WebViewEx loaded and how the progress view follows the WebViewClient callbacks. It also
 * checks that refresh reloads the page and hides the swipe layout's spinner once the looper moves
 * on a second, and that back uses page history before finishing the activity.
 */
package com.evvotia.android.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evvotia.android.weblib.base.WebViewEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The help page: what it loads, its spinner and error state, pull to refresh and back. */
@RunWith(RobolectricTestRunner.class)
public class HelpPageTest
{
	/**
	 * The URL the activity is expected to load when the intent has no data or a non-web scheme; it
	 * is compared by exact string.
	 */
	private static final String DEFAULT_PAGE = "http://advert.portal.example/?event=201310311521497";

	/**
	 * A null data argument leaves the intent without data, which the default-page case relies on.
	 */
	private static HelpActivity start(String data)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class);
		if (data != null)
			intent.setData(Uri.parse(data));
		HelpActivity activity = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		// Advancing the main looper 500 ms runs the work the activity posted during setup before
		// the caller asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return activity;
	}

	private static WebViewEx webView(HelpActivity activity)
	{
		// The cast assumes the view with id web_view is a WebViewEx; any other view type throws
		// ClassCastException here.
		return (WebViewEx) activity.findViewById(R.id.web_view);
	}

	@Test
	public void loadsTheIntentsWebUrlElseTheDefaultHelpPage()
	{
		assertEquals("https://m.portal.example/help", shadowOf(webView(start("https://m.portal.example/help"))).getLastLoadedUrl());
		// A non-web scheme falls back to DEFAULT_PAGE, just as missing data does on the next line.
		assertEquals(DEFAULT_PAGE, shadowOf(webView(start("zumapp://m.portal.example/help"))).getLastLoadedUrl());
		assertEquals(DEFAULT_PAGE, shadowOf(webView(start(null))).getLastLoadedUrl());
	}

	@Test
	public void spinnerShowsWhileLoadingUntilAnErrorHappens()
	{
		HelpActivity activity = start(null);
		WebViewEx web = webView(activity);
		WebViewClient client = shadowOf(web).getWebViewClient();
		View spinner = activity.findViewById(R.id.progress_view);
		// The spinner is hidden before any page callback arrives, even though startup has already
		// issued a load.
		assertEquals(View.GONE, spinner.getVisibility());

		client.onPageStarted(web, DEFAULT_PAGE, null);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		client.onPageFinished(web, DEFAULT_PAGE);
		assertEquals(View.GONE, spinner.getVisibility());

		client.onPageStarted(web, DEFAULT_PAGE, null);
		// An error hides the spinner and sets the activity's load-error flag.
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", DEFAULT_PAGE);
		assertEquals(View.GONE, spinner.getVisibility());
		assertTrue(HelpActivity.getLoadError(activity));
		// Once the error flag is set, a new page start no longer shows the spinner.
		client.onPageStarted(web, DEFAULT_PAGE, null);
		assertEquals(View.GONE, spinner.getVisibility());
	}

	/** The pull-to-refresh layout's own spinner, the ProgressBar it holds beside the page. */
	private static View refreshSpinner(HelpActivity activity)
	{
		// Only direct children of the swipe layout are searched; if none is a ProgressBar, the
		// test fails with AssertionError.
		ViewGroup layout = HelpActivity.getSwipeRefreshLayout(activity);
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i) instanceof ProgressBar)
				return layout.getChildAt(i);
		throw new AssertionError("no spinner");
	}

	@Test
	public void pullToRefreshReloadsAndEndsASecondLater()
	{
		HelpActivity activity = start(null);
		activity.onRefresh();
		assertEquals(View.VISIBLE, refreshSpinner(activity).getVisibility());
		// A refresh reloads the web view exactly once.
		assertEquals(1, shadowOf(webView(activity)).getReloadInvocations());
		// Advancing the looper a full second is what lets the refresh indicator return to GONE.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(View.GONE, refreshSpinner(activity).getVisibility());
	}

	@Test
	public void backWalksThePageHistoryThenLeaves()
	{
		HelpActivity activity = start(null);
		ShadowWebView web = shadowOf(webView(activity));
		// Like the app's other web views, WebViewEx goes back only from the third history entry on.
		web.pushEntryToHistory(DEFAULT_PAGE);
		web.pushEntryToHistory("http://advert.portal.example/faq");
		web.pushEntryToHistory("http://advert.portal.example/faq/1");
		// With three history entries, the first press calls goBack once and the activity stays
		// open.
		activity.onBackPressed();
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(activity.isFinishing());
		// After stepping back, the history no longer allows another goBack, so this press finishes
		// the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
