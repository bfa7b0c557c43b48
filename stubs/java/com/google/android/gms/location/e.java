/*
 * Stands for Play services' location-provider status (parcel type); it writes no fields.
 */
package com.google.android.gms.location;

import android.os.Parcel;

public final class e
{
	public void writeToParcel(Parcel dest, int flags)
	{
	}
}
