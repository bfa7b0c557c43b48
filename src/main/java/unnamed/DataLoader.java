/*
 * Wraps a ConfigLoader picked by data class and loads either on the calling thread through
 * getResult or on a worker thread through LoadTask, which reports to a Handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public final class DataLoader {

	ConfigLoader loader;
	private Thread worker;

	public DataLoader() {

	}

	/**
	 * Reads from a fixed raw resource through the context.
	 */
	public DataLoader(final Class<?> dataClass, final Context context) {
		final ConfigLoader loader = createLoader(dataClass);
		loader.context = context;
		loader.rawResId = 2131099649;
		loader.sourceType = LoadMode.SOURCE_RAW;
		this.loader = loader;
	}

	public DataLoader(final Class<?> dataClass, final String sourcePath, final int sourceType) {
		final ConfigLoader loader = createLoader(dataClass);
		loader.setSource(sourcePath, sourceType);
		this.loader = loader;
	}

	public DataLoader(final Class<?> dataClass, final Context context, final String sourcePath) {
		final ConfigLoader loader = createLoader(dataClass);
		loader.context = context;
		loader.sourcePath = sourcePath;
		loader.sourceType = LoadMode.SOURCE_ASSET;
		this.loader = loader;
	}

	public final void setSource(final String sourcePath, final int sourceType) {
		if (loader != null) {
			loader.setSource(sourcePath, sourceType);
		}
	}

	/**
	 * Only VersionInfo and EventList map to a loader; any other class gives null.
	 */
	private static ConfigLoader createLoader(final Class<?> dataClass) {

		ConfigLoader loader = null;

		if (VersionInfo.class.equals(dataClass)) {

			loader = new VersionInfoParser();

		} else if (EventList.class.equals(dataClass)) {

			loader = new EventListLoader();
		}

		return loader;
	}

	/**
	 * Runs the load on the caller's thread and returns null when load reports failure.
	 */
	public final Object getResult() {
		if (loader.load()) {
			return loader.parsedData;
		}
		return null;
	}

	/**
	 * A call while the worker is still alive is ignored and sends no messages.
	 */
	public final void startLoading(final Handler handler, final int tag) {
		if (worker == null || !worker.isAlive()) {
			final LoadTask task = new LoadTask(this, handler, tag);
			worker = new Thread(task);
			worker.start();
		}
	}
}
