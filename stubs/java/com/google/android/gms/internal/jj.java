/*
 * Stands for Play services' service request (parcelled by unnamed.ConnectRequestParcelCreator): version, service
 * id, client version, package, account binder, scopes, extras.
 */
package com.google.android.gms.internal;

import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.common.api.Scope;

public final class jj
{
	public final int a;
	public final int b;
	public final int c;
	public final String a_2;
	public final IBinder a_3;
	public final Scope[] a_4;
	public final Bundle a_5;

	public jj(int version, int serviceId, int clientVersion, String packageName, IBinder account, Scope[] scopes,
			Bundle extras)
	{
		a = version;
		b = serviceId;
		c = clientVersion;
		a_2 = packageName;
		a_3 = account;
		a_4 = scopes;
		a_5 = extras;
	}
}
