package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Connected callback of the temporary client that clearDefaultAccountAndReconnect builds. It
 * clears the account through that client and then disconnects it.
 */
final class ClientConnectedListener implements GoogleApiClient.ConnectionCallbacks {
    /**
     * Reference to the {@link AtomicReference} holding the {@link GoogleApiClient}
     * we are working with.
     */
    final AtomicReference clientRef;

    /**
     * Reference of the {@link GoogleApiClientImpl} instance that created this object.
     */
    final GoogleApiClientImpl client;

    /**
     * Reference to this {@link StatusPendingResult}.
     */
    final StatusPendingResult result;

    ClientConnectedListener(GoogleApiClientImpl client, AtomicReference clientRef, StatusPendingResult result) {
        this.client = client;
        this.clientRef = clientRef;
        this.result = result;
    }

    @Override
    public final void onConnected(Bundle connectionHint) {
        // clientRef is set before connect, so the reference is non-null here.
        client.clearAccount((GoogleApiClient) clientRef.get(), result, true);
    }

    @Override
    public final void onConnectionSuspended(int cause) {
    }
}
