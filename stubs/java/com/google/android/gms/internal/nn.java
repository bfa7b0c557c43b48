/*
 * Stands for Play services' parcelled geofence (nothing reads its fields; its CREATOR reads none).
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class nn
{
	public static final Parcelable.Creator<nn> CREATOR = new Parcelable.Creator<nn>()
	{
		@Override
		public nn createFromParcel(Parcel source)
		{
			return new nn();
		}

		@Override
		public nn[] newArray(int size)
		{
			return new nn[size];
		}
	};
}
