package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * A page's confirm dialog closed: it is no longer tracked.
 */
final class JsConfirmDismissListener implements DialogInterface.OnDismissListener {

    final BrowserChromeClient owner;

    JsConfirmDismissListener(BrowserChromeClient client) {
        owner = client;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Fires for every way the confirm closes, so the helper stops tracking it in each case.
        owner.dialogHelper.removeDialog((Dialog) dialog, false);
    }
}
