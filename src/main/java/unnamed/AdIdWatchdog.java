/*
 * Background timer that calls finish() on an AdvertisingIdClient unless its public latch is
 * counted down within the given timeout. The constructor starts the thread at once, so the timeout
 * begins at construction. Counting the latch down in time lets run() return without touching the
 * client, while a timeout or an interrupt finishes the client and sets finished.
 */
package unnamed;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class AdIdWatchdog extends Thread {
    /**
     * Held weakly: if the client has been collected, finishClient does nothing and finished stays
     * false.
     */
    private WeakReference<AdvertisingIdClient> clientRef;
    private long timeoutMillis;
    public CountDownLatch latch;
    public boolean finished;

    public AdIdWatchdog(AdvertisingIdClient client, long timeoutMillis) {
        this.clientRef = new WeakReference<>(client);
        this.timeoutMillis = timeoutMillis;
        this.latch = new CountDownLatch(1);
        this.finished = false;
        this.start();
    }

    private final void finishClient() {
        AdvertisingIdClient client = this.clientRef.get();
        if (client != null) {
            client.finish();
            this.finished = true;
        }
    }

    @Override
    public final void run() {
        try {
            if (!this.latch.await(this.timeoutMillis, TimeUnit.MILLISECONDS)) {
                this.finishClient();
            }
        } catch (InterruptedException e) {
            this.finishClient();
        }
    }
}
