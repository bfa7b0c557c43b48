/*
 * Exercises the settings screen by opening MainPreferenceActivity and finding each row in its
 * expandable list by preference key. Each row is then driven through the fragment's own
 * onChildClick handler or through the dialogs it opens, rather than by writing preferences
 * directly. Assertions read the results back from the default SharedPreferences, AppPreferences,
 * BrowserSettings and the fragment's preference fields. freshStores runs before every test so
 * singletons and history from an earlier test are dropped. confirm() presses a dialog's positive
 * button and drains the main looper so that posted work has finished before anything is asserted.
 */
package com.evvotia.android.search;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvotia.android.search.pref.MainPreferenceActivity;
import com.evvotia.android.search.pref.MainPreferenceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import unnamed.AppPreferences;
import unnamed.BasePreference;
import unnamed.BrowserSettings;
import unnamed.HistoryManager;
import unnamed.SwitchPreference;

import static com.evvotia.android.search.SuggestionsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen (MainPreferenceActivity), driven through its list's own click path. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	/**
	 * History store returned by freshStores, kept so a test can write search keywords straight
	 * into its database.
	 */
	private HistoryManager history;
	/**
	 * The application's default preferences, which are the same store the switches write, so tests
	 * can check keys such as "showZoomControls" directly.
	 */
	private SharedPreferences prefs;
	/**
	 * Set by open() so a test can later pause and resume the same activity and have the fragment
	 * re-check its state.
	 */
	private ActivityController<MainPreferenceActivity> controller;

	@Before
	public void freshStores() throws Exception
	{
		// Clears the AppPreferences singleton and reopens HistoryManager against this test's
		// application.
		history = SuggestionsTest.freshStores();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private MainPreferenceFragment open()
	{
		// setup() runs create, start and resume, so the fragment's list is already filled when it
		// is looked up.
		controller = Robolectric.buildActivity(MainPreferenceActivity.class).setup();
		// The fragment is found under the tag "root"; findFragmentByTag returns null if no
		// fragment was added under that tag.
		return (MainPreferenceFragment) controller.get().getSupportFragmentManager().findFragmentByTag("root");
	}

	/** Group and child position of the row with key, or fails. */
	private static int[] find(MainPreferenceFragment settings, String key)
	{
		// Scans every group and then every child in order and returns the first match, so a key
		// repeated later in the list is never reached. Each child is cast to BasePreference.
		ExpandableListAdapter adapter = settings.listView.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++)
			for (int c = 0; c < adapter.getChildrenCount(g); c++)
				if (key.equals(((BasePreference) adapter.getChild(g, c)).getKey()))
					return new int[] { g, c };
		// fail throws an AssertionError, so the return after it is never reached and is there only
		// to satisfy the compiler.
		fail("no row " + key);
		return null;
	}

	private static View row(MainPreferenceFragment settings, String key)
	{
		int[] at = find(settings, key);
		// A null convertView makes the adapter build a fresh row, so the returned view shows the
		// preference as it is now, for example an updated summary.
		return settings.listView.getExpandableListAdapter().getChildView(at[0], at[1], true, null, settings.listView);
	}

	private static void tap(MainPreferenceFragment settings, String key)
	{
		int[] at = find(settings, key);
		// Calls the same handler a real tap in the list would, with a null view and id 0, so the
		// handler's result cannot depend on the clicked view.
		settings.onChildClick(settings.listView, null, at[0], at[1], 0);
	}

	private static void confirm()
	{
		// Uses the most recently shown dialog; if the tap showed no dialog, getLatestAlertDialog
		// returns null and this line throws.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs whatever the click posted to the main looper, such as dismissal and the follow-up
		// work, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aSwitchWritesThePreferenceThatBrowserSettingsReads()
	{
		MainPreferenceFragment settings = open();
		assertFalse(BrowserSettings.isShowZoomControls());
		tap(settings, "showZoomControls");
		assertTrue(prefs.getBoolean("showZoomControls", false));
		// The preference is written at once, but BrowserSettings only marks itself dirty. Its
		// cached value changes only when the activity pauses, and that pause also clears the flag.
		assertTrue(BrowserSettings.isSettingsDirty());
		controller.pause();
		assertTrue(BrowserSettings.isShowZoomControls());
		assertFalse(BrowserSettings.isSettingsDirty());

		tap(settings, "usePlugIn");
		((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 1, 1);
		assertEquals("1", prefs.getString("usePlugIn", null));
		assertEquals("On demand", ((TextView) row(settings, "usePlugIn").findViewById(android.R.id.summary)).getText().toString());
	}

	@Test
	public void turningAHistorySwitchOffAsksFirstAndTurningItOnDoesNot()
	{
		MainPreferenceFragment settings = open();
		// Turning a history switch off only shows a confirmation, so the saved value stays true
		// until the positive button is pressed.
		tap(settings, "saveSearchHistory");
		assertTrue(AppPreferences.getInstance(settings.getActivity()).isSaveSearchHistory());
		confirm();
		assertFalse(AppPreferences.getInstance(settings.getActivity()).isSaveSearchHistory());
		assertFalse(settings.saveSearchHistoryPref.isChecked());

		tap(settings, "useVisitHistory");
		// Pressing the negative button leaves visit history on.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(AppPreferences.getInstance(settings.getActivity()).isUseVisitHistory());

		// Forgets earlier dialogs so the null check below proves that turning the switch back on
		// shows no dialog.
		ShadowAlertDialog.reset();
		tap(settings, "saveSearchHistory");
		assertTrue(AppPreferences.getInstance(settings.getActivity()).isSaveSearchHistory());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void deleteRowsAreEnabledOnlyWhenThereIsDataAndClearIt() throws Exception
	{
		// Cookies are removed first so all three delete rows start disabled, whatever an earlier
		// test left behind.
		CookieManager.getInstance().removeAllCookie();
		MainPreferenceFragment settings = open();
		assertFalse(settings.deleteSearchHistoryPref.isEnabled());
		assertFalse(settings.deleteVisitHistoryPref.isEnabled());
		assertFalse(settings.deleteCookiePref.isEnabled());

		history.database.recordSearchKeyword("tea");
		CookieManager.getInstance().setCookie("http://m.portal.example/", "seen=1");
		// The enabled state is recomputed on resume, so pausing and resuming picks up the keyword
		// and cookie added above.
		controller.pause().resume();
		assertTrue(settings.deleteSearchHistoryPref.isEnabled());
		// Only search history and a cookie were added, so the visit-history delete row stays
		// disabled.
		assertFalse(settings.deleteVisitHistoryPref.isEnabled());
		assertTrue(settings.deleteCookiePref.isEnabled());

		tap(settings, "delete_search_history");
		confirm();
		// History deletion finishes off the main thread, so the test polls until the list is
		// empty.
		await(() -> history.getSearchHistory().isEmpty());
		assertFalse(settings.deleteSearchHistoryPref.isEnabled());
		tap(settings, "delete_cookie");
		confirm();
		assertFalse(CookieManager.getInstance().hasCookies());
		assertFalse(settings.deleteCookiePref.isEnabled());
	}

	@Test
	public void theLocationSwitchAsksForThePermissionFirst()
	{
		MainPreferenceFragment settings = open();
		// Turning location on first asks for the permission instead of switching the preference
		// on.
		tap(settings, "useGeoLocation");
		// Robolectric records a permission request as an activity started for result, with the
		// names under EXTRA_REQUEST_PERMISSIONS_NAMES.
		Intent request = shadowOf(settings.getActivity()).getNextStartedActivityForResult().intent;
		assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION),
				Arrays.asList(request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
		assertFalse(AppPreferences.getInstance(settings.getActivity()).isUseGeoLocation());

		// The preference turns on only once a granted result for request code 4 is delivered to
		// the fragment.
		settings.onRequestPermissionsResult(4, new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertTrue(AppPreferences.getInstance(settings.getActivity()).isUseGeoLocation());
	}

	@Test
	public void aLocationPermissionThatCanNoLongerBeAskedForTurnsTheSavedSwitchOff()
	{
		// The switch is saved as on and the "REQUEST_" entry for the permission is saved as false;
		// with that pair, the screen opens with the switch unchecked.
		prefs.edit().putBoolean("useGeoLocation", true)
				.putBoolean("REQUEST_" + Manifest.permission.ACCESS_FINE_LOCATION, false).commit();
		MainPreferenceFragment settings = open();
		assertFalse(((SwitchPreference) settings.findItemByKey("useGeoLocation")).isChecked());
	}

	@Test
	public void versionRowShowsTheVersionAndAnIntentRowStartsIt()
	{
		MainPreferenceFragment settings = open();
		View row = row(settings, "version_info");
		// The summary is the pref_version string, a single space and the app's version name.
		assertEquals(settings.getString(R.string.pref_version) + " " + AppPreferences.getAppVersionName(settings.getActivity()),
				((TextView) row.findViewById(android.R.id.summary)).getText().toString());
		// The version row shows no arrow, while the help row acts as a link that starts
		// HelpActivity.
		assertEquals(View.GONE, row.findViewById(R.id.preference_arrow).getVisibility());

		tap(settings, "help");
		assertEquals(HelpActivity.class.getName(), shadowOf(settings.getActivity()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theDefaultBrowserSwitchShowsTheSystemStateAndOpensTheChooser()
	{
		MainPreferenceFragment settings = open();
		SwitchPreference defaultBrowser = (SwitchPreference) settings.findItemByKey("setDefaultBrowser");
		// The switch mirrors the system's answer from isBrowserDefault rather than any stored
		// preference.
		assertEquals(BrowserSettings.isBrowserDefault(settings.getActivity()), defaultBrowser.isChecked());
		boolean before = defaultBrowser.isChecked();
		tap(settings, "setDefaultBrowser");
		// Tapping never flips the switch itself. If the app is already the default a dialog
		// appears; otherwise an activity is started.
		assertEquals(before, defaultBrowser.isChecked());
		assertNotNull(before ? ShadowAlertDialog.getLatestAlertDialog() : shadowOf(settings.getActivity()).getNextStartedActivity());
	}
}
