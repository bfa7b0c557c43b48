/*
 * Cancels a pending JavaScript alert or confirm result when the back key reaches its dialog, and
 * dismisses that dialog first.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.JsResult;

final class JsDialogBackKeyListener implements DialogInterface.OnKeyListener {

    final BrowserChromeClient owner;
    final JsResult result;

    JsDialogBackKeyListener(BrowserChromeClient browser, JsResult result) {
        this.owner = browser;
        this.result = result;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            result.cancel();
        }
        // Returning false leaves the key event unconsumed, so the dialog still applies its default
        // key handling.
        return false;
    }

}
