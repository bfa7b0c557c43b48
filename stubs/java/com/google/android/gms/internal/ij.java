/*
 * Stands for a Play services parcel of a version and a string (parcelled by unnamed.IjParcelCreator).
 */
package com.google.android.gms.internal;

public final class ij
{
	public final int a;
	public final String a_2;

	public ij(int version, String value)
	{
		a = version;
		a_2 = value;
	}
}
