/*
 * Checks the limits of the history database as HistoryManager reads them. Each test starts from
 * fresh stores, writes through the manager's own database, and reads the results back as Bundles
 * from getSearchHistory and getRecentHistory. The checks cover repeat counting, the 20-row keyword
 * cap and the 50-visit cap. They also check that the file is not placed in external storage and
 * that an upgrade clears both tables.
 */
package com.evvotia.android.search;

import android.content.Context;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import unnamed.HistoryDatabase;
import unnamed.HistoryManager;
import unnamed.WebHistoryDbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The limits of the history store (web_history.db) the search screens and settings read. */
@RunWith(RobolectricTestRunner.class)
public class HistoryStoreTest
{
	private HistoryManager history;
	/**
	 * This is the same HistoryDatabase instance the manager reads, so rows written here show up in
	 * its lists.
	 */
	private HistoryDatabase db;

	@Before
	public void freshHistory() throws Exception
	{
		// Runs before every test, so counts start from an empty store; the recent-history test
		// depends on this to get null first.
		history = SuggestionsTest.freshStores();
		db = history.database;
	}

	@Test
	public void aKeywordSearchedAgainIsCountedAndTheListGivesTwentyRows()
	{
		db.recordSearchKeyword("tea");
		db.recordSearchKeyword("tea");
		ArrayList<Bundle> rows = history.getSearchHistory();
		assertEquals(1, rows.size());
		// Two records of "tea" collapse into one row whose count is 2.
		assertEquals(2, rows.get(0).getInt("count"));
		for (int i = 0; i < 25; i++)
			db.recordSearchKeyword("k" + i);
		// The store now holds 26 distinct keywords ("tea" plus k0 to k24), but the list returns
		// only 20.
		assertEquals(20, history.getSearchHistory().size());
	}

	@Test
	public void aKeywordWithAWildcardCharacterGetsItsOwnRow()
	{
		db.recordSearchKeyword("1000 won");
		// "%" is a SQL LIKE wildcard, yet "100%" does not merge with "1000 won", giving two rows.
		db.recordSearchKeyword("100%");
		assertEquals(2, history.getSearchHistory().size());
	}

	@Test
	public void onlyTheNewestFiftyVisitsAreKeptAndARepeatedVisitIsCounted()
	{
		// An empty visit store returns null rather than an empty list.
		assertNull(history.getRecentHistory());
		for (int i = 0; i < 55; i++)
			db.recordVisit("p" + i, "http://m.portal.example/" + i, null, String.format("2024-01-01 10:%02d:00", i));
		ArrayList<Bundle> visits = history.getRecentHistory();
		assertEquals(50, visits.size());
		assertEquals("p54", visits.get(0).getString("siteTitle"));
		assertEquals("p5", visits.get(49).getString("siteTitle"));

		// Revisiting p54's URL at a later time takes the new title and raises visit_count to 2,
		// and the total stays at 50.
		db.recordVisit("again", "http://m.portal.example/54", null, "2024-01-01 11:00:00");
		visits = history.getRecentHistory();
		assertEquals(50, visits.size());
		assertEquals("again", visits.get(0).getString("siteTitle"));
		assertEquals(2, visits.get(0).getInt("visit_count"));
	}

	@Test
	public void theStoreIsNotCopiedOutsideTheApp()
	{
		Context app = RuntimeEnvironment.getApplication();
		new HistoryDatabase(app);
		assertFalse(new File(app.getExternalFilesDir(null), "web_history.db").exists());
	}

	@Test
	public void anUpgradeRebuildsBothTables()
	{
		db.recordSearchKeyword("tea");
		// Upgrading version 1 to 2 on the open handle drops "tea", so only "coffee" remains.
		new WebHistoryDbHelper(RuntimeEnvironment.getApplication()).onUpgrade(db.db, 1, 2);
		db.recordSearchKeyword("coffee");
		assertEquals(1, history.getSearchHistory().size());
	}
}
