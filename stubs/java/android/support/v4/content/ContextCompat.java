/*
 * Stands for the support library's ContextCompat; hands on to Context.checkSelfPermission.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat
{
	protected ContextCompat()
	{
	}

	public static int checkSelfPermission(Context context, String permission)
	{
		// Needs API 23, unlike the support library, which also checks on older versions.
		return context.checkSelfPermission(permission);
	}
}
