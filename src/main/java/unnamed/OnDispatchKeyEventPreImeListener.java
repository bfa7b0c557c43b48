package unnamed;

import android.view.KeyEvent;

/**
 * Sees key events before the input method does (KCLinearLayout.dispatchKeyEventPreIme).
 */
public interface OnDispatchKeyEventPreImeListener {
	boolean onDispatchKeyEventPreIme(KeyEvent event);
}
