/*
 * Stands for Play services' SafeParcel creator of nu (com.google.android.gms.internal.nu); that type has no fields read here, so nothing is
 * read from the parcel.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.internal.nu;

final class FilterParcelCreator
{
	static nu fromParcel(Parcel parcel)
	{
		return new nu();
	}
}
