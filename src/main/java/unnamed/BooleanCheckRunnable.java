/*
 * Runnable that HistoryLoadTask posts to the UI thread to read that task's showHistory flag.
 */
package unnamed;

final class BooleanCheckRunnable implements Runnable {

	final HistoryLoadTask task;
	
	BooleanCheckRunnable(HistoryLoadTask task) {
		this.task = task;
	}
	
	@Override
	public final void run() {
		if (task.showHistory) {
		}
	}

}
