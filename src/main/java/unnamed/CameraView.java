package unnamed;

import android.graphics.Rect;

public interface CameraView {
    Rect getFramingRect();

    void setTorch(boolean on);
}
