/*
 * Robolectric tests for SearchActivity and SearchHomeActivity: how submitted text becomes a URL,
 * empty input and Back, a stray L key, the search and visit history tabs fed by HistoryManager,
 * the search-home history list, voice search, and turning history saving on or off. The stub
 * server and suggest route start once for the class, and each test gets fresh stores and their
 * HistoryManager. The two submit overloads differ: SearchActivity finishes with an "input" result,
 * while SearchHomeActivity starts the browser itself. History is written on another thread, so
 * tests wait through await.
 */
package com.evvotia.android.search;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubserver.StubServer;
import stubserver.SuggestRoute;
import unnamed.AppPreferences;
import unnamed.HistoryManager;
import unnamed.SuggestionFetcher;

import static com.evvotia.android.search.SuggestionsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screens: submitting, Back, and the search/visit history tabs fed by HistoryManager. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest
{
	/**
	 * This test's HistoryManager, taken from the fresh stores so that it is the one the activities
	 * write to.
	 */
	private HistoryManager history;

	@BeforeClass
	public static void server() throws Exception
	{
		StubServer.start();
		SuggestRoute.install();
	}

	@Before
	public void freshHistory() throws Exception
	{
		history = SuggestionsTest.freshStores();
	}

	private static SearchActivity search()
	{
		return Robolectric.buildActivity(SearchActivity.class).setup().get();
	}

	/** Types text and presses the keyboard's search key; gives the "input" the screen returns. */
	private static String submit(SearchActivity activity, String text)
	{
		// The activity finishes with the resolved URL, or an error message, in the result's
		// "input" extra.
		activity.queryInput.setText(text);
		activity.queryInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getResultIntent().getStringExtra("input");
	}

	private static Intent submit(SearchHomeActivity activity, String text)
	{
		// Search home returns no result; it starts the next activity, which is what the caller
		// inspects.
		activity.searchInput.setText(text);
		activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void confirm()
	{
		// Presses the latest alert's positive button, then idles the looper so the work that the
		// button posts runs.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void submitResolvesAWordToTheSearchUrlAndAnAddressToItself() throws Exception
	{
		SearchActivity activity = search();
		assertEquals("http://m.search.evvotia.com/search.zum?query=blue%20whale", submit(activity, " blue whale "));
		assertEquals(ZUMBrowser.class.getName(), shadowOf(activity).getResultIntent().getComponent().getClassName());
		assertEquals("http://m.portal.example/news", submit(search(), "m.portal.example/news"));

		Intent browser = submit(Robolectric.buildActivity(SearchHomeActivity.class).setup().get(), "orca");
		assertEquals(ZUMBrowser.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://m.search.evvotia.com/search.zum?query=orca", browser.getDataString());
		// Both screens record their keyword. Recording is asynchronous, so the test waits, and it
		// compares sets because the order is not checked.
		await(() -> history.getSearchHistory().size() == 2);
		assertEquals(new HashSet<String>(Arrays.asList("blue whale", "orca")), new HashSet<String>(rows(history.getSearchHistory())));
	}

	@Test
	public void emptyInputSubmitsNothingAndBackReturnsAnEmptyResult() throws Exception
	{
		SearchActivity activity = search();
		// Whitespace-only input finishes with the empty-input error text instead of a URL; on
		// search home, empty input opens the bare search URL.
		assertEquals(activity.getString(R.string.search_input_empty_error), submit(activity, "  "));
		SearchHomeActivity home = Robolectric.buildActivity(SearchHomeActivity.class).setup().get();
		assertEquals(home.getString(R.string.base_search_url), submit(home, "").getDataString());
		// No event marks a write that never happens, so a fixed 200 ms pause comes before checking
		// that nothing was recorded.
		Thread.sleep(200);
		assertEquals(0, history.getSearchHistory().size());

		activity = search();
		activity.onBackPressed();
		// Back finishes with an empty "input" rather than no extra.
		assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("input"));
	}

	/** An L key that no view took, as while the search field has no focus, submits nothing. */
	@Test
	public void anLKeyOutsideTheFieldSubmitsNothing()
	{
		KeyEvent l = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_L);
		SearchActivity activity = search();
		// The key goes straight to onKeyDown, as it would with no view focused; neither screen
		// finishes or starts anything.
		activity.onKeyDown(KeyEvent.KEYCODE_L, l);
		assertFalse(activity.isFinishing());
		SearchHomeActivity home = Robolectric.buildActivity(SearchHomeActivity.class).setup().get();
		home.onKeyDown(KeyEvent.KEYCODE_L, l);
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void historyTabsShowDeleteAndClearTheRowsHistoryManagerRecorded() throws Exception
	{
		SuggestionFetcher.resolveInput("apple", true);
		SuggestionFetcher.resolveInput("pear", true);
		String[] pages = { "one", "two" };
		for (int i = 0; i < pages.length; i++)
		{
			String page = pages[i];
			Bundle visit = new Bundle();
			visit.putInt("action", 50001);
			visit.putString("title", page);
			visit.putString("url", "http://m.portal.example/" + page);
			visit.putString("time", "2024-01-0" + (i + 1) + " 10:00:00");
			// Each visit Bundle is queued directly, and startWorker then processes the queue;
			// visit "two" carries the later time.
			history.taskQueue.add(visit);
		}
		history.startWorker();
		await(() -> history.getSearchHistory().size() == 2 && history.getRecentHistory() != null && history.getRecentHistory().size() == 2);

		SearchActivity activity = search();
		ListView keywords = (ListView) activity.findViewById(R.id.historyList);
		await(() -> keywords.getAdapter() != null);
		// The keyword rows come back in no checked order, so the first row's keyword is read
		// before it is removed.
		assertEquals(new HashSet<String>(Arrays.asList("apple", "pear")), new HashSet<String>(SuggestionsTest.rows(keywords.getAdapter(), "keyword")));
		String removed = ((Bundle) keywords.getAdapter().getItem(0)).getString("keyword");
		keywords.getAdapter().getView(0, null, keywords).findViewById(R.id.remove).performClick();
		await(() -> history.getSearchHistory().size() == 1);
		// Removing a row changes both the store and the adapter, leaving one row in each.
		assertTrue(!rows(history.getSearchHistory()).contains(removed) && keywords.getAdapter().getCount() == 1);
		activity.findViewById(R.id.clearHistoryBtn).performClick();
		confirm();
		// Clearing needs the confirm dialog; once the store is empty, the empty-state container
		// shows.
		await(() -> history.getSearchHistory().isEmpty());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.historyEmpty_Container).getVisibility());

		activity.tabHost.setCurrentTab(1);
		ListView visits = (ListView) activity.findViewById(R.id.bookmarkList);
		await(() -> visits.getAdapter() != null);
		// Tab 1 lists visits newest first, so "two" comes before "one".
		assertEquals(Arrays.asList("two", "one"), SuggestionsTest.rows(visits.getAdapter(), "siteTitle"));
		visits.getAdapter().getView(0, null, visits).findViewById(R.id.remove).performClick();
		await(() -> history.getRecentHistory().size() == 1);
		assertEquals("one", history.getRecentHistory().get(0).getString("siteTitle"));
		activity.findViewById(R.id.clearBookmarkBtn).performClick();
		confirm();
		// After clearing, getRecentHistory returns null rather than an empty list.
		await(() -> history.getRecentHistory() == null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bookmarkEmpty_Container).getVisibility());
	}

	@Test
	public void theSearchHomeHistoryDeletesRowsAlsoAfterItIsShownAgainFromItsCache() throws Exception
	{
		SuggestionFetcher.resolveInput("apple", true);
		SuggestionFetcher.resolveInput("pear", true);
		await(() -> history.getSearchHistory().size() == 2);
		SearchHomeActivity home = Robolectric.buildActivity(SearchHomeActivity.class).setup().get();
		await(() -> home.resultList.getAdapter() != null);
		// Typing and then erasing makes the list show the history again from its cache; the delete
		// button must still remove the row from the store.
		home.searchInput.setText("x");
		home.searchInput.setText("");
		ListView list = home.resultList;
		assertEquals(2, list.getAdapter().getCount());
		String removed = ((Bundle) list.getAdapter().getItem(0)).getString("keyword");
		list.getAdapter().getView(0, null, list).findViewById(R.id.button_delete).performClick();
		await(() -> history.getSearchHistory().size() == 1);
		assertTrue(!rows(history.getSearchHistory()).contains(removed) && list.getAdapter().getCount() == 1);
	}

	@Test
	public void voiceSearchAsksTheRecognizerAndFillsInItsFirstAnswer()
	{
		SearchHomeActivity home = Robolectric.buildActivity(SearchHomeActivity.class).setup().get();
		shadowOf(home).clickMenuItem(R.id.search_speak);
		ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
		// Voice search asks for a result with request code 1000, and only the recognizer's first
		// answer fills the field.
		assertEquals(1000, asked.requestCode);
		shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
				.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("sea otter", "see otter"))));
		assertEquals("sea otter", home.searchInput.getText().toString());
	}

	@Test
	public void turningHistoryOffAsksFirstAndTurningItOnHappensAtOnce() throws Exception
	{
		SearchActivity activity = search();
		activity.findViewById(R.id.clearHistoryListBtn).performClick();
		// Turning history off waits for confirmation, so the preference stays on until confirm;
		// afterwards the empty title shows the disabled text.
		assertTrue(AppPreferences.getInstance(activity).isSaveSearchHistory());
		confirm();
		assertEquals(false, AppPreferences.getInstance(activity).isSaveSearchHistory());
		assertEquals(activity.getString(R.string.history_empty_disabled), ((TextView) activity.findViewById(R.id.n_historyEmpty_title)).getText().toString());

		activity.findViewById(R.id.clearHistoryListBtn).performClick();
		// Turning it back on takes effect without a dialog and shows a toast.
		assertTrue(AppPreferences.getInstance(activity).isSaveSearchHistory());
		assertEquals(activity.getString(R.string.search_history_enabled), ShadowToast.getTextOfLatestToast());
	}

	private static List<String> rows(ArrayList<Bundle> list)
	{
		// Collects the "keyword" string of each history Bundle, in list order.
		List<String> keywords = new ArrayList<String>();
		for (Bundle row : list)
			keywords.add(row.getString("keyword"));
		return keywords;
	}
}
