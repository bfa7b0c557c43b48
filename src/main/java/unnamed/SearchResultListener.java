/*
 * Dialog button listener for a scan result. It dismisses the dialog, saves the result to the
 * capture activity's history store, opens ZUMBrowser with a web-search intent carrying the query,
 * and finishes the capture activity.
 */
package unnamed;

import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.zxing.Result;
import com.evvotia.android.search.ZUMBrowser;
import com.evvotia.android.search.qrcode.QRCodeCapture;

public final class SearchResultListener implements DialogInterface.OnClickListener {

    final Result result;
    final String query;
    final QRCodeCapture capture;

    public SearchResultListener(QRCodeCapture capture, Result result, String query) {

        this.capture = capture;
        this.result = result;
        this.query = query;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();

        // save QRCode history
        ScanHistoryStore store = QRCodeCapture.getHistoryStore(capture);
        // The result is saved before the browser starts, so it stays in the history even though
        // the scanner finishes.
        store.saveResult(result);

        // show search results
        Intent intent = new Intent(capture, ZUMBrowser.class);
        intent.setAction(Intent.ACTION_WEB_SEARCH);
        // REORDER_TO_FRONT brings an existing ZUMBrowser instance forward instead of stacking a
        // new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(SearchManager.QUERY, query);
        capture.startActivity(intent);

        // Finishing after startActivity takes the scanner off the back stack, so Back from the
        // results does not return to it.
        capture.finish();
    }
}
