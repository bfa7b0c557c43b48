/*
 * Stands for Play services' lifecycle helper fragment that auto-manages clients for a FragmentActivity. No client
 * is auto-managed here, so stopping one has nothing to stop.
 */
package com.google.android.gms.common.api;

import android.support.v4.app.FragmentActivity;

public final class g
{
	public static g a(FragmentActivity activity)
	{
		return new g();
	}

	/** Stops auto-managing the client with this id. */
	public void a_2(int clientId)
	{
	}
}
