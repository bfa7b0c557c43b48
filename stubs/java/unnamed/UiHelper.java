/*
 * Stands for the ads SDK's UI helper: the main-thread handler and dp to pixel conversion.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class UiHelper
{
	public static final Handler uiHandler = new Handler(Looper.getMainLooper());

	public static int dpToPx(DisplayMetrics metrics, int dp)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	}
}
