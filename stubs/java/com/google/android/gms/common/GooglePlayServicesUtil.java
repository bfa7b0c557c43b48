/*
 * Stands for Play services' GooglePlayServicesUtil. Play services are not on this device: availability answers 1
 * (service missing), and no error is one a user could resolve.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil
{
	public static int isGooglePlayServicesAvailable(Context context)
	{
		// Fixed value; real one checks.
		return 1;
	}

	/** Whether the error can be resolved by the user (updating Play services). */
	public static boolean e(Context context, int errorCode)
	{
		return false;
	}
}
