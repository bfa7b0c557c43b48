/*
 * Confirms deleting the selected scan results. If every history item is selected, it calls
 * deleteAll. Otherwise it removes each selected text from the QRCodeHistory table and from the
 * in-memory list, clears the selection, and refreshes the list, the empty label and the edit and
 * delete states. A null or empty selection deletes nothing, and the dialog is dismissed in every
 * case.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.google.zxing.Result;
import com.evvotia.android.search.R;
import com.evvotia.android.search.qrcode.QRCodeHistoryActivity;

public final class DeleteSelectedListener implements DialogInterface.OnClickListener {

    final QRCodeHistoryActivity activity;

    public DeleteSelectedListener(QRCodeHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        QRCodeHistoryActivity activity = this.activity;
        if (activity.selectedItems != null && !activity.selectedItems.isEmpty()) {
            // Equal sizes mean everything is selected; for example, 3 of 3 takes the deleteAll
            // path.
            if (activity.selectedItems.size() == activity.historyItems.size()) {
                activity.deleteAll();
            } else {
                ScanHistoryStore store = new ScanHistoryStore(activity);
                store.open();
                for (Result result : activity.selectedItems) {
                    String text = result.getText();
                    // Rows are matched by text, so every stored row with that text is removed.
                    store.database.delete("QRCodeHistory", "text=?", new String[]{ text });
                }
                // The helper is closed only after all deletes, so one open connection serves the
                // whole loop.
                store.helper.close();

                HistoryAdapter adapter = (HistoryAdapter) activity.listView.getAdapter();
                activity.historyItems.removeAll(activity.selectedItems);
                activity.selectedItems.clear();
                adapter.notifyDataSetChanged();

                // The empty label is shown only once no history items remain.
                int visibility = activity.historyItems.isEmpty()
                    ? View.VISIBLE
                    : View.INVISIBLE;
                activity.findViewById(R.id.tv_empty).setVisibility(visibility);

                activity.setEditEnabled(!activity.historyItems.isEmpty());
                // The selection was just cleared, so this always disables delete here.
                activity.setDeleteEnabled(!activity.selectedItems.isEmpty());
            }
        }

        dialog.dismiss();
    }
}
