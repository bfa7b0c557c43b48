/*
 * Base class for requests whose body is a string sent as UTF-8 with a JSON content type;
 * subclasses supply parseNetworkResponse. The listener given at construction is cleared by cancel,
 * so a response delivered after cancelling reaches no one.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public abstract class JsonRequest<T> extends Request<T> {
	private static final String PROTOCOL_CONTENT_TYPE =
			String.format("application/json; charset=%s", "utf-8");
	private RequestListener<T> listener;
	private final String body;

	public JsonRequest(int method, String url, String requestBody,
			RequestListener<T> listener, ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
		this.body = requestBody;
	}

	@Override
	protected final void cancel() {
		super.cancel();
		this.listener = null;
	}

	@Override
	protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

	@Override
	public void deliverResponse(T response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	@Override
	public final String getBodyContentType() {
		return getContentType();
	}

	@Override
	public final byte[] getBody() {
		return getBodyBytes();
	}

	/**
	 * getBodyContentType and getBody delegate to this method and to getBodyBytes, so overriding
	 * these two changes both.
	 */
	@Override
	public String getContentType() {
		return PROTOCOL_CONTENT_TYPE;
	}

	@Override
	public byte[] getBodyBytes() {
		// Stays null when there is no body, and also when UTF-8 encoding fails, after that failure
		// is logged.
		byte[] data = null;

		try {
			data = (body == null) ? null : this.body.getBytes("utf-8");
		}
		catch (UnsupportedEncodingException e) {
			VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
		}

		return data;
	}
}
