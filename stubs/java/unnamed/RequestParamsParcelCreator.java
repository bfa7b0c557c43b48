/*
 * Stands for Play services' SafeParcel creator of oh (com.google.android.gms.internal.oh); that type has no fields read here, so nothing is
 * read from the parcel.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.internal.oh;

final class RequestParamsParcelCreator
{
	static oh fromParcel(Parcel parcel)
	{
		return new oh();
	}
}
