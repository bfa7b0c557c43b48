/*
 * Stands for Volley's NetworkImageView: an ImageView with the resource ids shown on error and while loading;
 * getErrorImageId() and getDefaultImageId() are its accessors of those ids for its image listener.
 */
package com.android.volley.toolbox;

import android.content.Context;
import android.widget.ImageView;

public class NetworkImageView extends ImageView
{
	/**
	 * Nothing here sets these ids, so both stay 0.
	 */
	int defaultImageId;
	int errorImageId;

	public NetworkImageView(Context context)
	{
		super(context);
	}

	/** The error image id. */
	public static int getErrorImageId(NetworkImageView view)
	{
		return view.errorImageId;
	}

	/** The default image id. */
	public static int getDefaultImageId(NetworkImageView view)
	{
		return view.defaultImageId;
	}
}
