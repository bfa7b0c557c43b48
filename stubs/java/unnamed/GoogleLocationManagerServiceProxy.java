/*
 * Stands for the Binder proxy of the Play services location service (IGoogleLocationManagerService). That service
 * is not on this device: every call fails with a RemoteException.
 */
package unnamed;

import android.app.PendingIntent;
import android.location.Location;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

final class GoogleLocationManagerServiceProxy implements ILocationService
{
	private final IBinder remote;

	GoogleLocationManagerServiceProxy(IBinder remote)
	{
		this.remote = remote;
	}

	@Override
	public IBinder asBinder()
	{
		return remote;
	}

	/**
	 * Play services' proxy sends each call as a transaction to the remote binder, and throws
	 * RemoteException only when that transaction fails. This stub makes no transaction at all:
	 * remote is read only by asBinder, every other method throws this exception before looking at
	 * its arguments, and no callback, listener or PendingIntent passed in is ever invoked.
	 */
	private static RemoteException unavailable()
	{
		return new RemoteException("location service not available");
	}

	@Override
	public IBinder getBinder() throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void addGeofences(GeofencingRequest request, PendingIntent pendingIntent, IRemoveResultCallback callback) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void addGeofencesCallback(com.google.android.gms.internal.nu filter, com.google.android.gms.internal.oh params, IPlacesCallbacks callback) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void addGeofencesList(List<com.google.android.gms.internal.nn> geofences, PendingIntent pendingIntent, IRemoveResultCallback callback, String tag) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void addGeofencesPending(com.google.android.gms.internal.ns request, com.google.android.gms.internal.oh params, PendingIntent pendingIntent) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void addActivityUpdatesCallback(com.google.android.gms.internal.nl request, ILocationListener listener) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void addActivityUpdatesPending(com.google.android.gms.internal.nl request, PendingIntent pendingIntent) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void removeListenerCallback(ILocationListener listener) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void removeLocationUpdatesCallback(IRemoveResultCallback callback, String tag) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void removeLocationUpdatesPending(PendingIntent pendingIntent) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void removeFencesPending(com.google.android.gms.internal.oh params, PendingIntent pendingIntent) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void removeGeofencesByIds(List<String> ids, com.google.android.gms.internal.oh params, IPlacesCallbacks callback) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void removeGeofencesByPending(com.google.android.gms.internal.oh params, PendingIntent pendingIntent) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void removeGeofencesByRequestIds(String[] requestIds, IRemoveResultCallback callback, String tag) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void flushLocations(PendingIntent pendingIntent) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public com.google.android.gms.location.e getLocationProvider(String name) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public IBinder getSessionBinder() throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void injectLocationWithAccuracy(Location location, int accuracy) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void setMockLocation(Location location) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void setMockMode(boolean enabled) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void setLocationUpdatesTimed(long intervalMillis, boolean flag, PendingIntent pendingIntent) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void requestLocationForAddress(String query, com.google.android.gms.internal.oh params, IPlacesCallbacks callback) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void requestLocationUpdatesIntent(LocationRequest request, PendingIntent pendingIntent) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void requestLocationUpdatesListenerTagged(LocationRequest request, ILocationListener listener, String tag) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void requestLocationUpdatesListener(LocationRequest request, ILocationListener listener) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void removeGeofencesByPendingIntent(PendingIntent pendingIntent, IRemoveResultCallback callback, String tag) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void requestNearbyPlaces(com.google.android.gms.internal.oe request, LatLngBounds bounds, List<String> ids, com.google.android.gms.internal.oh params, IPlacesCallbacks callback) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void requestPlaceAlertsCallback(com.google.android.gms.internal.oc request, com.google.android.gms.internal.oh params, IPlacesCallbacks callback) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void requestPlaceAlertsPending(com.google.android.gms.internal.ny request, com.google.android.gms.internal.oh params, PendingIntent pendingIntent) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void requestPlaceById(String id, com.google.android.gms.internal.oh params, IPlacesCallbacks callback) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void requestPlaceUpdates(com.google.android.gms.internal.nw request, com.google.android.gms.internal.oh params) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void requestPlacesForQuery(String query, LatLngBounds bounds, com.google.android.gms.internal.nq filter, com.google.android.gms.internal.oh params, IPlacesCallbacks callback) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void requestPlacesInBoundsNamed(LatLngBounds bounds, int maxResults, String name, com.google.android.gms.internal.nu filter, com.google.android.gms.internal.oh params, IPlacesCallbacks callback) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void requestPlacesInBounds(LatLngBounds bounds, int maxResults, com.google.android.gms.internal.nu filter, com.google.android.gms.internal.oh params, IPlacesCallbacks callback) throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public void requestAddressForLatLng(LatLng latLng, com.google.android.gms.internal.nu filter, com.google.android.gms.internal.oh params, IPlacesCallbacks callback) throws RemoteException
	{
		throw unavailable();
	}

	/**
	 * Play services' proxy can return null here when the service holds no last location. This stub
	 * throws before any answer could exist, so a caller's null handling is never reached.
	 */
	@Override
	public Location getLastLocation() throws RemoteException
	{
		throw unavailable();
	}

	@Override
	public Location getLastLocationForProvider(String provider) throws RemoteException
	{
		throw unavailable();
	}
}
