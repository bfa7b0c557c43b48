/*
 * Stands for Google Analytics' Tracker (Play services analytics is not on Maven Central). Nothing is sent anywhere:
 * the tracker records the hits it is given, in order, so they can be looked at.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker
{
	/** The hits sent so far, each a copy of the map given to send. */
	public final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public boolean advertisingIdCollection;

	public void send(Map<String, String> params)
	{
		// Kept only; the real Tracker sends it.
		hits.add(new HashMap<String, String>(params));
	}

	public void enableAdvertisingIdCollection(boolean enabled)
	{
		advertisingIdCollection = enabled;
	}
}
