/*
 * Stands for the Binder stub of the places callbacks (com.google.android.gms.location.places.internal.IPlacesCallbacks): finds the interface behind a binder (only one in this
 * process).
 */
package unnamed;

import android.os.IBinder;

final class PlacesCallbacksStub
{
	static IPlacesCallbacks asInterface(IBinder binder)
	{
		// A binder from another process gives null here; the real stub wraps it in a proxy.
		return binder == null ? null : (IPlacesCallbacks) binder.queryLocalInterface("com.google.android.gms.location.places.internal.IPlacesCallbacks");
	}
}
