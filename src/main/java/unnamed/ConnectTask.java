/*
 * Applies the broker's initialization result to its GmsClient when the handler runs it. A null
 * result resets the client to state 1. Status 0 moves the client to state 3 and calls onConnected,
 * but only when the binder's descriptor matches the client's and a service interface is created.
 * Any other outcome of status 0 unbinds and reports code 8. Status 10 resets and throws, and any
 * other status unbinds if bound and reports that status.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Created when the service broker reports the result of initialization; completes
 * or fails the GmsClient's connection accordingly.
 */
public final class ConnectTask extends ListenerTask {
    public final IBinder binder;
    public final Bundle extras;
    public final int statusCode;
    final GmsClient client;

    public ConnectTask(GmsClient gmsClient, int statusCode, IBinder binder, Bundle extras) {
        super(gmsClient, true);
        client = gmsClient;
        this.statusCode = statusCode;
        this.binder = binder;
        this.extras = extras;
    }

    @Override
    protected final void handleResult(Object result) {
        if (result == null) {
            client.setState(1, null);
            return;
        }
        switch (statusCode) {
            case 0:
                try {
                    String descriptor = binder.getInterfaceDescriptor();

                    // Comparing descriptors first keeps a binder for another interface from being
                    // wrapped as this client's service.
                    if (client.getInterfaceDescriptor().equals(descriptor)) {
                        IInterface service = client.createServiceInterface(binder);
                        if (service != null) {
                            client.setState(3, service);
                            // onConnected runs under the callbacks' lock; the break leaves the
                            // switch and skips the failure cleanup below.
                            synchronized (client.callbacks.lock) {
                                client.callbacks.onConnected(null);
                                break;
                            }
                        }
                    }
                } catch (RemoteException e) {
                }
                // We had a failure in the connection. Cleanup and stop here.
                ClientManager.getInstance(client.context).unbind(
                    client.getServiceName(), client.connection);
                // Clearing the connection stops a later disconnect from unbinding it a second
                // time.
                client.connection = null;
                client.setState(1, null);
                client.callbacks.onConnectionFailed(new ConnectionResult(8, null));
                break;
            case 10:
                client.setState(1, null);
                // State is reset before throwing so that the client is not left connecting.
                throw new IllegalStateException(
                    "A fatal developer error has occurred. Check the logs for further information.");
            default:
                // Get the user pendingIntent if it is set in the extras.
                PendingIntent pendingIntent = extras != null
                    ? ((PendingIntent) extras.getParcelable("pendingIntent"))
                    : null;

                if (client.connection != null) {
                    ClientManager.getInstance(client.context).unbind(
                        client.getServiceName(), client.connection);
                    client.connection = null;
                }

                client.setState(1, null);
                // Reports the broker's status unchanged, with the pending intent from extras or
                // null when there are no extras or no intent.
                client.callbacks.onConnectionFailed(new ConnectionResult(statusCode, pendingIntent));
        }
    }
}
