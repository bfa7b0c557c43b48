/*
 * Stands for Volley's ImageLoader.ImageContainer: the bitmap of an image request (null while it loads) and its URL.
 */
package unnamed;

import android.graphics.Bitmap;

public final class ImageContainer
{
	public Bitmap bitmap;
	public final String url;

	public ImageContainer(Bitmap bitmap, String url)
	{
		this.bitmap = bitmap;
		this.url = url;
	}
}
