package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * Bitmap helpers for the push popup and notification images (file Uris).
 */
public final class ImageUtils {
	/**
	 * Decodes the whole image; null when the file is not an image.
	 */
	public static Bitmap loadBitmap(Context context, Uri uri) {
		return BitmapFactory.decodeFile(uri.getPath());
	}

	/**
	 * Decodes the image halved as often as it stays at least as wide as a big-picture notification
	 * (450dp), so a large download does not take the memory of its full size.
	 */
	public static Bitmap loadBigPicture(Context context, Uri uri) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This bounds-only pass fills outWidth without allocating pixels. When reading fails,
		// outWidth is -1 and the loop below never runs.
		BitmapFactory.decodeFile(uri.getPath(), options);
		int width = DisplayUtils.dpToPx(450, context);
		options.inSampleSize = 1;
		// The size doubles while the halved width still reaches the target. A 2000px image with a
		// 900px target: 2000/2 = 1000 gives 2, then 2000/4 = 500 stops, so the decoded width is
		// 1000.
		while (options.outWidth / (options.inSampleSize * 2) >= width) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(uri.getPath(), options);
	}
}
