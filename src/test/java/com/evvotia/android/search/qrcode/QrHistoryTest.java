/*
 * Tests the scan-history screen under Robolectric. Each test first writes scans through
 * ScanHistoryStore into the application database, then builds QRCodeHistoryActivity, which lists
 * them when it is set up. Rows are inflated straight from the list adapter. Taps go through
 * performItemClick and are read back as the next started activity. Deletions pass through a
 * confirmation dialog. The store and the activity share one database, so calling stored() with no
 * texts afterwards reads back whatever the activity left.
 */
package com.evvotia.android.search.qrcode;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evvotia.android.search.R;
import com.evvotia.android.search.ZUMMain;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import unnamed.ScanHistoryStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scan history: listing, opening a scan, selecting and deleting. */
@RunWith(RobolectricTestRunner.class)
public class QrHistoryTest
{
	/**
	 * Saves each text as a QR_CODE result in the given order, then returns the whole history as
	 * the store loads it. With no texts it only reads, which the tests use to count what remains.
	 * The helper is closed before returning, so the test holds no connection open.
	 */
	private static List<Result> stored(String... texts)
	{
		ScanHistoryStore store = new ScanHistoryStore(RuntimeEnvironment.getApplication());
		store.open();
		for (String text : texts)
			store.saveResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
		List<Result> results = store.loadHistory();
		store.helper.close();
		return results;
	}

	/**
	 * Asks the adapter for a new view of the row, with no view to recycle, so the row is built
	 * even when the list has not laid it out.
	 */
	private static View row(ListView list, int position)
	{
		return list.getAdapter().getView(position, null, list);
	}

	private static String rowText(ListView list, int position)
	{
		return ((TextView) row(list, position).findViewById(R.id.qrcode_history_text)).getText().toString();
	}

	/**
	 * Clicks the row as the list would, passing the position as its id too. Returns the activity
	 * the tap started, or null when it started none, as happens in selection mode.
	 */
	private static Intent tap(QRCodeHistoryActivity history, int position)
	{
		history.listView.performItemClick(row(history.listView, position), position, position);
		return shadowOf(history).getNextStartedActivity();
	}

	/**
	 * Presses the button and accepts the newest dialog with its positive button. It then idles the
	 * main looper so work posted by the confirmation finishes before the caller asserts.
	 */
	private static void confirm(QRCodeHistoryActivity history, int button)
	{
		history.findViewById(button).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsNewestFirstOpensScansAndDeletesTheSelectedOne()
	{
		// The texts are saved oldest first and listed newest first. Row 0 is therefore the contact
		// card, shown as its name with a contact marker, and row 2 is the URL.
		stored("https://m.portal.example/a", "plain words", "MECARD:N:Lee,Ann;TEL:0101234;;");
		QRCodeHistoryActivity history = Robolectric.buildActivity(QRCodeHistoryActivity.class).setup().get();
		ListView list = history.listView;
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Ann Lee (contact)", rowText(list, 0));
		assertEquals("plain words", rowText(list, 1));
		assertEquals("https://m.portal.example/a", rowText(list, 2));
		assertEquals(View.INVISIBLE, history.findViewById(R.id.tv_empty).getVisibility());

		// Each kind of text opens differently. The URL becomes a VIEW intent with the URL as its
		// data, plain text becomes a WEB_SEARCH carrying the text as "query", and the contact card
		// becomes an INSERT.
		Intent open = tap(history, 2);
		assertEquals(ZUMMain.class.getName(), open.getComponent().getClassName());
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("https://m.portal.example/a", open.getDataString());
		Intent search = tap(history, 1);
		assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
		assertEquals("plain words", search.getStringExtra("query"));
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, search.getFlags());
		assertEquals(Intent.ACTION_INSERT, tap(history, 0).getAction());

		// in selection mode a tap selects instead of opening
		history.findViewById(R.id.btn_qrcode_edit).performClick();
		// Delete stays disabled while nothing is selected. The tap on row 1 then starts no
		// activity and only selects the row, which enables delete.
		assertFalse(history.findViewById(R.id.btn_qrcode_delete).isEnabled());
		assertNull(tap(history, 1));
		assertTrue(history.findViewById(R.id.btn_qrcode_delete).isEnabled());
		// Deleting the selected plain-text row moves the URL up to row 1 and leaves two scans in
		// the database. With the selection gone, delete is disabled again.
		confirm(history, R.id.btn_qrcode_delete);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("https://m.portal.example/a", rowText(list, 1));
		assertEquals(2, stored().size());
		assertFalse(history.findViewById(R.id.btn_qrcode_delete).isEnabled());
	}

	@Test
	public void deletingEveryRowOrClearingAllLeavesTheEmptyState()
	{
		stored("one", "two");
		QRCodeHistoryActivity history = Robolectric.buildActivity(QRCodeHistoryActivity.class).setup().get();
		// Both rows are selected through their checkboxes rather than by tapping the rows, and
		// selectedItems counts both.
		history.findViewById(R.id.btn_qrcode_edit).performClick();
		((CheckBox) row(history.listView, 0).findViewById(R.id.checkbox)).performClick();
		((CheckBox) row(history.listView, 1).findViewById(R.id.checkbox)).performClick();
		assertEquals(2, history.selectedItems.size());
		confirm(history, R.id.btn_qrcode_delete);
		assertEquals(0, history.listView.getAdapter().getCount());
		assertEquals(0, stored().size());
		// With no rows, the empty text shows and edit is disabled, since there is nothing left to
		// select.
		assertEquals(View.VISIBLE, history.findViewById(R.id.tv_empty).getVisibility());
		assertFalse(history.findViewById(R.id.btn_qrcode_edit).isEnabled());

		// A new activity over one freshly saved scan checks the clear button, which empties the
		// store without any selection.
		stored("three");
		history = Robolectric.buildActivity(QRCodeHistoryActivity.class).setup().get();
		assertEquals(1, history.listView.getAdapter().getCount());
		confirm(history, R.id.btn_qrcode_clear);
		assertEquals(0, stored().size());
		assertEquals(View.VISIBLE, history.findViewById(R.id.tv_empty).getVisibility());
	}
}
