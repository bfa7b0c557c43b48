/*
 * Static helpers that read the context's current display metrics and resources: dp to pixels, the
 * screen size in pixels, and the height left once the status bar is taken off.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen sizes and dp conversion.
 */
public final class DisplayUtils {

    public static int dpToPx(int dp, Context context) {
        // applyDimension returns a float of dp times density, e.g. 3 dp at density 2.5 gives 7.5,
        // and Math.round turns that into 8 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    // the height left for the app below the status bar
    public static int getDisplayHeight(Context context) {
        return getScreenHeight(context) - getStatusBarHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, so the status bar then
        // counts as 0 px and getDisplayHeight equals the full screen height.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
