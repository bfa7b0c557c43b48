/*
 * Stands for a Play services versioned parcel of an int and a string (parcelled by unnamed.VersionedParcelCreator).
 */
package com.google.android.gms.internal;

public final class nd
{
	public final int versionCode;
	public final int intValue;
	public final String stringValue;

	public nd(int versionCode, int intValue, String stringValue)
	{
		this.versionCode = versionCode;
		this.intValue = intValue;
		this.stringValue = stringValue;
	}
}
