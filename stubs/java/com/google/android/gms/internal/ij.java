/*
 * Stands for a Play services parcel of a version and a string (parcelled by unnamed.IjParcelCreator).
 */
package com.google.android.gms.internal;

public final class ij
{
	public final int versionCode;
	public final String stringValue;

	public ij(int version, String value)
	{
		versionCode = version;
		stringValue = value;
	}
}
