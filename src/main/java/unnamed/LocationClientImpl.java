/*
 * Connects to the location service through GmsClient, supplying the service name, interface
 * descriptor and broker call, and converting the bound binder with the stub's asInterface. On
 * disconnect it first unregisters every stored listener and turns mock mode off on the remote
 * service, then lets the base class disconnect.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Location client that owns three helpers sharing this client as their service holder, and cleans
 * up remote state when it disconnects.
 */
public final class LocationClientImpl extends GmsClient<ILocationService> {
    private final LocationClientHelper helper;
    private final LocationSessionManager sessionManager;
    private final LocationSupport locationSupport;
    
    /**
     * Each helper receives this client, so all three reach the same connection and service through
     * it.
     */
    private LocationClientImpl(Context context, Looper looper, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener failedListener, String tag, String sessionId, byte unused) {
        super(context, looper, connectionCallbacks, failedListener, tag);
        helper = new LocationClientHelper(context, this);
        sessionManager = new LocationSessionManager(context, sessionId, this);
        locationSupport = new LocationSupport(context, this);
    }

    @Override
    protected final ILocationService createServiceInterface(IBinder binder) {
        return GoogleLocationManagerServiceStub.asInterface(binder);
    }

    @Override
    protected final String getServiceName() {
        return "com.google.android.location.internal.GoogleLocationManagerService.START";
    }

    @Override
    protected final String getInterfaceDescriptor() {
        return "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    }

    @Override
    protected final void getServiceFromBroker(ServiceBroker broker, PostInitCallback callback) throws RemoteException {
        // Asks the broker for the service, passing this app's package name and an empty Bundle;
        // the result arrives through the callback.
        broker.getGoogleLocationManagerService(callback, 6587000, context.getPackageName(), new Bundle());
    }
    
    public LocationClientImpl(Context context, Looper looper, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener failedListener, String tag, String sessionId) {
        this(context, looper, connectionCallbacks, failedListener, tag, sessionId, (byte) 0);
    }
    
    @Override
    public final void disconnect() {
        // Locks the helper, then its listener map; any other code taking both locks has to use the
        // same order to avoid deadlock.
        synchronized (helper) {
            if (isConnected()) {
                try {
                    try {
                        synchronized (helper.listeners) {
                            // Each non-null transport is removed on the remote service; a
                            // RemoteException stops the loop before clear(), so remaining entries
                            // stay in the map.
                            for (ListenerTransport listener : helper.listeners.values()) {
                                if (listener != null) {
                                    helper.serviceHolder.getService().removeListenerCallback(listener);
                                }
                            }
                            helper.listeners.clear();
                        }
                    } catch (RemoteException e) {
                        // Wrapped and caught by the outer catch, which logs it; mock mode is then
                        // left as it was.
                        throw new IllegalStateException(e);
                    }
                    if (helper.mockModeEnabled) {
                        try {
                            // Confirms the connection before fetching the service to turn mock
                            // mode off.
                            helper.serviceHolder.checkConnected();
                            helper.serviceHolder.getService().setMockMode(false);
                            helper.mockModeEnabled = false;
                        } catch (RemoteException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                } catch (Exception e) {
                    Log.e("LocationClientImpl", "Client disconnected before listeners could be cleaned up", e);
                }
            }
            // Runs whether or not the client was connected and whether cleanup succeeded.
            super.disconnect();
        }
    }
}
