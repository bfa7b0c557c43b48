/*
 * Stands for Play services' cast ApplicationMetadata (a parcelable; nothing reads its fields, so it parcels none).
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

public final class ApplicationMetadata implements Parcelable
{
	public static final Parcelable.Creator<ApplicationMetadata> CREATOR = new Parcelable.Creator<ApplicationMetadata>()
	{
		@Override
		public ApplicationMetadata createFromParcel(Parcel source)
		{
			return new ApplicationMetadata();
		}

		@Override
		public ApplicationMetadata[] newArray(int size)
		{
			return new ApplicationMetadata[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Writes nothing; the real one parcels fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
	}
}
