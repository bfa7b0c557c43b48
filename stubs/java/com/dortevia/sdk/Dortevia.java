/*
 * Stands for the Dortevia SDK's entry point (a third-party ad/location SDK that is not to be had). Starting it only
 * notes the key; a GA event logged through it goes out through the tracker it is given.
 */
package com.dortevia.sdk;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.Tracker;

import java.util.Map;

public final class Dortevia
{
	static String apiKey;

	public static void startDortevia(Context context, String key)
	{
		apiKey = key;
		Log.i("Dortevia", "started");
	}

	public static void logGAEvent(Tracker tracker, Map<String, String> event)
	{
		tracker.send(event);
	}
}
