package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Close button of a page's confirm dialog; the script's confirm() returns false.
 */
final class JsConfirmNegativeListener implements DialogInterface.OnClickListener {

    final BrowserChromeClient owner;
    final JsResult result;

    JsConfirmNegativeListener(BrowserChromeClient client, JsResult result) {
        owner = client;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // cancel() must reach the result, or the page's confirm() call never gets an answer.
        result.cancel();
    }
}
