/*
 * Stands for Play services' SafeParcel creator of nq (com.google.android.gms.internal.nq); that type has no fields read here, so nothing is
 * read from the parcel.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.internal.nq;

final class QueryOptionsParcelCreator
{
	static nq fromParcel(Parcel parcel)
	{
		return new nq();
	}
}
