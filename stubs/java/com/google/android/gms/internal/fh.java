/*
 * Stands for the ads SDK's ad request info handed to mediation: the request, the ad size and the SDK version info.
 */
package com.google.android.gms.internal;

public final class fh
{
	public Object adRequest;
	public Object adSize;
	public Object versionInfo;
}
