/*
 * Callback contract for supplying the scan framing rectangle and reporting camera errors.
 */
package unnamed;

import android.graphics.Rect;

public interface FrameRectCalcListener {
    Rect getFramingRect();

    void showCameraError(boolean cameraError);
}
