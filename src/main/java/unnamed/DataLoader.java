package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * Wraps a ConfigLoader chosen by data class and runs it on a worker thread.
 */
public final class DataLoader {

	ConfigLoader loader;
	private Thread worker;

	public DataLoader() {

	}

	public DataLoader(final Class<?> dataSource, final Context context) {
		final ConfigLoader loader = createLoader(dataSource);
		loader.context = context;
		loader.rawResId = 2131099649;
		loader.sourceType = LoadMode.SOURCE_RAW;
		this.loader = loader;
	}

	public DataLoader(final Class<?> dataSource, final String paramOne, final int sourceType) {
		final ConfigLoader loader = createLoader(dataSource);
		loader.setSource(paramOne, sourceType);
		this.loader = loader;
	}

	public DataLoader(final Class<?> dataSource, final Context context, final String paramOne) {
		final ConfigLoader loader = createLoader(dataSource);
		loader.context = context;
		loader.sourcePath = paramOne;
		loader.sourceType = LoadMode.SOURCE_ASSET;
		this.loader = loader;
	}

	public final void setParam(final String paramOne, final int sourceType) {
		if (loader != null) {
			loader.setSource(paramOne, sourceType);
		}
	}

	/**
	 * Only VersionInfo and EventList get a loader. Any other class yields null, and the
	 * constructors then throw NullPointerException.
	 */
	private static ConfigLoader createLoader(final Class<?> dataSource) {

		ConfigLoader loader = null;

		if (VersionInfo.class.equals(dataSource)) {

			loader = new VersionInfoParser();

		} else if (EventList.class.equals(dataSource)) {

			loader = new EventListLoader();
		}

		return loader;
	}

	/**
	 * Loads on the calling thread. Returns null when load reports failure.
	 */
	public final Object getResult() {
		if (loader.load()) {
			return loader.parsedData;
		}
		return null;
	}

	public final void startLoading(final Handler handler, final int endFlag) {
		// Only one worker runs at a time; a call while it is alive is ignored.
		if (worker == null || !worker.isAlive()) {
			final LoadTask task = new LoadTask(this, handler, endFlag);
			worker = new Thread(task);
			worker.start();
		}
	}
}
