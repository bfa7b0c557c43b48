/*
 * Stands for the ads SDK's utilities: screen size in dp, lenient int parsing (-1 when not a number), and the
 * image types an ad may store (png, jpg, jpeg, gif).
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Locale;

public final class AdUtil
{
	public static int[] getScreenSize(Context context)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[]{(int) (metrics.widthPixels / metrics.density), (int) (metrics.heightPixels / metrics.density)};
	}

	public static int parseInt(String value)
	{
		try
		{
			return Integer.parseInt(value);
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	public static boolean isSupportedImageType(String fileName)
	{
		return fileName != null && fileName.toLowerCase(Locale.US).matches(".*\\.(png|jpe?g|gif)");
	}
}
