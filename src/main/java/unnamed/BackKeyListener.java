package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.evvotia.android.search.TabFragment;

/**
 * Treats the back key on the dialog as a cancel.
 */
public final class BackKeyListener implements DialogInterface.OnKeyListener {
	final TabFragment fragment;

	public BackKeyListener(TabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Acts only on key release, so one press cancels once.
		if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
			fragment.onCancel(dialog);
		}

		// Only the back key is consumed; other keys go on to the dialog's views.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
