/*
 * Stands for Play services' GeofencingRequest (nothing reads its fields; its CREATOR reads none).
 */
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

public final class GeofencingRequest
{
	public static final Parcelable.Creator<GeofencingRequest> CREATOR = new Parcelable.Creator<GeofencingRequest>()
	{
		@Override
		public GeofencingRequest createFromParcel(Parcel source)
		{
			return new GeofencingRequest();
		}

		@Override
		public GeofencingRequest[] newArray(int size)
		{
			return new GeofencingRequest[size];
		}
	};
}
