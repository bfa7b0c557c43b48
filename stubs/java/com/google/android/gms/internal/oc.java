/*
 * Stands for Play services' place-alert callback request (nothing reads its fields; its CREATOR reads none).
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class oc
{
	public static final Parcelable.Creator<oc> CREATOR = new Parcelable.Creator<oc>()
	{
		@Override
		public oc createFromParcel(Parcel source)
		{
			return new oc();
		}

		@Override
		public oc[] newArray(int size)
		{
			return new oc[size];
		}
	};
}
