/*
 * Stands for Play services' GoogleApiClient (the old interface GoogleApiClientImpl implements), with its listener
 * interfaces and a Builder that makes a GoogleApiClientImpl for the APIs added.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import unnamed.ApiCall;
import unnamed.ApiClient;
import unnamed.Api;
import unnamed.ApiOptions;
import unnamed.ClientKey;
import unnamed.ConnectionResult;
import unnamed.GoogleApiClientImpl;
import unnamed.ListenerHolder;
import unnamed.PendingResult;
import unnamed.Result;

public interface GoogleApiClient
{
	<A extends ApiClient, R extends Result, T extends ApiCall<R, A>> T a(T apiCall);

	<A extends ApiClient, T extends ApiCall<? extends Result, A>> T b(T apiCall);

	boolean a(Scope scope);

	<C extends ApiClient> C a(ClientKey<C> key);

	<L> ListenerHolder<L> d(L listener);

	ConnectionResult blockingConnect();

	ConnectionResult blockingConnect(long timeout, TimeUnit unit);

	PendingResult<Status> clearDefaultAccountAndReconnect();

	void connect();

	void disconnect();

	void reconnect();

	Looper getLooper();

	boolean isConnected();

	boolean isConnecting();

	boolean isConnectionCallbacksRegistered(ConnectionCallbacks listener);

	boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener);

	void registerConnectionCallbacks(ConnectionCallbacks listener);

	void registerConnectionFailedListener(OnConnectionFailedListener listener);

	void unregisterConnectionCallbacks(ConnectionCallbacks listener);

	void unregisterConnectionFailedListener(OnConnectionFailedListener listener);

	void stopAutoManage(FragmentActivity activity);

	interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}

	final class Builder
	{
		private final Context context;
		private final Map<Api<?>, ApiOptions> apis = new HashMap<Api<?>, ApiOptions>();
		private final Set<ConnectionCallbacks> callbacks = new HashSet<ConnectionCallbacks>();
		private final Set<OnConnectionFailedListener> failedListeners = new HashSet<OnConnectionFailedListener>();
		private Looper looper;

		public Builder(Context context)
		{
			this.context = context;
			looper = context.getMainLooper();
		}

		public Builder addApi(Api<?> api)
		{
			apis.put(api, null);
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks listener)
		{
			callbacks.add(listener);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener)
		{
			failedListeners.add(listener);
			return this;
		}

		public Builder setHandler(Handler handler)
		{
			looper = handler.getLooper();
			return this;
		}

		/**
		 * Unlike Play services, whose build throws IllegalArgumentException when no API was added,
		 * this stub also builds a client for an empty API map.
		 */
		public GoogleApiClient build()
		{
			return new GoogleApiClientImpl(context, looper, new com.google.android.gms.internal.jg(), apis, callbacks,
					failedListeners, -1);
		}
	}
}
