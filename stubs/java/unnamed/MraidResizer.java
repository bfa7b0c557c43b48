/*
 * Stands for the ads SDK's MRAID resize state: the ad view and its parameters, its activity (null if the view is
 * not in one), the size and offset asked for, and the MRAID rules for them (at least 50 dp, at most the screen).
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class MraidResizer
{
	public static final Set<String> CLOSE_POSITIONS = new HashSet<String>(Arrays.asList("top-left", "top-right",
			"top-center", "center", "bottom-left", "bottom-right", "bottom-center"));

	public final com.google.android.gms.internal.gu adView;
	public final Map<String, String> params;
	public final Context context;
	public int width = -1;
	public int height = -1;
	public int offsetX;
	public int offsetY;
	public boolean allowOffscreen = true;
	public String customClosePosition = "top-right";

	public MraidResizer(com.google.android.gms.internal.gu adView, Map<String, String> params)
	{
		this.adView = adView;
		this.params = params;
		context = adView.getContext() instanceof Activity ? adView.getContext() : null;
	}

	public static boolean isValidWidth(int width, int screenWidth)
	{
		return width >= 50 && width <= screenWidth;
	}

	public static boolean isValidHeight(int height, int screenHeight)
	{
		return height >= 50 && height <= screenHeight;
	}
}
