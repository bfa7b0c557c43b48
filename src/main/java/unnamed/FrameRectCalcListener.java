package unnamed;

import android.graphics.Rect;

public interface FrameRectCalcListener {
    Rect getFramingRect();

    void setTorch(boolean on);
}
