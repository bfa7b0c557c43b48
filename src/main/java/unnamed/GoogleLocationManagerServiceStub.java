/*
 * Server side of the location manager Binder interface: onTransact turns each incoming transaction
 * code into a call on one of the abstract ILocationService methods that a subclass implements, and
 * asInterface gives clients either the in-process implementation or a proxy. Each handled call
 * first checks the interface token, then reads arguments from the Parcel in the exact order the
 * sender wrote them. Optional parcelables carry a leading int flag, and callback binders are
 * wrapped through the matching stub's asInterface. Where a method has a result, it is written
 * after the no-exception status so the caller can read both in that order.
 */
package unnamed;

import android.app.PendingIntent;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

/**
 * Abstract so that a subclass supplies the ILocationService methods; this class only dispatches to
 * them, so each case below must keep the transaction code and argument layout the sending side
 * uses.
 */
public abstract class GoogleLocationManagerServiceStub extends Binder implements ILocationService {

    /**
     * Cast an IBinder object into an ILocationService interface,
     * generating a proxy if needed.
     */
    public static ILocationService asInterface(IBinder binder) {
        // A null binder yields null rather than a proxy, so callers must handle a missing service
        // themselves.
        if (binder == null) {
            return null;
        }
        // queryLocalInterface returns an object only when the binder lives in this process and has
        // an interface attached under this descriptor; for a remote binder it returns null.
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
        // The type check makes the cast below safe: a local object attached under this descriptor
        // that is not an ILocationService falls through to the proxy instead.
        if ((localInterface != null) && (localInterface instanceof ILocationService)) {
            return (ILocationService) localInterface;
        }
        // Any other case gets a proxy that turns each method call into a transaction on the
        // binder, the counterpart of onTransact below.
        return new GoogleLocationManagerServiceProxy(binder);
    }
    
    /**
     * Returns true for every code handled in the switch; codes with no case, including gaps in the
     * numbering such as 22 to 24 or 27 to 33, go to Binder.onTransact and its result is returned
     * instead.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean result = true;
        switch (code) {
            // Answered before any token check: the reply holds only the descriptor string, which a
            // caller can compare against the one it expects.
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                break;
            }
            case 1: {
                // enforceInterface consumes the interface token at the head of the data and throws
                // SecurityException if it names another descriptor; it has to run before any
                // argument read, or every later read would be shifted.
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // createTypedArrayList reads an element count and then each element through the
                // CREATOR; a count of -1 from the sender gives null, not an empty list.
                ArrayList<com.google.android.gms.internal.nn> geofences =
                        data.createTypedArrayList(com.google.android.gms.internal.nn.CREATOR);
                PendingIntent pendingIntent;
                // Presence flag: a nonzero int means a PendingIntent follows, while 0 means null
                // and nothing more is consumed, so the next read is the callback binder.
                if (data.readInt() != 0) {
                    pendingIntent = PendingIntent.CREATOR.createFromParcel(data);
                } else {
                    pendingIntent = null;
                }
                // readStrongBinder gives null when the sender wrote no binder; the object is
                // wrapped so the implementation can call back into the sender.
                IBinder callbackBinder = data.readStrongBinder();
                // The package name is the last field of this transaction, after the binder,
                // matching the order the sender writes.
                String packageName = data.readString();
                addGeofencesList(geofences, pendingIntent, GeofencerCallbacksStub.asInterface(callbackBinder), packageName);
                // Written only after the implementation returns; if the call throws, this line is
                // skipped and the exception leaves onTransact.
                reply.writeNoException();
                break;
            }
            case 2: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // Same presence-flag read as code 1, using a null default instead of an else
                // branch.
                PendingIntent pendingIntent = null;
                if (data.readInt() != 0) {
                    pendingIntent = PendingIntent.CREATOR.createFromParcel(data);
                }
                IBinder callbackBinder = data.readStrongBinder();
                String packageName = data.readString();
                removeGeofencesByPendingIntent(pendingIntent, GeofencerCallbacksStub.asInterface(callbackBinder), packageName);
                reply.writeNoException();
                break;
            }
            case 3: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // createStringArray reads a length then each string; a length of -1 gives a null
                // array.
                String[] requestIds = data.createStringArray();
                IBinder callbackBinder = data.readStrongBinder();
                String packageName = data.readString();
                removeGeofencesByRequestIds(requestIds, GeofencerCallbacksStub.asInterface(callbackBinder), packageName);
                reply.writeNoException();
                break;
            }
            case 4: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // This code carries no parcelable, only the callback binder and the package name.
                IBinder callbackBinder = data.readStrongBinder();
                String packageName = data.readString();
                removeLocationUpdatesCallback(GeofencerCallbacksStub.asInterface(callbackBinder), packageName);
                reply.writeNoException();
                break;
            }
            case 5: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                boolean flag;
                // Field order for this code is a long interval, a boolean sent as an int, then the
                // optional PendingIntent; for example data holding 60000, 1, 0 gives
                // intervalMillis 60000, flag true and a null PendingIntent.
                long intervalMillis = data.readLong();
                flag = data.readInt() != 0;
                PendingIntent pendingIntent = null;
                // This flag is read right after the boolean, so two ints are consumed back to back
                // and their order must not change.
                if (data.readInt() != 0) {
                    pendingIntent = PendingIntent.CREATOR.createFromParcel(data);
                }
                setLocationUpdatesTimed(intervalMillis, flag, pendingIntent);
                reply.writeNoException();
                break;
            }
            case 6: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // Only an optional PendingIntent is read for this code.
                PendingIntent pendingIntent = null;
                if (data.readInt() != 0) {
                    pendingIntent = PendingIntent.CREATOR.createFromParcel(data);
                }
                flushLocations(pendingIntent);
                reply.writeNoException();
                break;
            }
            case 7: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // Nothing is read after the token; the result is produced first, then the status
                // is written ahead of it.
                Location resultLocation = getLastLocation();
                reply.writeNoException();
                // Reply layout after the status is int 1 followed by the Location, or a lone int 0
                // for null, mirroring the presence flags read from incoming data.
                if (resultLocation != null) {
                    reply.writeInt(1);
                    // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object as a
                    // return value.
                    resultLocation.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                break;
            }
            case 8: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                LocationRequest request;
                if (data.readInt() != 0) {
                    // A present request is read through LocationRequestParcelCreator rather than a
                    // CREATOR field; it must consume exactly the bytes the sender wrote so the
                    // binder read after it stays aligned.
                    request = LocationRequestParcelCreator.fromParcel(data);
                } else {
                    request = null;
                }
                IBinder listenerBinder = data.readStrongBinder();
                // The listener binder is wrapped with LocationListenerStub, unlike the geofence
                // codes that use GeofencerCallbacksStub.
                requestLocationUpdatesListener(request, LocationListenerStub.asInterface(listenerBinder));
                reply.writeNoException();
                break;
            }
            case 9: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                LocationRequest request;
                if (data.readInt() != 0) {
                    request = LocationRequestParcelCreator.fromParcel(data);
                } else {
                    request = null;
                }
                PendingIntent pendingIntent;
                // Two optional parcelables in a row, each with its own flag; for example flags 1
                // then 0 mean a request is present and the PendingIntent is null.
                if (data.readInt() != 0) {
                    pendingIntent = PendingIntent.CREATOR.createFromParcel(data);
                } else {
                    pendingIntent = null;
                }
                requestLocationUpdatesIntent(request, pendingIntent);
                reply.writeNoException();
                break;
            }
            case 10: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                IBinder listenerBinder = data.readStrongBinder();
                removeListenerCallback(LocationListenerStub.asInterface(listenerBinder));
                reply.writeNoException();
                break;
            }
            case 11: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                PendingIntent pendingIntent = null;
                if (data.readInt() != 0) {
                    pendingIntent = PendingIntent.CREATOR.createFromParcel(data);
                }
                removeLocationUpdatesPending(pendingIntent);
                reply.writeNoException();
                break;
            }
            case 12: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // Booleans travel as ints: 0 is false and any other value is true.
                boolean enabled = data.readInt() != 0;
                setMockMode(enabled);
                reply.writeNoException();
                break;
            }
            case 13: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                Location location;
                if (data.readInt() != 0) {
                    // Read through the platform's Location.CREATOR when the flag is nonzero.
                    location = Location.CREATOR.createFromParcel(data);
                } else {
                    location = null;
                }
                setMockLocation(location);
                reply.writeNoException();
                break;
            }
            case 14: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                LatLngBounds bounds;
                if (data.readInt() != 0) {
                    bounds = LatLngBoundsParcelCreator.fromParcel(data);
                } else {
                    bounds = null;
                }
                // maxResults is a plain int with no presence flag, read between the optional
                // bounds and the optional filter.
                int maxResults = data.readInt();
                com.google.android.gms.internal.nu filter;
                // Filter and params each carry their own presence flag, read in that order.
                if (data.readInt() != 0) {
                    filter = FilterParcelCreator.fromParcel(data);
                } else {
                    filter = null;
                }
                com.google.android.gms.internal.oh params;
                if (data.readInt() != 0) {
                    params = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    params = null;
                }
                // readStrongBinder runs inside the argument list; Java evaluates arguments left to
                // right and every earlier field was already read, so the binder is still the last
                // value consumed.
                requestPlacesInBounds(bounds, maxResults, filter, params, PlacesCallbacksStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
            case 15: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // The query string comes first, with no flag; readString returns null if the
                // sender wrote null.
                String query = data.readString();
                com.google.android.gms.internal.oh params;
                if (data.readInt() != 0) {
                    params = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    params = null;
                }
                requestLocationForAddress(query, params, PlacesCallbacksStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
            case 16: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                LatLng latLng;
                // Layout for this code is optional LatLng, optional filter, optional params, then
                // the places callback binder.
                if (data.readInt() != 0) {
                    latLng = LatLngParcelCreator.fromParcel(data);
                } else {
                    latLng = null;
                }
                com.google.android.gms.internal.nu filter;
                if (data.readInt() != 0) {
                    filter = FilterParcelCreator.fromParcel(data);
                } else {
                    filter = null;
                }
                com.google.android.gms.internal.oh params;
                if (data.readInt() != 0) {
                    params = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    params = null;
                }
                requestAddressForLatLng(latLng, filter, params, PlacesCallbacksStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
            case 17: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                com.google.android.gms.internal.nu filter;
                // No plain fields here: only the optional filter, the optional params and the
                // callback binder.
                if (data.readInt() != 0) {
                    filter = FilterParcelCreator.fromParcel(data);
                } else {
                    filter = null;
                }
                com.google.android.gms.internal.oh params;
                if (data.readInt() != 0) {
                    params = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    params = null;
                }
                addGeofencesCallback(filter, params, PlacesCallbacksStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
            case 18: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                com.google.android.gms.internal.ny request;
                // The request is read through UpdateRequestParcelCreator; after it come the
                // optional params and the optional PendingIntent, each flagged.
                if (data.readInt() != 0) {
                    request = UpdateRequestParcelCreator.fromParcel(data);
                } else {
                    request = null;
                }
                com.google.android.gms.internal.oh params;
                if (data.readInt() != 0) {
                    params = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    params = null;
                }
                PendingIntent pendingIntent = null;
                if (data.readInt() != 0) {
                    pendingIntent = PendingIntent.CREATOR.createFromParcel(data);
                }
                requestPlaceAlertsPending(request, params, pendingIntent);
                reply.writeNoException();
                break;
            }
            case 19: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                com.google.android.gms.internal.oh params;
                if (data.readInt() != 0) {
                    params = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    params = null;
                }
                PendingIntent pendingIntent = null;
                if (data.readInt() != 0) {
                    pendingIntent = PendingIntent.CREATOR.createFromParcel(data);
                }
                removeFencesPending(params, pendingIntent);
                reply.writeNoException();
                break;
            }
            case 20: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                LocationRequest request;
                if (data.readInt() != 0) {
                    request = LocationRequestParcelCreator.fromParcel(data);
                } else {
                    request = null;
                }
                IBinder listenerBinder = data.readStrongBinder();
                String packageName = data.readString();
                // Same reads as code 8 with the package name appended after the listener binder.
                requestLocationUpdatesListenerTagged(request, LocationListenerStub.asInterface(listenerBinder), packageName);
                reply.writeNoException();
                break;
            }
            case 21: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                String provider = data.readString();
                // Like code 7, but a provider string is read first and passed to the lookup.
                Location resultLocation = getLastLocationForProvider(provider);
                reply.writeNoException();
                if (resultLocation != null) {
                    reply.writeInt(1);
                    resultLocation.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                break;
            }
            case 25: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                com.google.android.gms.internal.nw request;
                if (data.readInt() != 0) {
                    // Reads an optional request and optional params and passes them on; no
                    // callback binder is read for this code.
                    request = PlaceRequestParcelCreator.fromParcel(data);
                } else {
                    request = null;
                }
                com.google.android.gms.internal.oh params;
                if (data.readInt() != 0) {
                    params = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    params = null;
                }
                requestPlaceUpdates(request, params);
                break;
            }
            case 26: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                Location location = null;
                if (data.readInt() != 0) {
                    location = Location.CREATOR.createFromParcel(data);
                }
                // The accuracy int follows the optional Location and is read whether or not a
                // Location was present.
                int accuracy = data.readInt();
                injectLocationWithAccuracy(location, accuracy);
                reply.writeNoException();
                break;
            }
            case 34: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                String name = data.readString();
                // The lookup result is returned with the same flag-then-object layout as code 7.
                com.google.android.gms.location.e locationProvider = getLocationProvider(name);
                reply.writeNoException();
                if (locationProvider != null) {
                    reply.writeInt(1);
                    locationProvider.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                break;
            }
            case 42: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // The id string comes first, then optional params and the places callback binder.
                String id = data.readString();
                com.google.android.gms.internal.oh params;
                if (data.readInt() != 0) {
                    params = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    params = null;
                }
                requestPlaceById(id, params, PlacesCallbacksStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
            case 46: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                com.google.android.gms.internal.oc request;
                if (data.readInt() != 0) {
                    // This request type is read through its own CREATOR field, not a separate
                    // ParcelCreator helper class.
                    request = com.google.android.gms.internal.oc.CREATOR.createFromParcel(data);
                } else {
                    request = null;
                }
                com.google.android.gms.internal.oh params;
                if (data.readInt() != 0) {
                    params = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    params = null;
                }
                requestPlaceAlertsCallback(request, params, PlacesCallbacksStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
            case 47: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                LatLngBounds bounds;
                if (data.readInt() != 0) {
                    bounds = LatLngBoundsParcelCreator.fromParcel(data);
                } else {
                    bounds = null;
                }
                // Layout is that of code 14 with a name string inserted after maxResults: bounds,
                // maxResults, name, filter, params, callback.
                int maxResults = data.readInt();
                String name = data.readString();
                com.google.android.gms.internal.nu filter;
                if (data.readInt() != 0) {
                    filter = FilterParcelCreator.fromParcel(data);
                } else {
                    filter = null;
                }
                com.google.android.gms.internal.oh params;
                if (data.readInt() != 0) {
                    params = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    params = null;
                }
                requestPlacesInBoundsNamed(bounds, maxResults, name, filter, params, PlacesCallbacksStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
            case 48: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                com.google.android.gms.internal.ns request;
                if (data.readInt() != 0) {
                    // Three optional parcelables, each flagged, in the order request, params,
                    // PendingIntent, with no callback binder.
                    request = AlertRequestParcelCreator.fromParcel(data);
                } else {
                    request = null;
                }
                com.google.android.gms.internal.oh params;
                if (data.readInt() != 0) {
                    params = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    params = null;
                }
                PendingIntent pendingIntent = null;
                if (data.readInt() != 0) {
                    pendingIntent = PendingIntent.CREATOR.createFromParcel(data);
                }
                addGeofencesPending(request, params, pendingIntent);
                reply.writeNoException();
                break;
            }
            case 49: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                com.google.android.gms.internal.oh params;
                if (data.readInt() != 0) {
                    params = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    params = null;
                }
                PendingIntent pendingIntent = null;
                if (data.readInt() != 0) {
                    pendingIntent = PendingIntent.CREATOR.createFromParcel(data);
                }
                removeGeofencesByPending(params, pendingIntent);
                reply.writeNoException();
                break;
            }
            case 50: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                com.google.android.gms.internal.oe request;
                if (data.readInt() != 0) {
                    // Starts with an optional query object, then optional bounds, a list of ids,
                    // optional params and the callback binder.
                    request = NearbyQueryParcelCreator.fromParcel(data);
                } else {
                    request = null;
                }
                LatLngBounds bounds;
                if (data.readInt() != 0) {
                    bounds = LatLngBoundsParcelCreator.fromParcel(data);
                } else {
                    bounds = null;
                }
                // createStringArrayList reads a count and then the strings; a count of -1 gives
                // null.
                ArrayList<String> ids = data.createStringArrayList();
                com.google.android.gms.internal.oh params;
                if (data.readInt() != 0) {
                    params = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    params = null;
                }
                requestNearbyPlaces(request, bounds, ids, params, PlacesCallbacksStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
            case 51: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // No arguments are read; the implementation's binder is returned to the caller.
                IBinder binder = getBinder();
                reply.writeNoException();
                // writeStrongBinder accepts null, which the caller reads back as null.
                reply.writeStrongBinder(binder);
                break;
            }
            case 52: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                com.google.android.gms.internal.nl request;
                if (data.readInt() != 0) {
                    request = ActivityRequestParcelCreator.fromParcel(data);
                } else {
                    request = null;
                }
                IBinder listenerBinder = data.readStrongBinder();
                // The activity request is paired with a binder wrapped by LocationListenerStub.
                addActivityUpdatesCallback(request, LocationListenerStub.asInterface(listenerBinder));
                reply.writeNoException();
                break;
            }
            case 53: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                com.google.android.gms.internal.nl request;
                // Same request read as code 52, but delivery goes to an optional PendingIntent
                // instead of a listener binder.
                if (data.readInt() != 0) {
                    request = ActivityRequestParcelCreator.fromParcel(data);
                } else {
                    request = null;
                }
                PendingIntent pendingIntent = null;
                if (data.readInt() != 0) {
                    pendingIntent = PendingIntent.CREATOR.createFromParcel(data);
                }
                addActivityUpdatesPending(request, pendingIntent);
                reply.writeNoException();
                break;
            }
            case 54: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // Same reply shape as code 51, for the session binder.
                IBinder binder = getSessionBinder();
                reply.writeNoException();
                reply.writeStrongBinder(binder);
                break;
            }
            case 55: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // Order for this code is query string, optional bounds, optional options, optional
                // params, then the callback binder.
                String query = data.readString();
                LatLngBounds bounds;
                if (data.readInt() != 0) {
                    bounds = LatLngBoundsParcelCreator.fromParcel(data);
                } else {
                    bounds = null;
                }
                com.google.android.gms.internal.nq filter;
                if (data.readInt() != 0) {
                    filter = QueryOptionsParcelCreator.fromParcel(data);
                } else {
                    filter = null;
                }
                com.google.android.gms.internal.oh params;
                if (data.readInt() != 0) {
                    params = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    params = null;
                }
                requestPlacesForQuery(query, bounds, filter, params, PlacesCallbacksStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
            case 57: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                GeofencingRequest geofenceReq;
                if (data.readInt() != 0) {
                    // GeofencingRequest is read through the library's CREATOR when its flag is
                    // nonzero.
                    geofenceReq = GeofencingRequest.CREATOR.createFromParcel(data);
                } else {
                    geofenceReq = null;
                }
                PendingIntent pendingIntent;
                if (data.readInt() != 0) {
                    pendingIntent = PendingIntent.CREATOR.createFromParcel(data);
                } else {
                    pendingIntent = null;
                }
                IBinder callbackBinder = data.readStrongBinder();
                // Unlike code 1, no package name follows the callback binder.
                addGeofences(geofenceReq, pendingIntent, GeofencerCallbacksStub.asInterface(callbackBinder));
                reply.writeNoException();
                break;
            }
            case 58: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // The ids list comes first, then optional params and the places callback binder.
                ArrayList<String> ids = data.createStringArrayList();
                com.google.android.gms.internal.oh params;
                if (data.readInt() != 0) {
                    params = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    params = null;
                }
                removeGeofencesByIds(ids, params, PlacesCallbacksStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
            default: {
                // Binder.onTransact handles framework codes such as the dump transaction and
                // returns false for unknown ones, which the caller's transact then reports.
                result = super.onTransact(code, data, reply, flags);
            }
        }
        return result;
    }
    
}
