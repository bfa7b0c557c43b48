/*
 * Callbacks for interstitial ad load, failure, open, close and leave-app events.
 */
package unnamed;

public interface InterstitialListener {
    void onAdClosed();

    void onAdFailedToLoad(int error);

    void onAdLeftApplication();

    void onAdLoaded();

    void onAdOpened();
}
