/*
 * A Runnable that takes action Bundles from HistoryManager.taskQueue one at a time and calls the
 * HistoryDatabase method that matches the "action" code, passing the Bundle's extras. It loops
 * while the manager's running flag is set and blocks in take() between tasks. Each branch checks
 * manager.database for null, because release() may clear it while tasks are still queued.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;

final class HistoryWorker implements Runnable {

	final HistoryManager manager;

	HistoryWorker(HistoryManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		while (manager.running) {
			Bundle cmd = null;
			try {
				// take() blocks until a task arrives. An interrupt leaves cmd null, and the loop
				// then checks running again.
				cmd = manager.taskQueue.take();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (cmd == null) {
				continue;
			}

			// A Bundle without an "action" key yields 0, which matches no case, so the task is
			// dropped.
			int action = cmd.getInt("action");

			switch (action) {
			// 전체 삭제.
			case 50003:
				if (manager.database != null) {
					manager.database.deleteAll();
				}
				break;
			// 항목 삭제.
			case 50002:
				// getLong returns 0 when "id" is absent, and no row gets _id 0 from SQLite's own
				// numbering.
				long historyId = cmd.getLong("id");
				if (manager.database != null) {
					manager.database.deleteHistory(historyId);
				}
				break;
			case 50001: {
				String title = cmd.getString("title");
				String url = cmd.getString("url");
				// Reads the icon Parcelable as a Bitmap; a missing "icon" key gives null, so no
				// icon is stored.
				Bitmap icon = cmd.getParcelable("icon");
				String date = cmd.getString("time");

				if (manager.database != null) {
					manager.database.recordVisit(title, url, icon, date);
				}
			}
			break;
			case 50004: {
				String title = cmd.getString("title");
				String url = cmd.getString("url");
				Bitmap icon = cmd.getParcelable("icon");
				String date = cmd.getString("time");

				if (manager.database != null) {
					manager.database.updateVisit(title, url, icon, date);
				}
			}

			break;
			case 50006: {
				String keyword = cmd.getString("keyword");

				if (manager.database != null) {
					manager.database.recordSearchKeyword(keyword);
				}
			}
				break;
			case 50007: {
				String keyword = cmd.getString("keyword");
				if (manager.database != null) {
					manager.database.deleteSearchKeyword(keyword);
				}
			}
				break;
			case 50008: {
				if (manager.database != null) {
					manager.database.deleteAllSearchKeyword();
				}
			}
				break;
			}
		}
	}
}
