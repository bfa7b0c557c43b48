package unnamed;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Single LRU bitmap cache for the process, sized in kilobytes.
 */
public final class BitmapCache extends LruCache<String, Bitmap> implements ImageCache {
  private static BitmapCache INSTANCE = new BitmapCache();

  @Override
  protected int sizeOf(String key, Bitmap bitmap)
  {
    // Entry size in KB, rounded down: a 1,000x1,000 bitmap with 4,000-byte rows counts as 3,906.
    return bitmap.getRowBytes() * bitmap.getHeight() / 1024; // Size of single image
  }

  private BitmapCache()
  {
    // One eighth of the max heap in KB: a 64 MB heap gives 8,192 KB.
    this((int) (Runtime.getRuntime().maxMemory() / 1024) / 8); // Get max available VM memory,
    // exceeding this amount will throw an
    // OutOfMemory exception. Stored in
    // kilobytes as LruCache takes an
    // int in its constructor.
  }

  private BitmapCache(int maxSize)
  {
    super(maxSize); // 1/8th of the total memory available to the VM.
  }

  public static BitmapCache getInstance(){
    return INSTANCE;
  }

  @Override
  public Bitmap getBitmap(String url) {
    return get(url);
  }

  @Override
  public void putBitmap(String url, Bitmap bitmap)
  {
    put(url, bitmap);
  }
}
