/*
 * Callbacks for a mediated ad's click, close, failure, leave-app, load and open events.
 */
package unnamed;

public interface MediationAdListener {
    void onAdClicked();

    void onAdClosed();

    void onAdFailedToLoad(int error);

    void onAdLeftApplication();

    void onAdLoaded();

    void onAdOpened();
}
