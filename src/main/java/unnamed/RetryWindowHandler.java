package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Runs the retry-window timers on the client's looper.
 */
final class RetryWindowHandler extends Handler {
    /**
     * Reference of the {@link GoogleApiClientImpl} instance that created this handler.
     */
    final GoogleApiClientImpl client;

    /**
     * Messages are handled on the given looper, not on the sender's thread.
     */
    RetryWindowHandler(GoogleApiClientImpl client, Looper looper) {
        super(looper);
        this.client = client;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 2 tries one reconnect. It does nothing if the window has already closed.
            case 2:
                // Try to connect again.
                client.lock.lock();
                // The lock is released in finally, also when connect throws.
                try {
                    if (client.receiverRegistered) {
                        client.connect();
                    }
                } finally {
                    client.lock.unlock();
                }
                break;
            // Message 1 arrives after timeoutMs and closes the window whether or not the reconnect
            // happened.
            case 1:
                // The retry window is over; stop watching for package updates.
                client.unregisterPackageReceiver();
                break;
            default:
                // Other ids are only logged, never thrown, so a stray message changes nothing.
                Log.w("GoogleApiClientImpl", "Unknown message id: " + msg.what);
                break;
        }
    }
}
