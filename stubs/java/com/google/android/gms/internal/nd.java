/*
 * Stands for a Play services versioned parcel of an int and a string (parcelled by unnamed.VersionedParcelCreator).
 */
package com.google.android.gms.internal;

public final class nd
{
	public final int a;
	public final int b;
	public final String a_2;

	public nd(int versionCode, int intValue, String stringValue)
	{
		a = versionCode;
		b = intValue;
		a_2 = stringValue;
	}
}
