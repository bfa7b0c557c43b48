/*
 * Stands for an unknown SDK's start-up call that ZUMApp makes; the SDK is not to be had, so it does nothing.
 */
package unnamed;

import android.content.Context;

public final class SdkInitializer
{
	public static void initialize(Context context, DefaultCallback callback)
	{
	}
}
