/*
 * Negative-button handler for a JavaScript confirm dialog. It closes the dialog and cancels the
 * result, so the page's confirm() returns false.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmCancelListener implements android.content.DialogInterface.OnClickListener {

    JsConfirmCancelListener(LivePopupChromeClient client, JsResult result) {
        owner = client;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Cancelling rather than confirming is what gives the false answer.
        result.cancel();
    }

    final LivePopupChromeClient owner;
    final JsResult result;
}
