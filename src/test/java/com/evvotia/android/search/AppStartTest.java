/*
 * Tests how the application loads its configuration at start: the bundled default, a newer copy
 * fetched from a local stub server and saved to a private file, a corrupt saved file, and a loader
 * whose source fails after an earlier success. A restart is simulated by clearing the app's
 * initialized flag and calling initialize again, so each start sees the files the previous start
 * left behind.
 */
package com.evvotia.android.search;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;
import unnamed.AppConfigHolder;
import unnamed.DataLoader;
import unnamed.LoadMode;
import unnamed.VersionInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
	private ZUMApp app;

	@Before
	public void setUp()
	{
		app = (ZUMApp) RuntimeEnvironment.getApplication();
	}

	/** The next start of the app: a fresh initialize() over what the last one left in the files. */
	private AppConfigHolder restart()
	{
		app.initialized = false;
		app.initialize();
		return app.appConfig;
	}

	@Test
	public void startLoadsTheBundledConfig()
	{
		AppConfigHolder config = app.appConfig;
		assertEquals(1, config.infoData.infoVersion);
		assertEquals(2, config.infoData.menuItems.size());
		assertEquals("http://m.portal.example/news", config.infoData.menuItems.get(1).getString("url"));
		assertEquals("1.0", config.infoData.currentVersionName);
		assertEquals(1, config.popupData.infoVersion);
		assertEquals(1, config.popupData.events.size());
	}

	@Test
	public void newerConfigFromTheServerIsSavedAndChosenNextStart() throws Exception
	{
		StubServer.start();
		AppConfigHolder config = restart();
		// The fetch has not finished when restart returns, so the info load must still be marked
		// as running.
		assertTrue(config.infoLoading);
		// Polls up to 100 times, each time sleeping 50 ms for the worker and running 50 ms of
		// main-looper tasks, about 5 s in all, until both loads have finished.
		for (int i = 0; i < 100 && (config.infoLoading || config.popupLoading); i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertFalse(config.infoLoading || config.popupLoading);
		assertTrue(app.getFileStreamPath("info.json").exists());

		config = restart();
		assertEquals(2, config.infoData.infoVersion);
		assertEquals("Trending keywords on the home screen", config.infoData.whatsNew);
		assertEquals(2, config.popupData.infoVersion);
	}

	@Test
	public void brokenSavedConfigFallsBackToTheBundledOne() throws Exception
	{
		FileOutputStream out = new FileOutputStream(app.getFileStreamPath("info.json"));
		// A truncated JSON array, so parsing fails and the start must fall back to the bundled
		// version 1.
		out.write("{\"infoVersion\": 9, \"menu\": [".getBytes("UTF-8"));
		out.close();
		assertEquals(1, restart().infoData.infoVersion);
	}

	@Test
	public void aFailedFetchIsAFailureEvenAfterAnEarlierLoad() throws Exception
	{
		StubServer.start();
		DataLoader loader = new DataLoader(VersionInfo.class, "http://m.search.evvotia.com/app/info.json", LoadMode.SOURCE_NETWORK);
		assertEquals(2, ((VersionInfo) loader.getResult()).infoVersion);
		// The same loader is reused after a successful load; a missing file must give null, not
		// the earlier result.
		loader.setSource("http://m.search.evvotia.com/app/missing.json", LoadMode.SOURCE_NETWORK);
		assertNull(loader.getResult());
	}
}
