/*
 * Button handler for a JavaScript alert dialog. It closes the dialog and then confirms the pending
 * result, which lets the page's alert() call return.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertClickListener implements android.content.DialogInterface.OnClickListener {

    JsAlertClickListener(LivePopupChromeClient client, JsResult result) {
        owner = client;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A JsResult must be answered so the page stops waiting.
        result.confirm();
    }

    final LivePopupChromeClient owner;
    final JsResult result;
}
