package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * The HTTP authentication dialog closed: it is no longer tracked.
 */
final class HttpAuthDismissListener implements DialogInterface.OnDismissListener {

    final BrowserChromeClient owner;

    HttpAuthDismissListener(BrowserChromeClient client) {
        owner = client;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Runs however the dialog closes, button or not. The cast requires the dialog to be a
        // Dialog.
        owner.dialogHelper.removeDialog((Dialog) dialog, false);
    }
}
