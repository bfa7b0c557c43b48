package unnamed;

import com.loopj.android.http.RequestHandle;

import java.util.concurrent.Future;

/**
 * Handle of a submitted request (android-async-http's RequestHandle).
 */
public final class PendingRequest extends RequestHandle {
	public PendingRequest(Future<?> request) {
		super(request);
	}
}
