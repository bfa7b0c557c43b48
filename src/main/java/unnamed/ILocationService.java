/*
 * Declares a binder-style remote interface for location, geofence, activity and place requests, in
 * which every method declares RemoteException. Most requests return nothing and hand results back
 * through a PendingIntent, an ILocationListener, an IRemoveResultCallback or an IPlacesCallbacks
 * passed in. Only getLastLocation, getLastLocationForProvider, getLocationProvider and the two
 * binder getters return values directly. Several operations come in pairs or triples that differ
 * only in how results are delivered.
 */
package unnamed;

import android.app.PendingIntent;
import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

public interface ILocationService extends IInterface {

    IBinder getBinder() throws RemoteException;
    
    /**
     * Its callback type carries results as an int status code paired with either request ids or a
     * PendingIntent.
     */
    void addGeofences(GeofencingRequest request, PendingIntent pendingIntent, IRemoveResultCallback callback) throws RemoteException;
    
    void addGeofencesCallback(com.google.android.gms.internal.nu filter, com.google.android.gms.internal.oh params, IPlacesCallbacks callback) throws RemoteException;
    
    /**
     * Takes the same callback type as addGeofences, with an extra tag string passed alongside it.
     */
    void addGeofencesList(List<com.google.android.gms.internal.nn> geofences, PendingIntent pendingIntent, IRemoveResultCallback callback, String tag) throws RemoteException;
    
    void addGeofencesPending(com.google.android.gms.internal.ns request, com.google.android.gms.internal.oh params, PendingIntent pendingIntent) throws RemoteException;
    
    /**
     * Activity updates come in two delivery forms: a listener object here, or a PendingIntent in
     * the next method.
     */
    void addActivityUpdatesCallback(com.google.android.gms.internal.nl request, ILocationListener listener) throws RemoteException;
    
    void addActivityUpdatesPending(com.google.android.gms.internal.nl request, PendingIntent pendingIntent) throws RemoteException;
    
    /**
     * Takes the same ILocationListener type that addActivityUpdatesCallback and the
     * requestLocationUpdatesListener methods accept.
     */
    void removeListenerCallback(ILocationListener listener) throws RemoteException;
    
    void removeLocationUpdatesCallback(IRemoveResultCallback callback, String tag) throws RemoteException;
    
    /**
     * Takes a PendingIntent, the same type that requestLocationUpdatesIntent and
     * addActivityUpdatesPending accept.
     */
    void removeLocationUpdatesPending(PendingIntent pendingIntent) throws RemoteException;
    
    void removeFencesPending(com.google.android.gms.internal.oh params, PendingIntent pendingIntent) throws RemoteException;
    
    void removeGeofencesByIds(List<String> ids, com.google.android.gms.internal.oh params, IPlacesCallbacks callback) throws RemoteException;
    
    void removeGeofencesByPending(com.google.android.gms.internal.oh params, PendingIntent pendingIntent) throws RemoteException;
    
    /**
     * Ids are passed as an array here but as a List in removeGeofencesByIds, and onRemoveIdsResult
     * also reports a String[].
     */
    void removeGeofencesByRequestIds(String[] requestIds, IRemoveResultCallback callback, String tag) throws RemoteException;
    
    void flushLocations(PendingIntent pendingIntent) throws RemoteException;
    
    com.google.android.gms.location.e getLocationProvider(String name) throws RemoteException;
    
    IBinder getSessionBinder() throws RemoteException;
    
    /**
     * Accuracy is passed as an int, separately from the Location, whose own accuracy is a float.
     */
    void injectLocationWithAccuracy(Location location, int accuracy) throws RemoteException;
    
    /**
     * The Location to report is supplied here, while setMockMode switches mock mode on or off.
     */
    void setMockLocation(Location location) throws RemoteException;
    
    void setMockMode(boolean enabled) throws RemoteException;
    
    void setLocationUpdatesTimed(long intervalMillis, boolean flag, PendingIntent pendingIntent) throws RemoteException;
    
    void requestLocationForAddress(String query, com.google.android.gms.internal.oh params, IPlacesCallbacks callback) throws RemoteException;
    
    /**
     * These three location-update requests differ only in delivery: a PendingIntent here, a
     * listener with a tag, or a listener alone.
     */
    void requestLocationUpdatesIntent(LocationRequest request, PendingIntent pendingIntent) throws RemoteException;
    
    void requestLocationUpdatesListenerTagged(LocationRequest request, ILocationListener listener, String tag) throws RemoteException;
    
    void requestLocationUpdatesListener(LocationRequest request, ILocationListener listener) throws RemoteException;
    
    void removeGeofencesByPendingIntent(PendingIntent pendingIntent, IRemoveResultCallback callback, String tag) throws RemoteException;
    
    void requestNearbyPlaces(com.google.android.gms.internal.oe request, LatLngBounds bounds, List<String> ids, com.google.android.gms.internal.oh params, IPlacesCallbacks callback) throws RemoteException;
    
    void requestPlaceAlertsCallback(com.google.android.gms.internal.oc request, com.google.android.gms.internal.oh params, IPlacesCallbacks callback) throws RemoteException;
    
    void requestPlaceAlertsPending(com.google.android.gms.internal.ny request, com.google.android.gms.internal.oh params, PendingIntent pendingIntent) throws RemoteException;
    
    void requestPlaceById(String id, com.google.android.gms.internal.oh params, IPlacesCallbacks callback) throws RemoteException;
    
    void requestPlaceUpdates(com.google.android.gms.internal.nw request, com.google.android.gms.internal.oh params) throws RemoteException;
    
    void requestPlacesForQuery(String query, LatLngBounds bounds, com.google.android.gms.internal.nq filter, com.google.android.gms.internal.oh params, IPlacesCallbacks callback) throws RemoteException;
    
    /**
     * Identical to requestPlacesInBounds except for the extra name string; maxResults is an int
     * count.
     */
    void requestPlacesInBoundsNamed(LatLngBounds bounds, int maxResults, String name, com.google.android.gms.internal.nu filter, com.google.android.gms.internal.oh params, IPlacesCallbacks callback) throws RemoteException;
    
    void requestPlacesInBounds(LatLngBounds bounds, int maxResults, com.google.android.gms.internal.nu filter, com.google.android.gms.internal.oh params, IPlacesCallbacks callback) throws RemoteException;
    
    void requestAddressForLatLng(LatLng latLng, com.google.android.gms.internal.nu filter, com.google.android.gms.internal.oh params, IPlacesCallbacks callback) throws RemoteException;
    
    /**
     * Returns a Location synchronously rather than through a listener or intent, as
     * getLastLocationForProvider also does.
     */
    Location getLastLocation() throws RemoteException;
    
    Location getLastLocationForProvider(String provider) throws RemoteException;
}
