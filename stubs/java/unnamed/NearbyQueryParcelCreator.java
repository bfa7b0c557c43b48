/*
 * Stands for Play services' SafeParcel creator of oe (com.google.android.gms.internal.oe); that type has no fields read here, so nothing is
 * read from the parcel.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.internal.oe;

final class NearbyQueryParcelCreator
{
	static oe fromParcel(Parcel parcel)
	{
		return new oe();
	}
}
