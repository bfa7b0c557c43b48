package unnamed;

import android.graphics.drawable.Drawable;

/**
 * A cache of {@link Drawable}s keyed by size.
 */
public final class DrawableLruCache extends BaseLruCache<CacheKey, Drawable> {}
