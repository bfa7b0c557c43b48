/*
 * Reads a tab thumbnail from ThumbnailStore off the main thread and caches it in BitmapCache under
 * its path. Back on the main thread, it scales the bitmap into the target ImageView with the same
 * sizing rules SearchTabAdapter uses for cached bitmaps. execute takes an Object array with the
 * ImageView first and the thumbnail path second.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

final class ImageLoadTask extends AsyncTask<Object, Void, Object[]> {
	final SearchTabAdapter adapter;

	ImageLoadTask(SearchTabAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected final Object[] doInBackground(Object... imgAndPath) {
		String thumbPath = (String) imgAndPath[1];
		Bitmap bitmap = ThumbnailStore.readBitmap(adapter.context, thumbPath);

		if (bitmap == null) {
			// onPostExecute does not run for a cancelled task.
			cancel(true);
		}
		else {
			BitmapCache.getInstance().put(thumbPath, bitmap);
		}
		// Returns the view and the bitmap together, so onPostExecute on the UI thread can find
		// both.
		return new Object[]{imgAndPath[0], bitmap};
	}
	@Override
	protected final void onPostExecute(Object[] output) {
		super.onPostExecute(output);
		ImageView view = (ImageView) output[0];
		Bitmap bitmap = (Bitmap) output[1];
		Drawable drawable = view.getDrawable();

		// Recycles the bitmap the view showed before; the copy set below keeps the view from ever
		// holding the cached bitmap itself.
		if (drawable instanceof BitmapDrawable) {
			Bitmap recyclable = ((BitmapDrawable) drawable).getBitmap();

			if (recyclable != null && !recyclable.isRecycled()) {
				recyclable.recycle();
			}
		}

		ViewGroup.LayoutParams params = view.getLayoutParams();
		int desiredWidth = params.width;
		// Height defaults to 1.6 times the view width; for example, a 486 px wide view asks for
		// 777 px.
		int desiredHeight = (int) (params.width * 1.6f);

		// A landscape bitmap gets 0.61 times the width in mode 1, and the view's own height
		// otherwise.
		if (bitmap.getWidth() > bitmap.getHeight()) {
			if (adapter.mode == 1) {
				desiredHeight = (int) (params.width * 0.61f);
				view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
			else {
				desiredHeight = params.height;
				view.setScaleType(ImageView.ScaleType.FIT_XY);
			}
		}
		else if (adapter.mode == 1) {
			view.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		else {
			view.setScaleType(ImageView.ScaleType.MATRIX);
		}

		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, false);
		// The cached bitmap itself comes back at the target size; the view, whose bitmap is
		// recycled later, gets a copy.
		view.setImageBitmap(scaled != bitmap ? scaled : bitmap.copy(bitmap.getConfig(), false));
	}
}
