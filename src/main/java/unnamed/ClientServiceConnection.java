package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * A {@link ServiceConnection} which defines how to respond to a Binder being connected (and disconnected).
 * This relies on a GmsClient to initiate the specifics of how to handle the connection. These connections
 * will be made through an object/IBinder publicized from a {@link ServiceBroker}.
 */
public final class ClientServiceConnection implements ServiceConnection {
    final GmsClient client;

    public ClientServiceConnection(GmsClient base) {
        this.client = base;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // Binder work starts from here; any result arrives later on the handler.
        client.onBinderConnected(binder);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Cause 1 matches the code posted when the binder died during setup.
        client.handler.sendMessage(client.handler.obtainMessage(4, Integer.valueOf(1)));
    }
}
