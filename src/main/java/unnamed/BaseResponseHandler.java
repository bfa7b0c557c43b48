package unnamed;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;

/**
 * android-async-http's response handler with the two callbacks the push library implements: success
 * with status, headers and body; failure with status, body and cause.
 */
public abstract class BaseResponseHandler extends AsyncHttpResponseHandler implements ResponseHandlerInterface {
	@Override
	public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

	/**
	 * The library does not call this one. Only the four-argument override below reaches it.
	 */
	public abstract void onFailure(int statusCode, byte[] responseBody, Throwable error);

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// The headers are dropped.
		onFailure(statusCode, responseBody, error);
	}
}
