/*
 * Stands for Play services' client-events dispatcher: the registered connection callbacks and failure listeners,
 * told of connects, suspensions and failures.
 */
package unnamed;

import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

public final class ConnectionEvents
{
	final ConnectionState state;
	final ArrayList<GoogleApiClient.ConnectionCallbacks> connectionCallbacks = new ArrayList<GoogleApiClient.ConnectionCallbacks>();
	final ArrayList<GoogleApiClient.OnConnectionFailedListener> failedListeners = new ArrayList<GoogleApiClient.OnConnectionFailedListener>();
	final ArrayList<GoogleApiClient.ConnectionCallbacks> removedDuringDispatch = new ArrayList<GoogleApiClient.ConnectionCallbacks>();
	volatile boolean dispatching;
	final Object lock = new Object();

	/**
	 * The looper is ignored in this stub. Play services' dispatcher posts onConnected through a
	 * handler on it to callbacks registered while the client is already connected. Here
	 * registering calls nothing, so such a callback hears of a connection only from a later
	 * notifyConnected.
	 */
	public ConnectionEvents(Looper looper, ConnectionState state)
	{
		this.state = state;
	}

	public void registerConnectionCallbacks(GoogleApiClient.ConnectionCallbacks callbacks)
	{
		synchronized (connectionCallbacks)
		{
			if (!connectionCallbacks.contains(callbacks))
			{
				connectionCallbacks.add(callbacks);
			}
		}
	}

	public void registerConnectionFailedListener(GoogleApiClient.OnConnectionFailedListener listener)
	{
		synchronized (failedListeners)
		{
			if (!failedListeners.contains(listener))
			{
				failedListeners.add(listener);
			}
		}
	}

	public boolean isConnectionCallbacksRegistered(GoogleApiClient.ConnectionCallbacks callbacks)
	{
		synchronized (connectionCallbacks)
		{
			return connectionCallbacks.contains(callbacks);
		}
	}

	public boolean isConnectionFailedListenerRegistered(GoogleApiClient.OnConnectionFailedListener listener)
	{
		synchronized (failedListeners)
		{
			return failedListeners.contains(listener);
		}
	}

	public void notifyConnected(Bundle hint)
	{
		synchronized (connectionCallbacks)
		{
			dispatching = true;
			for (GoogleApiClient.ConnectionCallbacks callbacks : new ArrayList<GoogleApiClient.ConnectionCallbacks>(connectionCallbacks))
			{
				if (!state.isConnectRequested() || !state.isConnected())
				{
					break;
				}
				if (!removedDuringDispatch.contains(callbacks))
				{
					callbacks.onConnected(hint);
				}
			}
			removedDuringDispatch.clear();
			dispatching = false;
		}
	}

	public void notifyConnectionSuspended(int cause)
	{
		synchronized (connectionCallbacks)
		{
			for (GoogleApiClient.ConnectionCallbacks callbacks : new ArrayList<GoogleApiClient.ConnectionCallbacks>(connectionCallbacks))
			{
				if (!state.isConnectRequested())
				{
					break;
				}
				callbacks.onConnectionSuspended(cause);
			}
		}
	}

	public void notifyConnectionFailed(ConnectionResult result)
	{
		synchronized (failedListeners)
		{
			for (GoogleApiClient.OnConnectionFailedListener listener : new ArrayList<GoogleApiClient.OnConnectionFailedListener>(failedListeners))
			{
				if (!state.isConnectRequested())
				{
					return;
				}
				listener.onConnectionFailed(result);
			}
		}
	}

	public void onConnected(Bundle hint)
	{
		notifyConnected(hint);
	}

	public void onConnectionFailed(ConnectionResult result)
	{
		notifyConnectionFailed(result);
	}

	public void onUnexpectedDisconnect(int cause)
	{
		notifyConnectionSuspended(cause);
	}
}
