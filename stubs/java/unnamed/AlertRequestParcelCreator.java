/*
 * Stands for Play services' SafeParcel creator of ns (com.google.android.gms.internal.ns); that type has no fields read here, so nothing is
 * read from the parcel.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.internal.ns;

final class AlertRequestParcelCreator
{
	static ns fromParcel(Parcel parcel)
	{
		return new ns();
	}
}
