/*
 * Runs GmsClient callbacks on the client's looper and dispatches by message code. Code 3 reports a
 * connection failure with the given code, and 4 marks the client dying, reports the disconnect and
 * then resets it. Codes 1 and 2 run a ListenerTask, which is told of failure instead when the
 * client is no longer connecting (1) or not connected (2).
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Handles the mechanics of the interface initiation and callbacks
 * back to the {@link GmsClient} which spawned it.
 *
 */
final class ClientHandler extends Handler {

    final GmsClient client;

    public ClientHandler(GmsClient client, Looper looper) {
        super(looper);
        this.client = client;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1 && !client.isConnecting()) {
            ((ListenerTask) msg.obj).notifyFailure();
            return;
        } else if (msg.what == 3) {
            client.callbacks.onConnectionFailed(new ConnectionResult(((Integer) msg.obj).intValue(), null));
            return;
        } else if (msg.what == 4) {
            // State 4 is set before the callback so that getService throws DeadObjectException
            // while listeners run; afterwards, resetIfDying returns to 1 only if the state is
            // still 4.
            client.setState(4, null);
            client.callbacks.onUnexpectedDisconnect(((Integer) msg.obj).intValue());
            client.resetIfDying();
            return;
        } else if (msg.what == 2 && !client.isConnected()) {
            ((ListenerTask) msg.obj).notifyFailure();
            return;
        } else if (msg.what == 2 || msg.what == 1) {
            ((ListenerTask) msg.obj).notifyListener();
            return;
        } else {
            // Any other code is only logged.
            Log.wtf("GmsClient", "Don't know how to handle this message.");
            return;
        }
    }
}
