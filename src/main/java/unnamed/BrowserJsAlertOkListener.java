package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * OK button of a page's alert dialog; confirm lets the page script go on.
 */
final class BrowserJsAlertOkListener implements DialogInterface.OnClickListener {

    final BrowserChromeClient owner;
    final JsResult result;

    BrowserJsAlertOkListener(BrowserChromeClient client, JsResult result) {
        owner = client;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Answers the page's alert; without it the script waiting on alert() does not resume.
        result.confirm();
    }
}
