/*
 * Stands for Play services' client settings; a carries the scopes granted (none here).
 */
package com.google.android.gms.internal;

import java.util.ArrayList;
import java.util.List;

public final class jg
{
	public final Scopes a = new Scopes();

	public static final class Scopes
	{
		final List<String> scopes = new ArrayList<String>();

		public List<String> a()
		{
			return scopes;
		}
	}
}
