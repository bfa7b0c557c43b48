package unnamed;

import android.os.Bundle;
import android.os.IBinder;

/**
 * Callback passed to {@link GmsClient#getServiceFromBroker(ServiceBroker, PostInitCallback)};
 * posts the broker's result to the client's handler.
 */
public final class PostInitCallback extends PostInitBase {
    // Cleared after the first call.
    private GmsClient client;

    public PostInitCallback(GmsClient gmsClient) {
        client = gmsClient;
    }

    @Override
    public final void onPostInitComplete(int statusCode, IBinder binder, Bundle extras) {
        // client is nulled after use, so a second call is rejected.
        Preconditions.checkNotNull(client, "onPostInitComplete can be called only once per call to getServiceFromBroker");
        GmsClient gmsClient = client;
        ConnectTask connectTask = new ConnectTask(gmsClient, statusCode, binder, extras);
        // The result is handed to the handler so state changes run on the looper thread.
        gmsClient.handler.sendMessage(gmsClient.handler.obtainMessage(1, connectTask));
        client = null;
    }
}
