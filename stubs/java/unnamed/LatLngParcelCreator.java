/*
 * Stands for Play services' SafeParcel creator of LatLng (com.google.android.gms.maps.model.LatLng); that type has no fields read here, so nothing is
 * read from the parcel.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;

final class LatLngParcelCreator
{
	static LatLng fromParcel(Parcel parcel)
	{
		return new LatLng();
	}
}
