/*
 * Callback that collects candidate result points found during decoding into the viewfinder's list.
 */
package unnamed;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.evvotia.android.qrcode.ViewfinderView;

public final class ViewfinderPointCallback implements ResultPointCallback {

    public ViewfinderPointCallback(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public final void foundPossibleResultPoint(ResultPoint point) {
        // Each point is appended to the viewfinder's public list, which the viewfinder holds as
        // shared state.
        viewfinder.possibleResultPoints.add(point);
    }

    private final ViewfinderView viewfinder;
}
