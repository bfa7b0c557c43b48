/*
 * Stands for Play services' SafeParcel creator of LatLngBounds (com.google.android.gms.maps.model.LatLngBounds); that type has no fields read here, so nothing is
 * read from the parcel.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.maps.model.LatLngBounds;

final class LatLngBoundsParcelCreator
{
	static LatLngBounds fromParcel(Parcel parcel)
	{
		return new LatLngBounds();
	}
}
