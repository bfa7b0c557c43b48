/*
 * Interstitial adapter contract: loadInterstitial requests an ad and reports to the listener, and
 * showInterstitial displays it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public interface MediationInterstitialAdapter extends LifecycleListener {
    void loadInterstitial(Context context, InterstitialListener listener, Bundle serverParameters, TargetingInfo targetingInfo, Bundle customEventExtras);

    void showInterstitial();
}
