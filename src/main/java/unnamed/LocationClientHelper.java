/*
 * Holds per-client location state: the owning client as service holder, a mock-mode flag, and the
 * map of listener transports that LocationClientImpl.disconnect unregisters and clears under lock.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.Context;

import java.util.HashMap;

public final class LocationClientHelper {
    final GmsClient<ILocationService> serviceHolder;
    private final Context context;
    private ContentProviderClient providerClient = null;
    boolean mockModeEnabled = false;
    HashMap<Object, ListenerTransport> listeners = new HashMap<>();
    
    public LocationClientHelper(Context context, GmsClient<ILocationService> service) {
        this.context = context;
        serviceHolder = service;
    }
}
