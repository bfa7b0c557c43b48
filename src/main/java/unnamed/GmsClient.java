package unnamed;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;

import java.util.ArrayList;

/**
 * Base for clients that bind to a Google Play services API service.
 */
public abstract class GmsClient<T extends IInterface> implements ConnectionState, ApiClient {
    public static final String[] REQUIRED_SERVICES = new String[]{"service_esmobile", "service_googleme"};

    ClientServiceConnection connection;
    final Handler handler;
    final Context context;
    final ConnectionEvents callbacks;
    private final Looper looper;
    private final String[] requiredFeatures;
    // Guards state and service.
    private final Object lock = new Object();
    private T service;
    /**
     * States: 1 disconnected, 2 connecting, 3 connected, 4 dying after an unexpected disconnect.
     */
    private int state = 1;
    /**
     * Guarded by synchronizing on the list itself, not on lock.
     */
    final ArrayList listeners = new ArrayList();
    boolean connectRequested = false;

    protected GmsClient(Context context, Looper looper, ConnectionCallbacks callbacks,
                        OnConnectionFailedListener listener, String... requiredFeatures) {
        this.context = Preconditions.checkNotNull(context);
        this.looper = Preconditions.checkNotNull(looper, "Looper must not be null");
        this.callbacks = new ConnectionEvents(looper, this);
        handler = new ClientHandler(this, looper);
        this.requiredFeatures = requiredFeatures;
        // Null callbacks or listeners fail here at construction rather than at the first event.
        this.callbacks.registerConnectionCallbacks(Preconditions.checkNotNull(callbacks));
        this.callbacks.registerConnectionFailedListener(
            Preconditions.checkNotNull(listener));
    }

    /**
     * This is called by {@link ClientServiceConnection} in
     * the event that the GmsClient has connected to the backend service. The following
     * actions will be taken:
     * <ol>
     *     <li>Create a {@link PostInitCallback} object to handle connection.</li>
     *     <li>Call {@link #getServiceFromBroker(ServiceBroker,
     *     PostInitCallback)} with the specified {@code binder}.</li>
     * </ol>
     *
     * @param binder the IBinder object provided by the Binder.
     */
    protected final void onBinderConnected(IBinder binder) {
        try {
            ServiceBroker broker = ServiceBrokerStub.asInterface(binder);
            getServiceFromBroker(broker, new PostInitCallback(this));
        } catch (DeadObjectException e) {
            Log.w("GmsClient", "service died");
            // Message 4 with cause 1 takes the same path as a lost service connection.
            handler.sendMessage(handler.obtainMessage(4, Integer.valueOf(1)));
        } catch (RemoteException e) {
            Log.w("GmsClient", "Remote exception occurred", e);
        }
    }

    // A service is held exactly when the state is connected (3).
    void setState(int newState, T newService)
    {
        // A state and service mismatch fails before any change is made.
        Preconditions.checkState((newState == 3) == (newService != null));
        synchronized (this.lock)
        {
            this.state = newState;
            this.service = newService;
        }
    }

    /**
     * If the client is in the dying state (4), resets it to disconnected.
     *
     * @return whether the client was reset.
     */
    final boolean resetIfDying() {
        synchronized (lock) {
            boolean shouldReset = state == 4;
            if (shouldReset) {
                // Safe to call while holding lock because the lock is reentrant.
                setState(1, null);
            }
            return shouldReset;
        }
    }

    public final T getService()
            throws DeadObjectException
    {
        synchronized (this.lock)
        {
            // Dying is reported as DeadObjectException before the connected check, so callers can
            // tell it from never connected.
            if (this.state == 4) {
                throw new DeadObjectException();
            }
            checkConnected();
            Preconditions.checkState(this.service != null, "Client is connected but service is null");
            return this.service;
        }
    }

    protected abstract T createServiceInterface(IBinder binder);

    protected abstract String getServiceName();

    @Override
    public final void connect() {
        connectRequested = true;
        // The state is set to connecting before the availability check, so isConnecting is true
        // during binding.
        setState(2, null);
        int playServicesResult = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (playServicesResult != 0) {
            setState(1, null);
            // Failure is posted to the handler, so onConnectionFailed runs on the looper thread,
            // not in connect.
            handler.sendMessage(handler.obtainMessage(3, Integer.valueOf(playServicesResult)));
        } else {
            if (this.connection != null) {
                Log.e("GmsClient", "Calling connect() while still connected, missing disconnect() for " + getServiceName());
                // Unbinds the old connection first so two bindings are never held at once.
                ClientManager.getInstance(this.context).unbind(getServiceName(), this.connection);
            }
            this.connection = new ClientServiceConnection(this);
            if (!ClientManager.getInstance(this.context).bind(getServiceName(), this.connection)) {
                Log.e("GmsClient", "unable to connect to service: " + getServiceName());
                // Code 9 is reported when the bind call itself returns false.
                handler.sendMessage(handler.obtainMessage(3, Integer.valueOf(9)));
            }
        }
    }

    /**
     * Requests the service interface from {@code broker}; the result is delivered to
     * {@code callback}.
     *
     * @param broker   an object which allows us to communicate with the service.
     * @param callback the callback which receives the result.
     * @throws RemoteException (Usually DeadObjectException)
     */
    protected abstract void getServiceFromBroker(ServiceBroker broker, PostInitCallback callback)
            throws RemoteException;

    @Override
    public final boolean isConnected() {
        boolean connected;
        synchronized (lock) {
            connected = state == 3;
        }
        return connected;
    }

    protected abstract String getInterfaceDescriptor();

    @Override
    public void disconnect() {
        this.connectRequested = false;
        // Each pending task is unregistered so none calls back after disconnect.
        synchronized (this.listeners) {
            int i = 0;
            for (int count = this.listeners.size(); i < count; i++)
            {
                ListenerTask task = (ListenerTask) this.listeners.get(i);
                task.unregister();
            }
            this.listeners.clear();
        }
        // The state is cleared before unbinding, so getService fails from here on.
        setState(1, null);
        if (this.connection != null)
        {
            ClientManager.getInstance(this.context).unbind(getServiceName(), this.connection);
            this.connection = null;
        }
    }

    @Override
    public final boolean isConnectRequested()
    {
        return this.connectRequested;
    }

    protected final void checkConnected() {
        // Requires state 3; connecting or dying both throw here.
        if (!isConnected()) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
    }

    public final boolean isConnecting() {
        synchronized (lock) {
            return state == 2;
        }
    }
}
