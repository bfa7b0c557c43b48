/*
 * Records a connection failure reported by one of a GoogleApiClientImpl's ApiClients. Under the
 * client's lock it counts the failure toward the same pendingApiCount that
 * ClientConnectionCallbacks.onConnected decrements, so whichever report comes last settles the
 * connect attempt.
 */
package unnamed;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;

final class ConnectionFailureHandler implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * The {@link ClientBuilder} of the API whose client reports failures here.
     */
    final ClientBuilder apiBuilder;

    /**
     * Reference of the {@link GoogleApiClientImpl} instance that created this object.
     */
    final GoogleApiClientImpl client;

    ConnectionFailureHandler(GoogleApiClientImpl client, ClientBuilder apiBuilder) {
        this.client = client;
        this.apiBuilder = apiBuilder;
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        client.lock.lock();
        try {
            // No int exceeds Integer.MAX_VALUE, so only the first failure after connect() cleared
            // connectionResult is stored; later failures are not stored but are still counted
            // down.
            if (client.connectionResult == null || Integer.MAX_VALUE < client.failureCount) {
                client.connectionResult = connectionResult;
                client.failureCount = Integer.MAX_VALUE;
            }
            // Example: with two APIs, one failing and one connecting, the second report brings the
            // count to 0. Since connectionResult is set, the attempt ends through
            // dispatchDisconnect(3), and state ends at 4.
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
