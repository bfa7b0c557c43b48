package unnamed;

import org.apache.http.impl.client.DefaultRedirectHandler;

/**
 * Redirect handler the push library sets on its client: follows redirects as HttpClient's default
 * handler does.
 */
@SuppressWarnings("deprecation")
public final class ClientRedirectHandler extends DefaultRedirectHandler {
	final AsyncRequestClient client;

	/**
	 * client is only stored; every redirect rule comes unchanged from DefaultRedirectHandler.
	 */
	public ClientRedirectHandler(AsyncRequestClient client) {
		this.client = client;
	}
}
