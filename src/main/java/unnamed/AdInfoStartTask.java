/*
 * Starts the shared advertising client in the background, drops the shared client when start
 * fails, and then releases the shared latch so that fetchInfo can stop waiting.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.IOException;

final class AdInfoStartTask extends AsyncTask {
    private static Void doInBackground() {
        try {
            AdvertisingIdProvider.sClient.start();
        } catch (GooglePlayServicesNotAvailableException e) {
            // With this flag set, later collectInfo calls record the context-derived ID instead of
            // querying the client.
            AdvertisingIdProvider.sLimitAdTracking = true;
            AdvertisingIdProvider.sClient = null;
        } catch (IOException e) {
            AdvertisingIdProvider.sClient = null;
        } catch (GooglePlayServicesRepairableException e) {
            AdvertisingIdProvider.sClient = null;
        }
        // Reached after success and after each caught failure, so waiters do not sit out the full
        // timeout.
        AdvertisingIdProvider.sReady.countDown();
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return doInBackground();
    }
}
