/*
 * Stands for Play services' SafeParcel creator of nw (com.google.android.gms.internal.nw); that type has no fields read here, so nothing is
 * read from the parcel.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.internal.nw;

final class PlaceRequestParcelCreator
{
	static nw fromParcel(Parcel parcel)
	{
		return new nw();
	}
}
