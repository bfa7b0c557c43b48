package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Confirm button of a page's confirm dialog; the script's confirm() returns true.
 */
final class JsConfirmPositiveListener implements DialogInterface.OnClickListener {

    final BrowserChromeClient owner;
    final JsResult result;

    JsConfirmPositiveListener(BrowserChromeClient client, JsResult result) {
        owner = client;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // confirm() must reach the result, or the page's confirm() call never gets an answer.
        result.confirm();
    }
}
