/*
 * Stands for Play services' SafeParcel creator of LocationRequest (com.google.android.gms.location.LocationRequest); that type has no fields read here, so nothing is
 * read from the parcel.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.location.LocationRequest;

final class LocationRequestParcelCreator
{
	static LocationRequest fromParcel(Parcel parcel)
	{
		return new LocationRequest();
	}
}
