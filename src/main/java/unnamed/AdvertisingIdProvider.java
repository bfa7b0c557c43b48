/*
 * Records the advertising ID and its limit-tracking flag into the base provider's records. create
 * registers the config and, when no shared client exists, builds one, gives it a fresh latch and
 * starts it in the background. fetchInfo waits up to two seconds for that start, reads the
 * client's info and repacks a UUID-shaped ID into 16 raw bytes before encoding it. If start
 * reported Play services unavailable, collectInfo records getIdFromContext's value instead.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Collects the Advertising ID, a user-resettable ID for advertising.
 */
public class AdvertisingIdProvider extends BaseProvider {
    /**
     * Released by AdInfoStartTask after start finishes or fails; renewed with each new client, so
     * waits return at once only after that client's start.
     */
    static CountDownLatch sReady = new CountDownLatch(1);
    static AdvertisingIdClient sClient;
    static boolean sLimitAdTracking;

    private AdvertisingIdProvider(Context context, ProviderConfig config, ProviderListener failureListener) {
        super(context, config, failureListener);
    }

    @Override
    protected final void collectInfo(Context context) {
        super.collectInfo(context);
        try {
            if (sLimitAdTracking) {
                // Set when the advertising client could not be started; record the context-derived ID instead.
                record(24, getIdFromContext(context));
            } else {
                AdInfo adInfo = fetchInfo();
                // Recorded as 1 or 0; a timed-out, interrupted or failed fetch records 0 and no
                // ID.
                record(28, (long) (adInfo.limitAdTrackingEnabled ? 1 : 0));
                if (adInfo.advertisingId != null) {
                    record(26, (long) 5);
                    record(24, adInfo.advertisingId);
                }
            }
        } catch (IOException | ProviderException e) {
            return;
        }
    }

    public static AdvertisingIdProvider create(String apiKey, Context context) {
        ProviderStore config = new ProviderStore();
        register(apiKey, context, config);
        // Locked so that concurrent create calls start only one client; a client cleared by a
        // failed start gets replaced here.
        synchronized (AdvertisingIdProvider.class) {
            if (sClient == null) {
                sClient = new AdvertisingIdClient(context);
                sReady = new CountDownLatch(1);
                new AdInfoStartTask().execute(new Void[0]);
            }
        }
        return new AdvertisingIdProvider(context, config, new DefaultProviderListener());
    }

    private AdInfo fetchInfo() throws IOException {
        AdvertisingIdClient.Info adInfo;
        // The wait holds the class lock, so a concurrent create can block for up to two seconds.
        synchronized (AdvertisingIdProvider.class) {
            try {
                if (!sReady.await(2, TimeUnit.SECONDS)) {
                    return new AdInfo(this, null, false);
                }
            } catch (InterruptedException e) {
                return new AdInfo(this, null, false);
            }
            if (sClient == null) {
                return new AdInfo(this, null, false);
            }
            adInfo = sClient.getInfo();
        }
        String adId = adInfo.getId();
        // A UUID-formatted ID is converted to its 16 raw bytes and encoded.
        if (adId != null && adId.matches("^[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}$")) {
            byte[] rawId = new byte[16];
            // Reads hex pairs and steps past the hyphens at 8, 13, 18 and 23, so 32 digits fill
            // exactly 16 bytes; for example, "0123abcd-..." gives 0x01, then 0x23.
            for (int i = 0, j = 0; i < adId.length(); i += 2, j++) {
                if (i == 8 || i == 13 || i == 18 || i == 23) {
                    i++;
                }
                rawId[j] = (byte) (Character.digit(adId.charAt(i), 16) << 4);
                // Adding the low digit to the signed byte still gives the right bits, e.g. 'a','f'
                // gives -96 + 15 = -81, which is 0xAF.
                rawId[j] += Character.digit(adId.charAt(i + 1), 16);
            }
            adId = encoder.encode(rawId);
        }
        return new AdInfo(this, adId, adInfo.isLimitAdTrackingEnabled());
    }
}
