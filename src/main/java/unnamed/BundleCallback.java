package unnamed;

import android.os.Bundle;

/**
 * Receives bundled values in a callback style.
 */
public interface BundleCallback
{

    /**
     * Called with the bundled values.
     *
     * @param bundle bundled values passed by caller of this callback.
     */
    void onBundle(Bundle bundle);
}
