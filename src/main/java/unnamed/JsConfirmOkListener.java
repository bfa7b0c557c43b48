/*
 * Positive-button handler for a JavaScript confirm dialog. It closes the dialog and confirms the
 * result, so the page's confirm() returns true.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkListener implements android.content.DialogInterface.OnClickListener {

    JsConfirmOkListener(LivePopupChromeClient client, JsResult result) {
        owner = client;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Confirming is what gives the true answer.
        result.confirm();
    }

    final LivePopupChromeClient owner;
    final JsResult result;
}
