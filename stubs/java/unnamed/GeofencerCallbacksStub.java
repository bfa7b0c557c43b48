/*
 * Stands for the Binder stub of the geofencer callbacks (com.google.android.gms.location.internal.IGeofencerCallbacks): finds the interface behind a binder (only one in this
 * process).
 */
package unnamed;

import android.os.IBinder;

final class GeofencerCallbacksStub
{
	static IRemoveResultCallback asInterface(IBinder binder)
	{
		// A remote binder gives null here, where an AIDL stub wraps it in a Proxy.
		return binder == null ? null : (IRemoveResultCallback) binder.queryLocalInterface("com.google.android.gms.location.internal.IGeofencerCallbacks");
	}
}
