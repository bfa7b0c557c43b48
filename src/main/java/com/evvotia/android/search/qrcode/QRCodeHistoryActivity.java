/*
 * Shows the scans saved by the scanner screen's history store, newest first, and lets the user
 * delete chosen rows or clear them all. The list, its adapter and the listeners share two lists:
 * historyItems, read once in onCreate, and selectedItems, created on the first toggle and emptied
 * when selection mode ends. Selection mode is kept only as the ListView's choice mode, so
 * isSelectionMode reads it back instead of holding a flag. After each change the edit, clear and
 * delete buttons are re-enabled from these lists, and the delete and clear buttons first ask for
 * confirmation in a dialog whose buttons go to the listeners.
 */
package com.evvotia.android.search.qrcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evvotia.android.search.R;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.DeleteSelectedCancelListener;
import unnamed.ClearScanHistoryListener;
import unnamed.DeleteSelectedListener;
import unnamed.ClearScanHistoryCancelListener;
import unnamed.HistoryAdapter;
import unnamed.HistoryItemClickListener;
import unnamed.ScanHistoryStore;

/**
 * The saved scans, newest first. A tap opens a scan; in selection mode (the edit button) taps and
 * check boxes select rows for deletion.
 */
public class QRCodeHistoryActivity extends Activity implements View.OnClickListener {

    /**
     * Rows picked for deletion; null until toggleSelection first runs, so each reader here checks
     * for null before using it.
     */
    public ArrayList<Result> selectedItems;
    /**
     * Filled once in onCreate and reversed there; list positions index straight into it.
     */
    public ArrayList<Result> historyItems;
    public ListView listView;

    public static ArrayList<Result> getSelectedResults(QRCodeHistoryActivity activity) {
        return activity.selectedItems;
    }

    public static void setSelectedResults(QRCodeHistoryActivity activity, ArrayList<Result> results) {
        activity.selectedItems = results;
    }

    public static List<Result> getHistory(QRCodeHistoryActivity activity) {
        return activity.historyItems;
    }

    /**
     * True only while the choice mode is CHOICE_MODE_MULTIPLE, which only setSelectionActive sets.
     */
    public static boolean isSelectionMode(QRCodeHistoryActivity activity) {
        return activity.listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE;
    }

    /**
     * Throws IndexOutOfBoundsException if position is outside historyItems.
     */
    public static void toggleSelection(QRCodeHistoryActivity activity, int position) {
        Result result = activity.historyItems.get(position);
        if (activity.selectedItems == null) {
            activity.selectedItems = new ArrayList<Result>();
        }
        // remove returns false when the row was not selected, and only then is it added, so
        // tapping the same row twice leaves the selection as it was.
        if (!activity.selectedItems.remove(result)) {
            activity.selectedItems.add(result);
        }
        ((HistoryAdapter) activity.listView.getAdapter()).notifyDataSetChanged();
        // The first selected row turns selection mode on; removing the last one turns it off
        // again.
        activity.setSelectionActive(!activity.selectedItems.isEmpty());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_history);

        // The store is opened only to read the rows and closed at once; the list lives on in
        // memory.
        ScanHistoryStore store = new ScanHistoryStore(this);
        store.open();
        historyItems = store.loadHistory();
        store.helper.close();
        // Rows come back in the order they were saved (a rescan saves its row anew).
        Collections.reverse(historyItems);

        listView = (ListView) findViewById(R.id.qrcode_history_list);
        listView.setAdapter(new HistoryAdapter(this, this, historyItems));
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
        findViewById(R.id.btn_qrcode_edit).setOnClickListener(this);
        findViewById(R.id.btn_qrcode_delete).setOnClickListener(this);
        findViewById(R.id.btn_qrcode_clear).setOnClickListener(this);

        // INVISIBLE keeps the label's space in the layout, while deleteAll makes it VISIBLE.
        findViewById(R.id.tv_empty).setVisibility(historyItems.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        // Edit and clear need at least one row; delete stays off until something is selected.
        setEditEnabled(!historyItems.isEmpty());
        setDeleteEnabled(false);
    }

    /**
     * Switches the list between selection mode (check boxes shown) and plain mode; leaving it drops
     * the selection.
     */
    public void setSelectionActive(boolean active) {
        // Only a real switch changes the choice mode and redraws the rows; the delete button is
        // updated on every call.
        if (active != isSelectionMode(this)) {
            listView.setChoiceMode(active ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
            if (!active && selectedItems != null) {
                selectedItems.clear();
            }
            ((HistoryAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
        // Example: after selecting two rows and deselecting both, the list is empty and delete is
        // disabled.
        setDeleteEnabled(selectedItems != null && !selectedItems.isEmpty());
    }

    public void deleteAll() {
        ScanHistoryStore store = new ScanHistoryStore(this);
        store.open();
        // A null where clause removes every row of the table; the in-memory lists are cleared next
        // so the screen matches without reloading.
        store.database.delete("QRCodeHistory", null, null);
        store.helper.close();

        historyItems.clear();
        if (selectedItems != null) {
            selectedItems.clear();
        }
        ((HistoryAdapter) listView.getAdapter()).notifyDataSetChanged();
        findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
        setEditEnabled(false);
        setDeleteEnabled(false);
    }

    /**
     * Edit and clear follow the same rule: enabled only while rows exist.
     */
    public void setEditEnabled(boolean enabled) {
        findViewById(R.id.btn_qrcode_edit).setEnabled(enabled);
        findViewById(R.id.btn_qrcode_clear).setEnabled(enabled);
    }

    public void setDeleteEnabled(boolean enabled) {
        findViewById(R.id.btn_qrcode_delete).setEnabled(enabled);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_qrcode_edit) {
            // Each press of edit flips between selection mode and plain mode.
            setSelectionActive(!isSelectionMode(this));
        } else if (id == R.id.btn_qrcode_delete) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.qrcode_delete_confirm)
                    .setPositiveButton(R.string.qrcode_delete, new DeleteSelectedListener(this))
                    .setNegativeButton(R.string.cancel, new DeleteSelectedCancelListener(this))
                    .show();
        } else if (id == R.id.btn_qrcode_clear) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.qrcode_clear_confirm)
                    .setPositiveButton(R.string.qrcode_clear_all, new ClearScanHistoryListener(this))
                    .setNegativeButton(R.string.cancel, new ClearScanHistoryCancelListener(this))
                    .show();
        }
    }
}
