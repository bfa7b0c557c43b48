package unnamed;

/**
 * An implementation of {@link TaskRemover}
 */
final class TaskRemoverImpl implements TaskRemover {
    /**
     * The {@link GoogleApiClientImpl} instance that owns the connection.
     */
    final GoogleApiClientImpl client;

    /**
     * Constructor for the {@link TaskRemover}.
     */
    TaskRemoverImpl(GoogleApiClientImpl client) {
        // Lets tasks drop themselves from pendingTasks once they finish, so disconnect does not
        // cancel completed work.
        this.client = client;
    }

    @Override
    public final void remove(ApiTask<?> task) {
        client.pendingTasks.remove(task);
    }
}
