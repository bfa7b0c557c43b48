package unnamed;

import android.graphics.Path;

/**
 * Supplies the path used as a clip region.
 */
public interface ClipPathProvider {

    /**
     * Get the {@link android.graphics.Path} to use as the clip region.
     *
     * @return the clip path.
     */
    Path getClipPath();
}
