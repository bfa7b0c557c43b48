/*
 * Stands for the Binder stub of a location listener (com.google.android.gms.location.ILocationListener): finds the interface behind a binder (only one in this
 * process).
 */
package unnamed;

import android.os.IBinder;

final class LocationListenerStub
{
	static ILocationListener asInterface(IBinder binder)
	{
		// A remote binder gives null here, where an AIDL stub wraps it in a Proxy.
		return binder == null ? null : (ILocationListener) binder.queryLocalInterface("com.google.android.gms.location.ILocationListener");
	}
}
