package unnamed;

import com.loopj.android.http.ResponseHandlerInterface;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * One request on the client's thread pool: runs it and hands the response, or the failure, to the
 * listener on the same thread.
 */
public final class AsyncRequest implements Runnable {
	private final AbstractHttpClient client;
	private final HttpContext context;
	private final HttpUriRequest request;
	private final ResponseHandlerInterface responseHandler;

	public AsyncRequest(AbstractHttpClient client, HttpContext context, HttpUriRequest request, ResponseHandlerInterface responseHandler) {
		this.client = client;
		this.context = context;
		this.request = request;
		this.responseHandler = responseHandler;
	}

	@Override
	public final void run() {
		// Start comes before the call. Finish follows both a response and an IOException.
		responseHandler.sendStartMessage();
		try {
			HttpResponse response = client.execute(request, context);
			responseHandler.sendResponseMessage(response);
		} catch (IOException e) {
			// No response arrived, so the status is 0 and there are no headers or body.
			responseHandler.sendFailureMessage(0, null, null, e);
		}
		responseHandler.sendFinishMessage();
	}
}
