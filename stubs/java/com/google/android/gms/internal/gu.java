/*
 * Stands for the ads SDK's ad WebView: its ad size (ac/a), whether it is expanded (dH), and b() sends an event with
 * its data to the ad page (none is loaded here, so nothing listens).
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

public class gu extends WebView
{
	private ay adSize;
	boolean expanded;

	public gu(Context context)
	{
		super(context);
	}

	public ay ac()
	{
		return adSize;
	}

	public void a(ay adSize)
	{
		this.adSize = adSize;
	}

	public boolean dH()
	{
		return expanded;
	}

	public void b(String event, JSONObject data)
	{
	}
}
