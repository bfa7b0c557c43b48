/*
 * Stands for Play services' Scope: a version and a scope string, parcelled by unnamed.ScopeCreator (its CREATOR).
 */
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ScopeCreator;

public final class Scope implements Parcelable
{
	public static final Parcelable.Creator<Scope> CREATOR = new ScopeCreator();

	public final int versionCode;
	public final String scopeUri;

	public Scope(int version, String scopeUri)
	{
		versionCode = version;
		this.scopeUri = scopeUri;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		ScopeCreator.writeScope(this, dest);
	}
}
