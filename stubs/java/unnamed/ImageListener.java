/*
 * Stands for Volley's ImageLoader.ImageListener: told the image container when its bitmap is there (immediately
 * from the cache or later), or the failure.
 */
package unnamed;

public interface ImageListener extends ErrorListener
{
	void onResponse(ImageContainer response, boolean isImmediate);
}
