/*
 * Stands for Play services' cast device status (parcelled by unnamed.CastStatusParcelCreator): version, volume,
 * mute, active-input state, application metadata, standby state.
 */
package com.google.android.gms.internal;

import com.google.android.gms.cast.ApplicationMetadata;

public final class io
{
	public final int versionCode;
	public final double volume;
	public final boolean muted;
	public final int activeInputState;
	public final ApplicationMetadata applicationMetadata;
	public final int standbyState;

	public io(int version, double volume, boolean muted, int activeInput, ApplicationMetadata metadata, int standby)
	{
		versionCode = version;
		this.volume = volume;
		this.muted = muted;
		activeInputState = activeInput;
		applicationMetadata = metadata;
		standbyState = standby;
	}
}
