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
 * Server-side Binder stub for the location service interface. Each transaction code reads its
 * arguments from the parcel in a fixed order that must match the proxy's write order exactly;
 * reordering or dropping a read shifts every later field and corrupts the call.
 */
public abstract class GoogleLocationManagerServiceStub extends Binder implements ILocationService {

    /**
     * Cast an IBinder object into an ILocationService interface,
     * generating a proxy if needed.
     */
    public static ILocationService asInterface(IBinder obj) {
        // A null binder yields a null interface, so callers must handle null rather than expect a
        // proxy.
        if (obj == null) {
            return null;
        }
        // When the binder lives in the same process, the local object is returned directly and no
        // parcel marshalling happens.
        IInterface iin = obj.queryLocalInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
        if ((iin != null) && (iin instanceof ILocationService)) {
            return (ILocationService) iin;
        }
        // Remote binder: every call goes through a proxy that writes parcels for onTransact below.
        return new GoogleLocationManagerServiceProxy(obj);
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean result = true;
        switch (code) {
            case INTERFACE_TRANSACTION: {
                // Answers the interface descriptor query; this string must equal the one checked
                // by enforceInterface in every case.
                reply.writeString("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                break;
            }
            case 1: {
                // Rejects the call when the caller wrote a different interface token, so a
                // mismatched proxy fails here instead of misreading fields.
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                ArrayList<com.google.android.gms.internal.nn> geofences =
                        data.createTypedArrayList(com.google.android.gms.internal.nn.CREATOR);
                PendingIntent pi;
                // Nullable parcelables are preceded by an int flag: 0 means null and nothing
                // follows, any other value means the object's fields follow. Every optional
                // argument below uses this same convention.
                if (data.readInt() != 0) {
                    pi = PendingIntent.CREATOR.createFromParcel(data);
                } else {
                    pi = null;
                }
                // The callback binder may be null; the callbacks stub's asInterface then hands the
                // method a null callback.
                IBinder s2 = data.readStrongBinder();
                String packageName = data.readString();
                addGeofencesList(geofences, pi, GeofencerCallbacksStub.asInterface(s2), packageName);
                // Writing "no exception" tells the proxy the call succeeded; the proxy reads this
                // header before any return value.
                reply.writeNoException();
                break;
            }
            case 2: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                PendingIntent pi = null;
                if (data.readInt() != 0) {
                    pi = PendingIntent.CREATOR.createFromParcel(data);
                }
                IBinder s2 = data.readStrongBinder();
                String packageName = data.readString();
                removeGeofencesByPendingIntent(pi, GeofencerCallbacksStub.asInterface(s2), packageName);
                reply.writeNoException();
                break;
            }
            case 3: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                String[] requestIds = data.createStringArray();
                IBinder s2 = data.readStrongBinder();
                String packageName = data.readString();
                removeGeofencesByRequestIds(requestIds, GeofencerCallbacksStub.asInterface(s2), packageName);
                reply.writeNoException();
                break;
            }
            case 4: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                IBinder s1 = data.readStrongBinder();
                String packageName = data.readString();
                removeLocationUpdatesCallback(GeofencerCallbacksStub.asInterface(s1), packageName);
                reply.writeNoException();
                break;
            }
            case 5: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                boolean b1;
                // The long is read before the boolean flag, so the proxy must write the time
                // first, then the boolean as an int, then the optional intent.
                long t1 = data.readLong();
                b1 = data.readInt() != 0;
                PendingIntent pi = null;
                if (data.readInt() != 0) {
                    pi = PendingIntent.CREATOR.createFromParcel(data);
                }
                setLocationUpdatesTimed(t1, b1, pi);
                reply.writeNoException();
                break;
            }
            case 6: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                PendingIntent pi = null;
                if (data.readInt() != 0) {
                    pi = PendingIntent.CREATOR.createFromParcel(data);
                }
                flushLocations(pi);
                reply.writeNoException();
                break;
            }
            case 7: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                Location resultLocation = getLastLocation();
                // The exception header must precede the result; the 1/0 flag after it lets the
                // proxy tell a real location from null.
                reply.writeNoException();
                if (resultLocation != null) {
                    reply.writeInt(1);
                    // A flags value of 1 is PARCELABLE_WRITE_RETURN_VALUE, marking this as a
                    // return value rather than an argument.
                    resultLocation.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                break;
            }
            case 8: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                LocationRequest t1;
                if (data.readInt() != 0) {
                    t1 = LocationRequestParcelCreator.fromParcel(data);
                } else {
                    t1 = null;
                }
                IBinder s2 = data.readStrongBinder();
                requestLocationUpdatesListener(t1, LocationListenerStub.asInterface(s2));
                reply.writeNoException();
                break;
            }
            case 9: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                LocationRequest t1;
                if (data.readInt() != 0) {
                    t1 = LocationRequestParcelCreator.fromParcel(data);
                } else {
                    t1 = null;
                }
                PendingIntent pi;
                if (data.readInt() != 0) {
                    pi = PendingIntent.CREATOR.createFromParcel(data);
                } else {
                    pi = null;
                }
                requestLocationUpdatesIntent(t1, pi);
                reply.writeNoException();
                break;
            }
            case 10: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                IBinder s1 = data.readStrongBinder();
                removeListenerCallback(LocationListenerStub.asInterface(s1));
                reply.writeNoException();
                break;
            }
            case 11: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                PendingIntent pi = null;
                if (data.readInt() != 0) {
                    pi = PendingIntent.CREATOR.createFromParcel(data);
                }
                removeLocationUpdatesPending(pi);
                reply.writeNoException();
                break;
            }
            case 12: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // Any non-zero int is read as true, so 0 is the only false value.
                boolean b1 = data.readInt() != 0;
                setMockMode(b1);
                reply.writeNoException();
                break;
            }
            case 13: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                Location location;
                if (data.readInt() != 0) {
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
                LatLngBounds tp1;
                if (data.readInt() != 0) {
                    tp1 = LatLngBoundsParcelCreator.fromParcel(data);
                } else {
                    tp1 = null;
                }
                // This plain int sits between two flagged parcelables and has no null flag of its
                // own.
                int i1 = data.readInt();
                com.google.android.gms.internal.nu tp3;
                if (data.readInt() != 0) {
                    tp3 = FilterParcelCreator.fromParcel(data);
                } else {
                    tp3 = null;
                }
                com.google.android.gms.internal.oh tp4;
                if (data.readInt() != 0) {
                    tp4 = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    tp4 = null;
                }
                // The callback binder is read last, after all optional arguments, so the proxy
                // must write it last too.
                requestPlacesInBounds(tp1, i1, tp3, tp4, PlacesCallbacksStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
            case 15: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                String s1 = data.readString();
                com.google.android.gms.internal.oh o2;
                if (data.readInt() != 0) {
                    o2 = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    o2 = null;
                }
                // The string is read first and may be null if the proxy wrote a null string.
                requestLocationForAddress(s1, o2, PlacesCallbacksStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
            case 16: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                LatLng t1;
                if (data.readInt() != 0) {
                    t1 = LatLngParcelCreator.fromParcel(data);
                } else {
                    t1 = null;
                }
                com.google.android.gms.internal.nu o2;
                if (data.readInt() != 0) {
                    o2 = FilterParcelCreator.fromParcel(data);
                } else {
                    o2 = null;
                }
                com.google.android.gms.internal.oh o3;
                if (data.readInt() != 0) {
                    o3 = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    o3 = null;
                }
                requestAddressForLatLng(t1, o2, o3, PlacesCallbacksStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
            case 17: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                com.google.android.gms.internal.nu tp1;
                if (data.readInt() != 0) {
                    tp1 = FilterParcelCreator.fromParcel(data);
                } else {
                    tp1 = null;
                }
                com.google.android.gms.internal.oh tp2;
                if (data.readInt() != 0) {
                    tp2 = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    tp2 = null;
                }
                addGeofencesCallback(tp1, tp2, PlacesCallbacksStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
            case 18: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                com.google.android.gms.internal.ny tp1;
                if (data.readInt() != 0) {
                    tp1 = UpdateRequestParcelCreator.fromParcel(data);
                } else {
                    tp1 = null;
                }
                com.google.android.gms.internal.oh tp2;
                if (data.readInt() != 0) {
                    tp2 = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    tp2 = null;
                }
                PendingIntent pi = null;
                if (data.readInt() != 0) {
                    pi = PendingIntent.CREATOR.createFromParcel(data);
                }
                requestPlaceAlertsPending(tp1, tp2, pi);
                reply.writeNoException();
                break;
            }
            case 19: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                com.google.android.gms.internal.oh gfe1;
                if (data.readInt() != 0) {
                    gfe1 = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    gfe1 = null;
                }
                PendingIntent pi = null;
                if (data.readInt() != 0) {
                    pi = PendingIntent.CREATOR.createFromParcel(data);
                }
                removeFencesPending(gfe1, pi);
                reply.writeNoException();
                break;
            }
            case 20: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                LocationRequest t1;
                if (data.readInt() != 0) {
                    t1 = LocationRequestParcelCreator.fromParcel(data);
                } else {
                    t1 = null;
                }
                IBinder s2 = data.readStrongBinder();
                String packageName = data.readString();
                requestLocationUpdatesListenerTagged(t1, LocationListenerStub.asInterface(s2), packageName);
                reply.writeNoException();
                break;
            }
            case 21: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                String s1 = data.readString();
                Location resultLocation = getLastLocationForProvider(s1);
                reply.writeNoException();
                // Same reply layout as transaction 7: exception header, then a presence flag, then
                // the location if present.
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
                com.google.android.gms.internal.nw t1;
                if (data.readInt() != 0) {
                    t1 = PlaceRequestParcelCreator.fromParcel(data);
                } else {
                    t1 = null;
                }
                com.google.android.gms.internal.oh o2;
                if (data.readInt() != 0) {
                    o2 = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    o2 = null;
                }
                // No writeNoException is written here, unlike every other case, so a proxy that
                // reads a reply header for this code will find an empty reply.
                requestPlaceUpdates(t1, o2);
                break;
            }
            case 26: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                Location injectedLoc = null;
                if (data.readInt() != 0) {
                    injectedLoc = Location.CREATOR.createFromParcel(data);
                }
                // The accuracy int follows the optional location regardless of whether the
                // location was present.
                int i1 = data.readInt();
                injectLocationWithAccuracy(injectedLoc, i1);
                reply.writeNoException();
                break;
            }
            case 34: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                String s1 = data.readString();
                // The result is written back with the same presence-flag layout as the location
                // replies.
                com.google.android.gms.location.e result2 = getLocationProvider(s1);
                reply.writeNoException();
                if (result2 != null) {
                    reply.writeInt(1);
                    result2.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                break;
            }
            case 42: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                String s1 = data.readString();
                com.google.android.gms.internal.oh o2;
                if (data.readInt() != 0) {
                    o2 = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    o2 = null;
                }
                requestPlaceById(s1, o2, PlacesCallbacksStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
            case 46: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                com.google.android.gms.internal.oc tp1;
                if (data.readInt() != 0) {
                    tp1 = com.google.android.gms.internal.oc.CREATOR.createFromParcel(data);
                } else {
                    tp1 = null;
                }
                com.google.android.gms.internal.oh tp2;
                if (data.readInt() != 0) {
                    tp2 = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    tp2 = null;
                }
                requestPlaceAlertsCallback(tp1, tp2, PlacesCallbacksStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
            case 47: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                LatLngBounds tp1;
                if (data.readInt() != 0) {
                    tp1 = LatLngBoundsParcelCreator.fromParcel(data);
                } else {
                    tp1 = null;
                }
                int i1 = data.readInt();
                // Here a string comes between the int and the filter, which is the only layout
                // difference from transaction 14.
                String s2 = data.readString();
                com.google.android.gms.internal.nu tp4;
                if (data.readInt() != 0) {
                    tp4 = FilterParcelCreator.fromParcel(data);
                } else {
                    tp4 = null;
                }
                com.google.android.gms.internal.oh tp5;
                if (data.readInt() != 0) {
                    tp5 = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    tp5 = null;
                }
                requestPlacesInBoundsNamed(tp1, i1, s2, tp4, tp5, PlacesCallbacksStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
            case 48: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                com.google.android.gms.internal.ns gfe1;
                if (data.readInt() != 0) {
                    gfe1 = AlertRequestParcelCreator.fromParcel(data);
                } else {
                    gfe1 = null;
                }
                com.google.android.gms.internal.oh gfe2;
                if (data.readInt() != 0) {
                    gfe2 = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    gfe2 = null;
                }
                PendingIntent pi = null;
                if (data.readInt() != 0) {
                    pi = PendingIntent.CREATOR.createFromParcel(data);
                }
                addGeofencesPending(gfe1, gfe2, pi);
                reply.writeNoException();
                break;
            }
            case 49: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                com.google.android.gms.internal.oh gfe1;
                if (data.readInt() != 0) {
                    gfe1 = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    gfe1 = null;
                }
                PendingIntent pi = null;
                if (data.readInt() != 0) {
                    pi = PendingIntent.CREATOR.createFromParcel(data);
                }
                removeGeofencesByPending(gfe1, pi);
                reply.writeNoException();
                break;
            }
            case 50: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                com.google.android.gms.internal.oe tp1;
                if (data.readInt() != 0) {
                    tp1 = NearbyQueryParcelCreator.fromParcel(data);
                } else {
                    tp1 = null;
                }
                LatLngBounds tp2;
                if (data.readInt() != 0) {
                    tp2 = LatLngBoundsParcelCreator.fromParcel(data);
                } else {
                    tp2 = null;
                }
                // A list read through createStringArrayList may come back null when the proxy
                // wrote a negative length.
                ArrayList<String> s3 = data.createStringArrayList();
                com.google.android.gms.internal.oh o4;
                if (data.readInt() != 0) {
                    o4 = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    o4 = null;
                }
                requestNearbyPlaces(tp1, tp2, s3, o4, PlacesCallbacksStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
            case 51: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                IBinder binder = getBinder();
                reply.writeNoException();
                // The binder is written after the exception header and may be null;
                // readStrongBinder on the proxy side then returns null.
                reply.writeStrongBinder(binder);
                break;
            }
            case 52: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                com.google.android.gms.internal.nl tp3;
                if (data.readInt() != 0) {
                    tp3 = ActivityRequestParcelCreator.fromParcel(data);
                } else {
                    tp3 = null;
                }
                IBinder s1 = data.readStrongBinder();
                // The request arrives with a listener callback, so the binder is converted with
                // the location listener stub, not the geofencer one.
                addActivityUpdatesCallback(tp3, LocationListenerStub.asInterface(s1));
                reply.writeNoException();
                break;
            }
            case 53: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                com.google.android.gms.internal.nl nlp;
                if (data.readInt() != 0) {
                    nlp = ActivityRequestParcelCreator.fromParcel(data);
                } else {
                    nlp = null;
                }
                PendingIntent pi = null;
                if (data.readInt() != 0) {
                    pi = PendingIntent.CREATOR.createFromParcel(data);
                }
                addActivityUpdatesPending(nlp, pi);
                reply.writeNoException();
                break;
            }
            case 54: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // Same reply layout as transaction 51: exception header, then the binder.
                IBinder binder = getSessionBinder();
                reply.writeNoException();
                reply.writeStrongBinder(binder);
                break;
            }
            case 55: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                String s1 = data.readString();
                LatLngBounds t2;
                if (data.readInt() != 0) {
                    t2 = LatLngBoundsParcelCreator.fromParcel(data);
                } else {
                    t2 = null;
                }
                com.google.android.gms.internal.nq t3;
                if (data.readInt() != 0) {
                    t3 = QueryOptionsParcelCreator.fromParcel(data);
                } else {
                    t3 = null;
                }
                com.google.android.gms.internal.oh o4;
                if (data.readInt() != 0) {
                    o4 = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    o4 = null;
                }
                requestPlacesForQuery(s1, t2, t3, o4, PlacesCallbacksStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
            case 57: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                GeofencingRequest geofenceReq;
                if (data.readInt() != 0) {
                    geofenceReq = GeofencingRequest.CREATOR.createFromParcel(data);
                } else {
                    geofenceReq = null;
                }
                PendingIntent pi;
                if (data.readInt() != 0) {
                    pi = PendingIntent.CREATOR.createFromParcel(data);
                } else {
                    pi = null;
                }
                IBinder s2 = data.readStrongBinder();
                // Unlike transaction 1, no package name follows the callback binder.
                addGeofences(geofenceReq, pi, GeofencerCallbacksStub.asInterface(s2));
                reply.writeNoException();
                break;
            }
            case 58: {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                ArrayList<String> s1 = data.createStringArrayList();
                com.google.android.gms.internal.oh tp1;
                if (data.readInt() != 0) {
                    tp1 = RequestParamsParcelCreator.fromParcel(data);
                } else {
                    tp1 = null;
                }
                removeGeofencesByIds(s1, tp1, PlacesCallbacksStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
            default: {
                // Codes with no case here, including the gaps in the numbering, are left to
                // Binder's default handling.
                result = super.onTransact(code, data, reply, flags);
            }
        }
        return result;
    }
    
}
