package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler for the messages of a {@link ListenerHolder}, running on the holder's looper.
 */
final class ListenerHandler extends Handler {
    /**
     * Only what == 1 is accepted, and the message obj is read. Once the holder's listener is
     * cleared, nothing is delivered.
     */
    final ListenerHolder holder;

    public ListenerHandler(ListenerHolder holder, Looper looper) {
        super(looper);
        this.holder = holder;
    }

    @Override
    public final void handleMessage(Message msg) {
        Preconditions.checkArgument(msg.what == 1);
        final ListenerHolder holder = this.holder;
        Object listener = msg.obj;
        if (holder.listener != null) {}
    }
}
