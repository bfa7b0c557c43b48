/*
 * Tests the tab switcher (TabFragment) over a ZUMMain that each test starts afresh, sharing the
 * TabManager singleton the activity uses. showTabs opens the switcher from the main tab-count
 * button. card finds a tab's on-screen card in the RecyclerView. drag plays a vertical touch
 * gesture through the list to swipe or tap a card. Assertions read TabManager's open tabs and
 * current index, the count labels and the WebView's last URL. The browser cases feed ZUMBrowser's
 * result or started intent back to ZUMMain.
 */
package com.evvotia.android.search;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvotia.android.weblib.base.WebViewEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import unnamed.BitmapCache;
import unnamed.TabManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabSwitcherTest
{
	private ZUMMain main;
	private TabManager tabs;

	@Before
	public void setUp()
	{
		main = MainScreenTest.startMain(new android.content.Intent(RuntimeEnvironment.getApplication(), ZUMMain.class));
		// The same singleton the activity uses, so tests can read openTabs and the current index
		// after each action.
		tabs = TabManager.getInstance(main);
	}

	private TabFragment showTabs()
	{
		main.findViewById(R.id.mainTabCount).performClick();
		// Letting 100 ms pass runs the switcher's show transaction before it is checked for
		// visibility.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(main.tabFragment.isVisible());
		return main.tabFragment;
	}

	private View card(TabFragment fragment, int tab)
	{
		TabRecyclerView list = TabFragment.getTabList(fragment);
		for (int i = 0; i < list.getChildCount(); i++)
		{
			// A tab's card sits at adapter position tab + 1 because one item comes before the
			// cards. Only views currently laid out are searched, so a tab scrolled off screen ends
			// in the AssertionError.
			if (list.getChildAdapterPosition(list.getChildAt(i)) == tab + 1)
			{
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no card for tab " + tab);
	}

	/** A vertical gesture on a card, as the list hands it on (dy 0: a tap). */
	private static void drag(View card, float dy)
	{
		View list = (View) card.getParent();
		// getLeft and getTop are relative to the parent, so this is the card's centre in the
		// list's own coordinates.
		float x = card.getLeft() + card.getWidth() / 2f;
		float y = card.getTop() + card.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The move is split into two steps, half of dy and then all of it, before the UP arrives
		// 600 ms after the DOWN.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	@Test
	public void switcherShowsACardPerTabAndTheCounts()
	{
		ZUMMain.openNewTab(main);
		TabFragment fragment = showTabs();
		// Two tabs give four adapter items, because the adapter has two items besides the cards.
		assertEquals(2 + 2, fragment.tabAdapter.getItemCount());
		View dialog = fragment.getView();
		assertEquals("2", ((TextView) dialog.findViewById(R.id.tabFragmentCount)).getText().toString());
		// The index label counts from 1: the newly opened tab is index 1, so the label shows "2".
		assertEquals("2", ((TextView) dialog.findViewById(R.id.tabFragmentCurrentIndex)).getText().toString());
		// With more than one tab, the close button is shown.
		assertEquals(View.VISIBLE, card(fragment, 0).findViewById(R.id.tab_close_button).getVisibility());
	}

	@Test
	public void aCardsCloseButtonImageAndBackgroundCanBeCleared()
	{
		ImageView close = (ImageView) card(showTabs(), 0).findViewById(R.id.tab_close_button);
		close.setImageDrawable(null);
		close.setBackgroundResource(0);
		assertNull(close.getDrawable());
		assertNull(close.getBackground());
	}

	@Test
	public void aCachedThumbnailOfTheCardsSizeSurvivesTheCardBeingBoundAgain()
	{
		TabFragment fragment = showTabs();
		int width = card(fragment, 0).findViewById(R.id.page_thumnail).getLayoutParams().width;
		// The bitmap matches the thumbnail's laid-out width, with a height of 1.6 times that
		// width; for example, a width of 200 gives 320. The tab refers to it by its cache key.
		Bitmap shot = Bitmap.createBitmap(width, (int) (width * 1.6f), Bitmap.Config.ARGB_8888);
		BitmapCache.getInstance().put("card-sized", shot);
		tabs.getTab(0).setThumbnail("card-sized");
		for (int i = 0; i < 2; i++)
		{
			// The cards are bound twice, and rebinding must not recycle the cached bitmap.
			fragment.tabAdapter.notifyDataSetChanged();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertFalse(shot.isRecycled());
	}

	@Test
	public void highlightingAfterScrollingMarksOnlyTheCardOfThatTab()
	{
		// Five new tabs plus the starting one make six tabs at adapter positions 1 to 6, so
		// position 6 is the last tab.
		for (int i = 0; i < 5; i++)
			ZUMMain.openNewTab(main);
		TabFragment fragment = showTabs();
		TabRecyclerView list = TabFragment.getTabList(fragment);
		// the strip goes to the first tabs and back, so cards are bound again for other tabs
		for (int position : new int[] { 1, 4 })
		{
			TabFragment.getLayoutManager(fragment).scrollToPositionWithOffset(position, 0);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// Any frame tagged TRUE must belong to position 6. A recycled card must not keep a
		// highlight left over from the tab it showed before.
		fragment.tabAdapter.clearHighlight();
		fragment.tabAdapter.highlightPosition(6);
		for (int i = 0; i < list.getChildCount(); i++)
		{
			View frame = list.getChildAt(i).findViewById(R.id.tab_highlight_frame);
			if (frame != null && Boolean.TRUE.equals(frame.getTag()))
				assertEquals(6, list.getChildAdapterPosition(list.getChildAt(i)));
		}
	}

	@Test
	public void closingNeverRemovesTheLastTab()
	{
		ZUMMain.openNewTab(main);
		TabFragment fragment = showTabs();
		// Dragging the second card 400 px down closes that tab, which leaves one tab and a count
		// of "1".
		drag(card(fragment, 1), 400);
		assertEquals(1, tabs.openTabs.size());
		assertEquals("1", ((TextView) fragment.getView().findViewById(R.id.tabFragmentCount)).getText().toString());

		// The removal is given time to settle before the remaining card is looked up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View last = card(fragment, 0);
		drag(last, 400);
		// Neither a drag nor the close button removes the only tab, and its close button is
		// hidden.
		last.findViewById(R.id.tab_close_button).performClick();
		assertEquals(1, tabs.openTabs.size());
		assertEquals(View.GONE, last.findViewById(R.id.tab_close_button).getVisibility());
	}

	@Test
	public void newTabLoadsTheHomePage()
	{
		TabFragment fragment = showTabs();
		WebViewEx webView = (WebViewEx) main.findViewById(R.id.mainWebView);
		main.loadUrl("http://m.portal.example/news");
		// The header adds a tab, makes it current at index 1, loads HOME in the main WebView and
		// hides the switcher.
		fragment.getView().findViewById(R.id.tabFragmentHeader).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, tabs.openTabs.size());
		assertEquals(1, tabs.getCurrentIndex());
		assertEquals(MainScreenTest.HOME, shadowOf(webView).getLastLoadedUrl());
		assertFalse(fragment.isVisible());
		assertEquals("2", ((TextView) main.findViewById(R.id.mainTabCount)).getText().toString());
	}

	@Test
	public void newTabInTheBrowsersSwitcherOpensATabOnTheMainScreen()
	{
		WebViewEx webView = (WebViewEx) main.findViewById(R.id.mainWebView);
		// A link followed in the main WebView starts ZUMBrowser for a result.
		webView.getWebViewClient().shouldOverrideUrlLoading(webView, "http://m.portal.example/article/1");
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		ZUMBrowser browser = Robolectric.buildActivity(ZUMBrowser.class, started.intent).setup().get();
		// The browser is told that ZUMMain started it, so its new-tab action finishes it with a
		// result instead of starting ZUMMain.
		shadowOf(browser).setCallingActivity(main.getComponentName());
		ZUMBrowser.getToolbar(browser).getMenu().findItem(R.id.browser_menu_tabs).getActionView().performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		ZUMBrowser.getTabFragment(browser).getView().findViewById(R.id.tabFragmentHeader).performClick();
		assertTrue(browser.isFinishing());

		// Once the result is delivered, ZUMMain adds a second tab on HOME, while tab 0 keeps the
		// article URL.
		shadowOf(main).receiveResult(started.intent, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
		assertEquals(2, tabs.openTabs.size());
		assertEquals("http://m.portal.example/article/1", tabs.getTab(0).getUrl());
		assertEquals(1, tabs.getCurrentIndex());
		assertEquals(MainScreenTest.HOME, shadowOf(webView).getLastLoadedUrl());
		assertEquals("2", ((TextView) main.findViewById(R.id.mainTabCount)).getText().toString());
	}

	@Test
	public void newTabInTheSwitcherOfABrowserAnotherAppOpenedOpensATabOnTheMainScreen()
	{
		android.content.Intent link = new android.content.Intent(android.content.Intent.ACTION_VIEW,
				android.net.Uri.parse("http://m.portal.example/article/1")).putExtra("isFromActionView", true);
		ZUMBrowser browser = Robolectric.buildActivity(ZUMBrowser.class, link).setup().get();
		ZUMBrowser.getToolbar(browser).getMenu().findItem(R.id.browser_menu_tabs).getActionView().performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		ZUMBrowser.getTabFragment(browser).getView().findViewById(R.id.tabFragmentHeader).performClick();
		int before = tabs.openTabs.size();

		// The browser had no calling activity, so it started ZUMMain instead. The started intent
		// is handed to onNewIntent as the system would do.
		main.onNewIntent(shadowOf(browser).getNextStartedActivity());
		assertEquals(before + 1, tabs.openTabs.size());
		assertEquals(before, tabs.getCurrentIndex());
		assertEquals(MainScreenTest.HOME, shadowOf((WebViewEx) main.findViewById(R.id.mainWebView)).getLastLoadedUrl());
		assertEquals("" + (before + 1), ((TextView) main.findViewById(R.id.mainTabCount)).getText().toString());
		// Once handled, the new-tab request flag is cleared.
		assertFalse(unnamed.BrowserTab.isNewTabRequested());
	}

	@Test
	public void tappingABrowserTabOpensTheBrowser()
	{
		ZUMMain.openNewTab(main);
		// a tab the browser has shown a page in
		tabs.getTab(0).getWebView().loadUrl("http://m.portal.example/article/1");
		// Tab 0 gets a loaded URL and tab state 1516. Tapping its card then starts ZUMBrowser with
		// request code 1005 and makes tab 0 current.
		tabs.getTab(0).setTabState(1516);
		TabFragment fragment = showTabs();
		drag(card(fragment, 0), 0);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ZUMBrowser.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1005, started.requestCode);
		assertEquals(0, tabs.getCurrentIndex());
	}

	@Test
	public void searchBoxShowsTheSearchOverlay()
	{
		TabFragment fragment = showTabs();
		View box = fragment.getView().findViewById(R.id.tabFragmentSearch);
		long t = SystemClock.uptimeMillis();
		// A DOWN and UP at (5, 5) inside the search box is a tap, which opens the search overlay.
		box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		box.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fragment.isSearchShowing());
		// Cancelling the fragment's dialog closes only the overlay, and the switcher stays
		// visible.
		fragment.onCancel(fragment.getDialog());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(fragment.isSearchShowing());
		assertTrue(fragment.isVisible());
	}

	@Test
	public void rotationRedrawsWithTheLandscapeCards()
	{
		TabFragment fragment = showTabs();
		// The adapter mode is 0 in portrait and must be 1 once the display rotation and the
		// configuration's orientation are both changed to landscape.
		assertEquals(0, fragment.tabAdapter.mode);
		WindowManager wm = (WindowManager) main.getSystemService(Context.WINDOW_SERVICE);
		shadowOf(wm.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		Configuration landscape = new Configuration(main.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		fragment.onConfigurationChanged(landscape);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(fragment.isVisible());
		assertEquals(1, fragment.tabAdapter.mode);
	}
}
