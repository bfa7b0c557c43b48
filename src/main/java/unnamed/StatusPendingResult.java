package unnamed;

import android.os.Looper;

import com.google.android.gms.common.api.Status;

public final class StatusPendingResult extends BasePendingResult {
	
	public StatusPendingResult(Looper looper) {
		super(looper);
	}

	/**
	 * A failure is delivered as the given Status itself, with no wrapping result type.
	 */
	@Override
	protected final Result createFailedResult(Status status) {
		return status;
	}
}
