/*
 * Stands for the image-cache interface BitmapCache implements (Volley's ImageLoader.ImageCache shape).
 */
package unnamed;

import android.graphics.Bitmap;

public interface ImageCache
{
	Bitmap getBitmap(String url);

	void putBitmap(String url, Bitmap bitmap);
}
