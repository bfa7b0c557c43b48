/*
 * When its dialog is dismissed, by any route, this removes the SSL error state that
 * SslErrorDialogs keeps for the given tab.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Listener for onDismiss.
 */
final class SslErrorClearListener implements DialogInterface.OnDismissListener {
    final SslErrorDialogs handler;
    final BrowserTab tab;
    SslErrorClearListener(
            SslErrorDialogs handler,
            BrowserTab tab) {
        this.handler = handler;
        this.tab = tab;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.handler.removeErrorState(this.tab);
    }

}
