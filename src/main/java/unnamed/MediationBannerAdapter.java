/*
 * Banner adapter contract: loadAd requests an ad sized by AdSpec and reports to the listener, and
 * getView returns its view.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface MediationBannerAdapter extends LifecycleListener {
    View getView();

    void loadAd(Context context, MediationAdListener listener, Bundle serverParameters, AdSpec adSize, TargetingInfo targetingInfo, Bundle customEventExtras);
}
