/*
 * A process-wide singleton that owns one HistoryDatabase, opened when the instance is built, and a
 * queue of action Bundles. A HistoryWorker drains that queue on a background thread. Reads run
 * directly on the caller's thread, while clear and remove requests are queued and startWorker()
 * makes sure a worker is alive. release() stops the worker, closes the database and drops the
 * instance, so the next getInstance builds a fresh one.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public final class HistoryManager {

	private static HistoryManager instance = null;
	private Context context;
	public HistoryDatabase database;
	public LinkedBlockingQueue<Bundle> taskQueue;
	private Thread workerThread;
	boolean running;

	private HistoryManager(Context context) {
		this.context = context;
		database = new HistoryDatabase(this.context);
		taskQueue = new LinkedBlockingQueue<Bundle>();
		database.open();
	}

	/**
	 * Only the first caller's context is kept; later calls ignore their argument and return the
	 * same instance.
	 */
	public static HistoryManager getInstance(Context context) {
		if (instance == null) {
			instance = new HistoryManager(context);
		} else {
			Log.d("HM", "Unlocation");
		}
		return instance;
	}

	/**
	 * Clearing running and interrupting wakes a worker blocked in take(), so its loop sees the
	 * flag and ends. The worker checks database for null before each call.
	 */
	public static void release() {
		if (instance != null) {
			instance.running = false;
			if (instance.workerThread != null) {
				instance.workerThread.interrupt();
			}
			if (instance.database != null) {
				instance.database.close();
				instance.database = null;
			}
			instance = null;
		}
	}

	/**
	 * Unlike getInstance, this never creates an instance, so it returns null before first use or
	 * after release.
	 */
	public static HistoryManager peekInstance() {
		return instance;
	}

	/**
	 * 최근 히스토리를 가져온다. 
	 * @return 히스토리를 가져오지 못했을 경우 null를 반환한다. 
	 */
	public final ArrayList<Bundle> getRecentHistory() {
		ArrayList<Bundle> bundles = null;
		if (database != null) {
			// Reads 50 rows, the same number recordVisit trims the table to. The result is null
			// when there is no history.
			Cursor cursor = database.getLastHistory(50);
			bundles = HistoryDatabase.cursorToBundles(cursor);
			if (cursor != null) {
				cursor.deactivate();
				cursor.close();
			}
		}

		return bundles;
	}

	/**
	 * 전체 히스토리를 삭제한다.
	 */
	public final void clearHistory() {
		// Queued instead of run directly, so the deletion runs on the worker thread; the worker
		// treats 50003 as deleting every visit row.
		Bundle data = new Bundle();
		data.putInt("action", 50003);
		taskQueue.add(data);
		startWorker();
	}

	public final void removeKeyword(String keyword) {
		Bundle data = new Bundle();
		data.putInt("action", 50007);
		data.putString("keyword", keyword);
		taskQueue.add(data);
		startWorker();
	}

	public final void clearSearchHistory() {
		Bundle data = new Bundle();
		data.putInt("action", 50008);
		taskQueue.add(data);
		startWorker();
	}

	public final ArrayList<Bundle> getSearchHistory() {
		ArrayList<Bundle> bundles = null;
		if (database != null) {
			bundles = database.getSearchHistory(20);
		}
		return bundles;
	}

	/**
	 * A new thread starts only when none exists or the last one has ended. The queue outlives
	 * threads, so earlier tasks still run.
	 */
	public final void startWorker() {
		if (workerThread == null || workerThread.isAlive() == false) {
			HistoryWorker worker = new HistoryWorker(this);
			workerThread = new Thread(worker);
			running = true;
			workerThread.start();
		}
	}
}
