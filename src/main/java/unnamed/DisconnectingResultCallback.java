package unnamed;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

/**
 * Finishes a clear-account request: reconnects this client on success and, if asked, disconnects
 * the client used for the clear.
 */
final class DisconnectingResultCallback implements ResultCallback {
    /**
     * Reference of the {@link GoogleApiClientImpl} instance that created this object.
     */
    final GoogleApiClientImpl client;

    /**
     * Reference to this {@link StatusPendingResult}.
     */
    final StatusPendingResult result;

    final boolean disconnectAfter;

    final GoogleApiClient apiClient;

    /**
     * @param disconnectAfter if true, disconnect the {@link GoogleApiClient} when done.
     * @param apiClient       the {@link GoogleApiClient} to disconnect when done.
     */
    DisconnectingResultCallback(GoogleApiClientImpl client, StatusPendingResult result, boolean disconnectAfter, GoogleApiClient apiClient) {
        this.client = client;
        this.result = result;
        this.disconnectAfter = disconnectAfter;
        this.apiClient = apiClient;
    }

    @Override
    public final void onResult(Result clearResult) {
        final Status apiStatus = (Status) clearResult;
        // This client reconnects only if the clear succeeded and it is still connected.
        if (apiStatus.isSuccess() && client.isConnected()) {
            client.reconnect();
        }
        // The result is delivered after the reconnect starts; the reconnect is not waited for.
        result.setResult(apiStatus);
        if (disconnectAfter) {
            apiClient.disconnect();
        }
    }
}
