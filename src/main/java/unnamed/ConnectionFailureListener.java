package unnamed;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

/**
 * A listener that can be used to handle connection failures when connecting the client used to clear the default account.
 */
final class ConnectionFailureListener implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Reference of the {@link GoogleApiClientImpl} instance that created this object.
     */
    final GoogleApiClientImpl client;

    /**
     * Reference to this {@link StatusPendingResult}.
     */
    final StatusPendingResult result;

    ConnectionFailureListener(GoogleApiClientImpl client, StatusPendingResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        // Any connection failure of the temporary client completes the result with status 8; the
        // cause is not passed on.
        result.setResult(new Status(8));
    }
}
