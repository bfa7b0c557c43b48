package unnamed;

import android.content.DialogInterface;

/**
 * Dismiss listener that does nothing when the dialog closes.
 */
final class NoOpDismissListener2 implements DialogInterface.OnDismissListener {
	final SslErrorDialogs owner;

	NoOpDismissListener2(SslErrorDialogs sslErrorDialogs) {
		this.owner = sslErrorDialogs;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
	}
}
