/*
 * Stands for Play services' cast device status (parcelled by unnamed.CastStatusParcelCreator): version, volume,
 * mute, active-input state, application metadata, standby state.
 */
package com.google.android.gms.internal;

import com.google.android.gms.cast.ApplicationMetadata;

public final class io
{
	public final int a;
	public final double a_2;
	public final boolean a_3;
	public final int b;
	public final ApplicationMetadata a_4;
	public final int c;

	public io(int version, double volume, boolean muted, int activeInput, ApplicationMetadata metadata, int standby)
	{
		a = version;
		a_2 = volume;
		a_3 = muted;
		b = activeInput;
		a_4 = metadata;
		c = standby;
	}
}
