/*
 * Stands for the support library's ActivityCompat; hands on to Activity.requestPermissions (checkSelfPermission
 * comes from ContextCompat, as in the support library).
 */
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat
{
	protected ActivityCompat()
	{
	}

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode)
	{
		// Needs API 23, unlike the support library, which also answers on older versions.
		activity.requestPermissions(permissions, requestCode);
	}
}
