/*
 * Dismiss listener for a dialog; onDismiss does nothing, so dismissing it leaves every field and
 * error state unchanged.
 */
package unnamed;

import android.content.DialogInterface;

final class CertificateDialogDismissListener implements DialogInterface.OnDismissListener {
	final SslErrorDialogs owner;

	CertificateDialogDismissListener(SslErrorDialogs sslErrorDialogs) {
		this.owner = sslErrorDialogs;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
	}
}
