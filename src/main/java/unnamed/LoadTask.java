package unnamed;

import android.os.Handler;
import android.os.Message;

public final class LoadTask implements Runnable {
	Handler handler;
	final DataLoader owner;
	int tag;

	public LoadTask(final DataLoader owner, final Handler handler, final int tag) {

		this.owner = owner;
		this.handler = handler;
		this.tag = tag;
	}

	/**
	 * Sends what 10000 with the data class before loading and 10001 with the loader after. arg1 is
	 * the caller's tag; arg2 is sourceType minus one, so SOURCE_RAW gives 0.
	 */
	@Override
	public final void run() {

		if (handler != null) {
			final Message startMsg = Message.obtain(this.handler, 10000, owner.loader.getDataClass());
			startMsg.arg1 = tag;
			startMsg.arg2 = owner.loader.sourceType - 1;
			startMsg.sendToTarget();
		}

		owner.getResult();

		if (handler != null) {
			final Message endMsg = Message.obtain(this.handler, 10001, owner.loader);
			endMsg.arg1 = tag;
			endMsg.arg2 = owner.loader.sourceType - 1;
			endMsg.sendToTarget();

		}
	}
}
