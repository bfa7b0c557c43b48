package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * A page's alert dialog closed: it is no longer tracked.
 */
final class JsAlertDismissListener implements DialogInterface.OnDismissListener {

    final BrowserChromeClient owner;

    JsAlertDismissListener(BrowserChromeClient client) {
        owner = client;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Any close of the alert drops it from the helper. The cast needs a Dialog instance.
        owner.dialogHelper.removeDialog((Dialog) dialog, false);
    }
}
