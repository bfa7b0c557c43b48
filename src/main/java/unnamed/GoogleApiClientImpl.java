package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Connection manager that fans each call out to one ApiClient per requested API. All mutable state
 * is guarded by lock, and every callback from the clients re-enters through it.
 */
public final class GoogleApiClientImpl implements GoogleApiClient {
    /**
     * Lock to protect any state managed by this GoogleApiClient instance.
     */
    final Lock lock = new ReentrantLock();

    /**
     * Signalled when a connection attempt ends; blockingConnect waits on it. Use only while holding
     * the {@link #lock} lock.
     */
    final Condition connectedCondition = lock.newCondition();

    /**
     * The ApiClient instances that will be used to make API calls.
     */
    private final Map<ClientKey<?>, ApiClient> clientsByKey;

    /**
     * Tasks that are waiting to be executed once connected.
     */
    final Queue<ApiTask<?>> queuedTasks;

    /**
     * Connection state: 1 connecting, 2 connected, 3 disconnecting, 4 disconnected.
     */
    volatile int state;

    /**
     * Used to populate the {@link Bundle} passed to {@link ConnectionCallbacks#onConnected(Bundle)}.
     */
    final Bundle connectionHint = new Bundle();

    /**
     * Holds the current error for this GoogleApiClient. Must be holding {@link #lock} to access.
     */
    ConnectionResult connectionResult;

    /**
     * Compared when a client fails; set to {@link Integer#MAX_VALUE} once an error is recorded.
     * Must be holding {@link #lock} to access.
     */
    int failureCount;

    /**
     * The number of ApiClients that have not yet reported a connection result.
     */
    int pendingApiCount;

    /**
     * Value reported by {@link ConnectionState#isConnectRequested()}.
     */
    boolean resuming;

    /**
     * Listener holders created by this client; released on disconnect.
     */
    private final Set<ListenerHolder<?>> listenerHolders;

    /**
     * Delay in ms before the package receiver is unregistered.
     */
    long timeoutMs = 120000L; // 2 minutes

    /**
     * Delay in ms before a reconnect is attempted after the service died.
     */
    long retryIntervalMs = 5000L; // 5 seconds

    /**
     * Set when a disconnect was deferred while tasks were still queued; it is performed once connected.
     */
    boolean retryPending = false;

    /**
     * The BroadcastReceiver that watches for package updates while a retry is pending.
     */
    BroadcastReceiver receiver;

    /**
     * Whether or not the BroadcastReceiver has been registered.
     */
    volatile boolean receiverRegistered;

    /**
     * Collection of the pending tasks.
     */
    final Set<ApiTask<?>> pendingTasks;

    /**
     * Provides access to removing tasks after they have been finished.
     */
    private final TaskRemover taskRemover;

    /**
     * Callbacks handed to every ApiClient.
     */
    private final ConnectionCallbacks connectionCallbacks;

    /**
     * Connection state exposed to {@link #clientEvents}.
     */
    private final ConnectionState statusProvider;
    /**
     * Dispatches connection events to the registered listeners.
     */
    final ConnectionEvents clientEvents;

    /**
     * Looper shared by the clients, the handler, listener holders and pending results, so
     * callbacks arrive on one thread.
     */
    private final Looper looper;

    /**
     * Scope strings from the settings, wrapped read-only so a(Scope) can only look them up.
     */
    private final List<String> grantedScopes;

    /**
     * Handler on the client's looper for the retry and timeout messages.
     */
    final Handler handler;

    /**
     * Negative when lifecycle auto-management is off; stopAutoManage refuses to run in that case.
     */
    private final int autoManageId;

    /**
     * Context to use for things such as Intents and Bindings.
     */
    final Context context;

    public GoogleApiClientImpl(Context context, Looper looper, com.google.android.gms.internal.jg clientSettings,
                               Map<Api<?>, ApiOptions> apiOptionsMap,
                               Set<ConnectionCallbacks> connectionCallbacks,
                               Set<OnConnectionFailedListener> connectionFailedListeners,
                               int autoManageId) {
        // The ApiClient for every requested API is built once, here, and never replaced; connect
        // counts on this fixed set.
        clientsByKey = new HashMap<>();
        queuedTasks = new LinkedList<>();
        // Starts disconnected (4), so the first connect() is not skipped as a duplicate.
        state = 4;
        // Weak keys let holders the caller dropped be collected without an explicit release.
        listenerHolders = Collections.newSetFromMap(new WeakHashMap<ListenerHolder<?>, Boolean>());
        // A concurrent set, because tasks remove themselves through taskRemover, possibly outside
        // the lock.
        pendingTasks = Collections.newSetFromMap(new ConcurrentHashMap<ApiTask<?>, Boolean>());
        taskRemover = new TaskRemoverImpl(this);
        this.connectionCallbacks = new ClientConnectionCallbacks(this);
        statusProvider = new ConnectionStateProvider(this);


        this.context = context;
        clientEvents = new ConnectionEvents(looper, this.statusProvider);
        this.looper = looper;
        handler = new RetryWindowHandler(this, looper);
        this.autoManageId = autoManageId;

        for (ConnectionCallbacks callback : connectionCallbacks) {
            clientEvents.registerConnectionCallbacks(callback);
        }
        for (OnConnectionFailedListener failedListener : connectionFailedListeners) {
            clientEvents.registerConnectionFailedListener(failedListener);
        }
        // One client per requested API, keyed by its ClientKey so a(ClientKey) can find it later.
        // The options value is read and ignored.
        for (Api<?> key : apiOptionsMap.keySet()) {
            ClientBuilder<?, ?> builder = key.clientBuilder;
            apiOptionsMap.get(key);
            clientsByKey.put(key.clientKey, builder.buildClient(context, looper, clientSettings, this.connectionCallbacks, new ConnectionFailureHandler(this, builder)));
        }

        // Scopes are fixed at construction; scopes granted later are not reflected here.
        this.grantedScopes = Collections.unmodifiableList(clientSettings.a.a());
    }

    /**
     * Runs a call immediately. The caller must already be connected, or in the retry window where
     * receiverRegistered is set.
     */
    @Override
    public final <A extends ApiClient, T extends ApiCall<? extends Result, A>> T b(T apiCall) {
        // During the retry window this check passes, but executeTask then fails the task with
        // status 8 instead of running it.
        Preconditions.checkState(isConnected() || receiverRegistered, "GoogleApiClient is not connected yet.");

        // Run any queued tasks first.
        flushQueue();
        // Queued tasks are flushed first so the queued calls run before this one.
        try {
            // A DeadObjectException from the client's service is reported as cause 1, which is the
            // same cause that starts the package-watch retry.
            executeTask(apiCall);
        } catch (DeadObjectException e) {
            // The service died; tear down the connection.
            dispatchDisconnect(1);
        }
        return apiCall;
    }

    /**
     * Enqueues the call while not connected. Both the connected check and the enqueue happen under
     * the lock, so a flush cannot slip in between them.
     */
    @Override
    public final <A extends ApiClient, R extends Result, T extends ApiCall<R, A>> T a(T apiCall) {
        lock.lock();
        try {
            if (isConnected()) {
                // if connected, run right away:
                b(apiCall);
            } else {
                // otherwise, hold onto the job and run when ready:
                queuedTasks.add(apiCall);
            }
        } finally {
            lock.unlock();
        }
        return apiCall;
    }

    /**
     * Add job to the pendingTasks set so that they can be canceled in batches, and execute the job.
     *
     * @throws DeadObjectException
     */
    private <A extends ApiClient> void executeTask(ApiTask<A> task) throws DeadObjectException {
        // Registers the task in pendingTasks before running it. A later explicit disconnect can
        // then cancel it even if it never completes.
        lock.lock();
        try {
            // Batches and other tasks without a client key cannot be routed to a client.
            Preconditions.checkArgument(task.getClientKey() != null,
                    "This task can not be executed or enqueued (it's probably a Batch or malformed)");
            pendingTasks.add(task);
            task.setRemover(taskRemover);
            // In the retry window the service is treated as gone, so the task fails with status 8
            // rather than reaching a dead client.
            if (receiverRegistered) {
                task.fail(new Status(8));
                return;
            }
            // a(ClientKey) throws if the task's API was not requested when the client was built.
            task.execute(a(task.getClientKey()));
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final boolean a(Scope scope) {
        // Matches by the scope's string only.
        return grantedScopes.contains(scope.scopeUri);
    }

    /**
     * Disconnects every connected ApiClient. On an explicit disconnect (cause -1) it also cancels pending tasks
     * and clears the listener holders.
     */
    void dispatchDisconnect(int cause) {
        // Cause -1 means a caller-requested disconnect. Other causes come from a suspension or a
        // failure.
        lock.lock();
        try {
            // A nested call made while this one is still disconnecting clients returns here. This
            // stops the recursion when a client's disconnect calls back.
            if (state == 3) {
                return;
            }
            if (cause == -1) {
                // In all cases, cancel any pending tasks.

                /**
                 * If we are connecting, make sure to remove all cancelled tasks from the queue.
                 */
                if (isConnecting()) {
                    // Tasks are cancelled one by one here, so every queued task is cancelled while
                    // connecting. In other states they are dropped without cancelling.
                    for (Iterator<ApiTask<?>> iter = queuedTasks.iterator(); iter.hasNext(); ) {
                        final ApiTask<?> next = iter.next();
                        next.cancel();
                        iter.remove();
                    }
                } else {
                    queuedTasks.clear();
                }

                for (ApiTask<?> task : pendingTasks) {
                    task.cancel();
                }
                pendingTasks.clear();

                // Nulling the listener makes held callbacks no-ops even if the holder is still
                // referenced elsewhere.
                final Iterator<ListenerHolder<?>> listenerIter = listenerHolders.iterator();
                while (listenerIter.hasNext()) {
                    listenerIter.next().listener = null;
                }
                listenerHolders.clear();

                // Without an error and with tasks still queued, defer the disconnect.
                if (connectionResult == null && !queuedTasks.isEmpty()) {
                    retryPending = true;
                    return;
                }
            }
            // Captured before state changes to 3, because the branches below depend on the
            // previous state.
            final boolean wasConnecting = isConnecting(); // Save the current state
            final boolean wasConnected = isConnected();

            /**
             * Move to the disconnecting state.
             */
            state = 3;

            /**
             * Wake up threads waiting for a pending connection. An explicit disconnect also drops the last error.
             */
            if (wasConnecting) {
                // Waiters in blockingConnect see a null result after an explicit disconnect and
                // return code 13. After a failure they keep the recorded error.
                if (cause == -1) {
                    connectionResult = null;
                }
                connectedCondition.signalAll();
            }

            resuming = false;

            /**
             * Disconnect every client that is still connected.
             */
            for (ApiClient connectedClient : clientsByKey.values()) {
                if (connectedClient.isConnected()) {
                    connectedClient.disconnect();
                }
            }

            // resuming stays true after a suspension, so isConnectRequested reports that a reconnect is
            // expected. It is cleared below only if the client was connected.
            resuming = true;

            state = 4;
            /**
             * Unless the disconnect was requested, tell the {@link ConnectionEvents} object about the suspension.
             */
            if (wasConnected) {
                // Callers get no suspension callback for their own disconnect().
                if (cause != -1) {
                    clientEvents.notifyConnectionSuspended(cause);
                }
                resuming = false;
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final void unregisterConnectionCallbacks(ConnectionCallbacks callbacks) {
        // Removals made during a dispatch are also recorded in removedDuringDispatch, so the
        // running dispatch can skip that callback.
        ConnectionEvents events = clientEvents;
        Preconditions.checkNotNull(callbacks);
        synchronized (events.connectionCallbacks) {
            if (events.connectionCallbacks != null) {
                if (!events.connectionCallbacks.remove(callbacks)) {
                    Log.w("GmsClientEvents", "unregisterConnectionCallbacks(): listener " + callbacks + " not found");
                } else if (events.dispatching) {
                    events.removedDuringDispatch.add(callbacks);
                }
            }
        }
    }

    @Override
    public final void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
        ConnectionEvents events = clientEvents;
        Preconditions.checkNotNull(listener);
        synchronized (events.failedListeners) {
            if (events.failedListeners != null && !events.failedListeners.remove(listener)) {
                Log.w("GmsClientEvents", "unregisterConnectionFailedListener(): listener " + listener + " not found");
            }
        }
    }

    /**
     * Clears the default account through {@code client} and reports the status to {@code result}.
     */
    final void clearAccount(final GoogleApiClient client, final StatusPendingResult result,
                            final boolean reconnect) {
        // Binds to whichever client owns the Auth API. The callback reconnects this client on
        // success, and disconnects the temporary client when reconnect is true.
        AuthApi.DEFAULT_ACCOUNT_API.clearDefaultAccount(client).setResultCallback(new DisconnectingResultCallback(this, result, reconnect, client));
    }

    /**
     * Unregisters the BroadcastReceiver for the retry of connecting.
     */
    final void unregisterPackageReceiver() {
        // Ends the retry window. Both timer messages are removed, so a late retry or timeout
        // cannot fire after unregistering.
        lock.lock();
        try {
            // Idempotent: the timeout, a connect, a failure and disconnect() all call this.
            if (!receiverRegistered) {
                return;
            }
            receiverRegistered = false;
            handler.removeMessages(2);
            handler.removeMessages(1);
            context.unregisterReceiver(receiver);
        } finally {
            lock.unlock();
        }
    }

    /**
     * @return the {@link ApiClient} registered for the given key.
     */
    @Override
    public final <C extends ApiClient> C a(ClientKey<C> key) {
        // Throws when the API was not requested; the cast is unchecked because the map loses the
        // type.
        final ApiClient client = clientsByKey.get(key);
        Preconditions.checkNotNull(client, "Appropriate Api was not requested.");
        return (C) client;
    }

    @Override
    public final ConnectionResult blockingConnect() {
        // Waits on connectedCondition, which onConnected signals from the looper's thread.
        // Blocking the main thread would keep that signal from ever arriving.
        Preconditions.checkState(Looper.myLooper() != Looper.getMainLooper(), "blockingConnect must not be called on the UI thread");
        lock.lock();
        try {
            connect();
            // A loop, not a single await, so spurious wakeups or an unrelated signal keep the
            // caller waiting.
            while (isConnecting()) {
                try {
                    connectedCondition.await();
                } catch (InterruptedException e) {
                    // The interrupt flag is restored and code 15 is returned; the connection
                    // attempt itself keeps running.
                    Thread.currentThread().interrupt();
                    return new ConnectionResult(15, null);
                }
            }
            if (isConnected()) {
                return ConnectionResult.SUCCESS;
            }
            if (connectionResult != null) {
                return connectionResult;
            } else {
                // Code 13 is returned when the attempt ended without success and without a
                // recorded error, for example after an explicit disconnect.
                return new ConnectionResult(13, null);
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
        Preconditions.checkState(Looper.myLooper() != Looper.getMainLooper(), "blockingConnect must not be called on the UI thread");
        lock.lock();
        try {
            connect();
            // awaitNanos returns the time left, so nanos shrinks across wakeups. Example: 5 s with
            // a wakeup at 2 s leaves about 3 s for the next wait.
            long nanos = unit.toNanos(timeout);
            while (isConnecting()) {
                try {
                    nanos = connectedCondition.awaitNanos(nanos);
                    // When time runs out, code 14 is returned while still connecting; the attempt
                    // is not cancelled.
                    if (nanos <= 0) {
                        return new ConnectionResult(14, null);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return new ConnectionResult(15, null);
                }
            }
            if (isConnected()) {
                return ConnectionResult.SUCCESS;
            }
            if (connectionResult != null) {
                return connectionResult;
            } else {
                return new ConnectionResult(13, null);
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final PendingResult<Status> clearDefaultAccountAndReconnect() {
        Preconditions.checkState(isConnected(), "GoogleApiClient is not connected yet.");

        final StatusPendingResult result = new StatusPendingResult(looper);
        // If this client already has the Auth API, it is used directly. Passing false means this
        // client is not disconnected afterwards.
        if (clientsByKey.containsKey(AuthApi.CLIENT_KEY)) {
            clearAccount(this, result, false);
        } else {
            /*
             * We need to build a temp GoogleApiClient that will be used to clear the default account and disconnect.
             */
            final AtomicReference<GoogleApiClient> clientRef = new AtomicReference<>();
            // The temporary client shares this client's handler, so its callbacks run on the same
            // thread.
            final GoogleApiClient client = new GoogleApiClient.Builder(context)
                    .addApi(AuthApi.API)
                    .addConnectionCallbacks(new ClientConnectedListener(this, clientRef, result))
                    .addOnConnectionFailedListener(new ConnectionFailureListener(this, result))
                    .setHandler(this.handler)
                    .build();

            // Atomically set the client ref for the connection callback
            clientRef.set(client);
            // Connect everything
            client.connect();
        }

        return result;
    }

    @Override
    public final void connect() {
        lock.lock();
        try {
            // A connect() supersedes any disconnect that was deferred earlier.
            retryPending = false;
            // Repeated calls while connecting or connected do nothing.
            if (isConnected() || isConnecting()) {
                return;
            }
            resuming = true;
            connectionResult = null;
            state = 1;
            connectionHint.clear();
            // Each client reports exactly once, through onConnected or onConnectionFailed. The
            // last report, when this count reaches 0, decides the overall result.
            pendingApiCount = clientsByKey.size();
            for (ApiClient client : clientsByKey.values()) {
                client.connect();
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final <L> ListenerHolder<L> d(L listener) {
        Preconditions.checkNotNull(listener, "Listener must not be null");
        lock.lock();
        try {
            // Tracked weakly so that disconnect can null its listener.
            final ListenerHolder<L> holder = new ListenerHolder<>(looper, listener);
            listenerHolders.add(holder);
            return holder;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final void disconnect() {
        // The retry window is closed first, so the package receiver cannot reconnect after the
        // explicit disconnect.
        unregisterPackageReceiver();
        dispatchDisconnect(-1);
    }

    @Override
    public final Looper getLooper() {
        return looper;
    }

    @Override
    public final boolean isConnected() {
        return state == 2;
    }

    @Override
    public final boolean isConnecting() {
        return state == 1;
    }

    @Override
    public final boolean isConnectionCallbacksRegistered(ConnectionCallbacks listener) {
        return clientEvents.isConnectionCallbacksRegistered(listener);
    }

    @Override
    public final boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) {
        return clientEvents.isConnectionFailedListenerRegistered(listener);
    }

    @Override
    public final void reconnect() {
        // If a disconnect was deferred, state is unchanged and connect() returns early without
        // reconnecting.
        disconnect();
        connect();
    }

    @Override
    public final void registerConnectionCallbacks(ConnectionCallbacks listener) {
        clientEvents.registerConnectionCallbacks(listener);
    }

    @Override
    public final void registerConnectionFailedListener(OnConnectionFailedListener listener) {
        clientEvents.registerConnectionFailedListener(listener);
    }

    @Override
    public final void stopAutoManage(FragmentActivity activity) {
        // Only valid when an autoManageId of 0 or more was given at construction.
        Preconditions.checkState(autoManageId >= 0, "Called stopAutoManage but automatic lifecycle management is not enabled.");
        com.google.android.gms.common.api.g.a(activity).a_2(autoManageId);
    }

    /**
     * Executes every queued task. A task whose service died is logged and dropped.
     */
    final void flushQueue() {
        lock.lock();
        try {
            // Allowed during the retry window, but tasks there only get status 8.
            Preconditions.checkState(isConnected() || receiverRegistered, "GoogleApiClient is not connected yet.");
            while (!queuedTasks.isEmpty()) {
                try {
                    // Each task is removed before it runs, so a task that throws is not retried.
                    executeTask(queuedTasks.remove());
                } catch (DeadObjectException e) {
                    Log.w("GoogleApiClientImpl", "Service died while flushing queue", e);
                }
            }
        } finally {
            lock.unlock();
        }
    }
}
