package unnamed;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * The screen size class of an activity's configuration (one of Configuration.SCREENLAYOUT_SIZE_*).
 */
public final class ScreenHelper {

	public static int getScreenMode(Activity activity) {
		// Masks off the other screenLayout bits; the result is 0 (SIZE_UNDEFINED) when the size is
		// unknown.
		return activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}
}
