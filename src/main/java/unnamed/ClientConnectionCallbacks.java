/*
 * Receives connect and suspend callbacks from every ApiClient owned by a GoogleApiClientImpl and
 * drives that client's shared state under its lock. onConnected counts down the clients still
 * pending and, on the last one, either reports the recorded failure or marks the client connected
 * and runs queued tasks. A suspension either opens a retry window that watches for package updates
 * or reconnects at once.
 */
package unnamed;

import android.content.IntentFilter;
import android.os.Bundle;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;

final class ClientConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
    /**
     * Reference of the {@link GoogleApiClientImpl} instance that created this object.
     */
    final GoogleApiClientImpl client;

    ClientConnectionCallbacks(GoogleApiClientImpl client) {
        this.client = client;
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        // Held for the whole switch; dispatchDisconnect and connect take the same reentrant lock
        // again.
        client.lock.lock();
        try {
            // Causes other than 1 and 2 are ignored.
            switch (cause) {
                // A window opens only if none is open yet; a second cause-1 suspension during the
                // window falls through to break and does nothing.
                case 1:
                    // Watch for package updates and schedule a retry.
                    if (!client.receiverRegistered) {
                        client.receiverRegistered = true;
                        client.receiver = new PackageChangeReceiver(client);
                        final IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
                        intentFilter.addDataScheme("package");
                        client.context.registerReceiver(client.receiver, intentFilter);
                        // With the defaults, message 2 tries connect() after 5000 ms and message 1
                        // ends the window after 120000 ms; the client's RetryWindowHandler handles
                        // both.
                        client.handler.sendMessageDelayed(client.handler.obtainMessage(1), client.timeoutMs);
                        client.handler.sendMessageDelayed(client.handler.obtainMessage(2), client.retryIntervalMs);
                        client.dispatchDisconnect(cause);
                        return;
                    }
                    break;
                case 2:
                    // Otherwise, just go ahead and reconnect.
                    client.dispatchDisconnect(cause);
                    client.connect();
                    return;
            }
        } finally {
            client.lock.unlock();
        }
    }

    @Override
    public final void onConnected(Bundle hint) {
        client.lock.lock();
        try {
            // Don't call the next callback if we are in the wrong state
            if (client.state != 1) {
                return;
            }
            if (hint != null) {
                client.connectionHint.putAll(hint);
            }
            // connect() sets pendingApiCount to the number of ApiClients, so only the last one to
            // report, by success or failure, reaches the outcome below. With three APIs, the third
            // report decides.
            if (--client.pendingApiCount == 0) {
                if (client.connectionResult != null) {
                    client.retryPending = false;
                    client.dispatchDisconnect(3);
                    // Report the failure unless a pending retry may still resolve it.
                    if (!client.receiverRegistered || !GooglePlayServicesUtil.e(client.context, client.connectionResult.errorCode)) {
                        client.unregisterPackageReceiver();
                        client.clientEvents.notifyConnectionFailed(client.connectionResult);
                    }
                    client.resuming = false;
                } else {
                    // state must be 2 before flushQueue, whose precondition checks isConnected();
                    // signalAll wakes blockingConnect waiters.
                    client.state = 2;
                    client.unregisterPackageReceiver();
                    client.connectedCondition.signalAll();
                    client.flushQueue();
                    // Perform a disconnect that was deferred while tasks were queued.
                    if (client.retryPending) {
                        client.retryPending = false;
                        client.dispatchDisconnect(-1);
                    } else {
                        client.clientEvents.notifyConnected(client.connectionHint.isEmpty() ? null : client.connectionHint);
                    }
                }
            }
        } finally {
            client.lock.unlock();
        }
    }
}
