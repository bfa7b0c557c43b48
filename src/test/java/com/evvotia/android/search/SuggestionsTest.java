/*
 * Tests the suggestion flow and input resolution against a local stub server's suggest route.
 * SearchActivity and SearchHomeActivity send the typed text, and their list adapters hold one
 * Bundle per row, read here by key through rows(). SuggestionFetcher.resolveInput turns raw text
 * into a SearchTarget URL. freshStores and await are static and also used by other test classes:
 * the first resets the preference and history singletons, and the second waits for background work
 * that posts its results to the main looper.
 */
package com.evvotia.android.search;

import android.os.Bundle;
import android.os.Looper;
import android.widget.ListAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import stubserver.SuggestRoute;
import unnamed.AppPreferences;
import unnamed.HistoryManager;
import unnamed.SearchTarget;
import unnamed.SuggestionFetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Suggestions as the user types (answers computed by the stand-in from its word list), and how input resolves. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest
{
	/**
	 * Started once for the class, so every test's fetches reach the same stub server.
	 */
	@BeforeClass
	public static void server() throws Exception
	{
		StubServer.start();
		SuggestRoute.install();
	}

	/** Drops the singletons an earlier test's application left behind (the app holds one per process) and opens a new history store. */
	static HistoryManager freshStores() throws Exception
	{
		// Reflection clears the private static instance, so the next getInstance builds
		// AppPreferences afresh for the current application.
		Field prefs = AppPreferences.class.getDeclaredField("instance");
		prefs.setAccessible(true);
		prefs.set(null, null);
		// The old history store is released before a new one is opened against this test's
		// application.
		HistoryManager.release();
		return HistoryManager.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Runs the main looper until done holds (background threads post to it), at most ~5 s. */
	static void await(BooleanSupplier done) throws InterruptedException
	{
		// Up to 200 rounds of idle plus a 25 ms sleep, about 5 s in all, stopping as soon as done
		// holds. A timeout is not reported here; the caller's next assertion fails instead.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		// One final idle delivers anything posted after the last check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> rows(ListAdapter adapter, String key)
	{
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add(((Bundle) adapter.getItem(i)).getString(key));
		return rows;
	}

	@Test
	public void typingInTheSearchScreenListsTheSuggestionsForThePrefix() throws Exception
	{
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// The text is sent as typed, as the recorded query "query=Wea" shows, while the rows come
		// back in lower case.
		activity.queryInput.setText("Wea");
		await(() -> activity.suggestionList.getAdapter() != null);
		assertEquals(Arrays.asList("weather", "weather today", "weather tomorrow"), rows(activity.suggestionList.getAdapter(), "title"));
		assertTrue(StubServer.requests.stream().anyMatch(r -> r.host.equals(SuggestRoute.HOST) && r.query.equals("method=ssug&query=Wea")));
		// a row's fill-in button copies its title into the input
		activity.suggestionList.getAdapter().getView(1, null, activity.suggestionList).findViewById(R.id.search).performClick();
		assertEquals("weather today", activity.queryInput.getText().toString());
	}

	@Test
	public void aSearchScreenClosedAfterTheNextOneOpenedLeavesItsSuggestionsArriving() throws Exception
	{
		org.robolectric.android.controller.ActivityController<SearchActivity> first = Robolectric.buildActivity(SearchActivity.class).setup();
		SearchActivity second = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// The first screen is destroyed after the second opened, and the second must still receive
		// its own suggestions.
		first.pause().stop().destroy();
		second.queryInput.setText("Wed");
		await(() -> second.suggestionList.getAdapter() != null);
		assertEquals(Arrays.asList("wedding dress"), rows(second.suggestionList.getAdapter(), "title"));
	}

	@Test
	public void typingInTheSearchHomeScreenListsDirectLinksFirstAndAtMostFourRows() throws Exception
	{
		SearchHomeActivity activity = Robolectric.buildActivity(SearchHomeActivity.class).setup().get();
		activity.searchInput.setText("e v");
		await(() -> activity.adapter != null);
		// the direct link keeps its mobile address; "ev" also matches two words
		assertEquals(Arrays.asList("evvotia", "evvotia mail", "evvotia news"), rows(activity.resultList.getAdapter(), "title"));
		assertEquals("http://m.search.evvotia.com/", rows(activity.resultList.getAdapter(), "link").get(0));
		// The autofill button on row 1 copies that row's title into the input.
		activity.resultList.getAdapter().getView(1, null, activity.resultList).findViewById(R.id.button_autofill).performClick();
		assertEquals("evvotia mail", activity.searchInput.getText().toString());

		activity.searchInput.setText("w");
		// Waits for both the cached "w" results and a four-row list. The cache holds seven
		// results, so the list shows only the first four.
		await(() -> SuggestionFetcher.getInstance().getCachedResults("w") != null && activity.resultList.getAdapter().getCount() == 4);
		assertEquals(7, SuggestionFetcher.getInstance().getCachedResults("w").size());
	}

	@Test
	public void resolveInputKeepsAddressesAndTurnsAnythingElseIntoAnEncodedSearch() throws Exception
	{
		assertEquals("http://m.portal.example/news", SuggestionFetcher.resolveInput("m.portal.example/news", false).url);
		assertEquals("https://example.com:8080/a?b=c", SuggestionFetcher.resolveInput("https://example.com:8080/a?b=c", false).url);
		assertEquals("http://192.168.0.1/", SuggestionFetcher.resolveInput("192.168.0.1/", false).url);
		// A single word without a dot, such as "localhost", becomes a fallback search, while
		// "example.com" is treated as an address.
		SearchTarget search = SuggestionFetcher.resolveInput("localhost", false);
		assertTrue(search.isFallbackSearch);
		assertEquals("http://m.search.evvotia.com/search.zum?query=localhost", search.url);
		assertFalse(SuggestionFetcher.resolveInput("example.com", false).isFallbackSearch);

		// The history store is reset so the count below starts from zero.
		HistoryManager history = freshStores();
		// With true, the query is percent-encoded, so a space becomes %20 and "&" becomes %26. The
		// search is also recorded, but the address given next is not, which leaves exactly one
		// history entry.
		assertEquals("http://m.search.evvotia.com/search.zum?query=cats%20%26%20dogs", SuggestionFetcher.resolveInput("cats & dogs", true).url);
		SuggestionFetcher.resolveInput("m.portal.example", true);
		await(() -> history.getSearchHistory().size() == 1);
		assertEquals("cats & dogs", history.getSearchHistory().get(0).getString("keyword"));
	}
}
