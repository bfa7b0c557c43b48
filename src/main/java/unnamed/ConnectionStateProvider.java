package unnamed;

/**
 * Read-only view of the connection state that ConnectionEvents uses.
 */
final class ConnectionStateProvider implements ConnectionState {
    /**
     * Reference of the {@link GoogleApiClientImpl} instance that created this object.
     */
    final GoogleApiClientImpl client;

    ConnectionStateProvider(GoogleApiClientImpl client) {
        this.client = client;
    }

    @Override
    public final boolean isConnected() {
        return client.isConnected();
    }

    @Override
    public final boolean isConnectRequested() {
        return client.resuming;
    }
}
