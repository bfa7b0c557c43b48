/*
 * Stands for the ads SDK's ad size parcel: the size in dp, and whether it is an interstitial.
 */
package com.google.android.gms.internal;

import android.content.Context;

import unnamed.AdDimensions;

public final class ay
{
	public boolean isInterstitial;
	public final AdDimensions dimensions;

	public ay(Context context, AdDimensions dimensions)
	{
		this.dimensions = dimensions;
	}
}
