package unnamed;

import android.os.Looper;

/**
 * A holder for listeners.
 *
 * @param <L> the listener type held by this holder
 */
public final class ListenerHolder<L> {
    /**
     * Handler on the given looper.
     */
    private final ListenerHandler handler;

    /**
     * The held listener; cleared when the client disconnects.
     */
    volatile L listener;

    /**
     * Also rejects a null listener, so listener is non-null until a disconnect clears it.
     */
    ListenerHolder(Looper looper, L listener) {
        handler = new ListenerHandler(this, looper);
        this.listener = Preconditions.checkNotNull(listener, "Listener must not be null");
    }
}
