/*
 * Stands for the ads SDK's ad size parcel: the size in dp, and a_3 whether it is an interstitial.
 */
package com.google.android.gms.internal;

import android.content.Context;

import unnamed.AdDimensions;

public final class ay
{
	public boolean a_3;
	public final AdDimensions dimensions;

	public ay(Context context, AdDimensions dimensions)
	{
		this.dimensions = dimensions;
	}
}
