/*
 * Stands for Play services' SafeParcel creator of nl (com.google.android.gms.internal.nl); that type has no fields read here, so nothing is
 * read from the parcel.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.internal.nl;

final class ActivityRequestParcelCreator
{
	static nl fromParcel(Parcel parcel)
	{
		return new nl();
	}
}
