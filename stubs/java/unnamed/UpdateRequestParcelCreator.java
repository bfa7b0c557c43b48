/*
 * Stands for Play services' SafeParcel creator of ny (com.google.android.gms.internal.ny); that type has no fields read here, so nothing is
 * read from the parcel.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.internal.ny;

final class UpdateRequestParcelCreator
{
	static ny fromParcel(Parcel parcel)
	{
		return new ny();
	}
}
