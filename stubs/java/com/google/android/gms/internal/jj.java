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
	public final int versionCode;
	public final int serviceId;
	public final int clientVersion;
	public final String packageName;
	public final IBinder account;
	public final Scope[] scopes;
	public final Bundle extras;

	public jj(int version, int serviceId, int clientVersion, String packageName, IBinder account, Scope[] scopes,
			Bundle extras)
	{
		versionCode = version;
		this.serviceId = serviceId;
		this.clientVersion = clientVersion;
		this.packageName = packageName;
		this.account = account;
		this.scopes = scopes;
		this.extras = extras;
	}
}
