/*
 * Stands for Play services' AdvertisingIdClient. Play services are not on this device: starting it fails with
 * GooglePlayServicesNotAvailableException, and the info it has is no id with ad tracking limited.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

import unnamed.GooglePlayServicesNotAvailableException;
import unnamed.GooglePlayServicesRepairableException;

public final class AdvertisingIdClient
{
	final Context context;

	public AdvertisingIdClient(Context context)
	{
		this.context = context;
	}

	public void start() throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException
	{
		throw new GooglePlayServicesNotAvailableException();
	}

	public Info getInfo() throws IOException
	{
		return new Info(null, true);
	}

	public void finish()
	{
	}

	public static final class Info
	{
		private final String id;
		private final boolean limitAdTracking;

		public Info(String id, boolean limitAdTracking)
		{
			this.id = id;
			this.limitAdTracking = limitAdTracking;
		}

		public String getId()
		{
			return id;
		}

		public boolean isLimitAdTrackingEnabled()
		{
			return limitAdTracking;
		}
	}
}
