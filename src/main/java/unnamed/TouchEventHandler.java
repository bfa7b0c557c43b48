/*
 * Single-method handler that takes a touch event and returns a boolean result.
 */
package unnamed;

import android.view.MotionEvent;

public interface TouchEventHandler {
	boolean handleTouch(MotionEvent event);
}
