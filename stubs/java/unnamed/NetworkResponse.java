/*
 * Stands for Volley's NetworkResponse: the body and headers of a response.
 */
package unnamed;

import java.util.Map;

public final class NetworkResponse
{
	public final byte[] data;
	public final Map<String, String> headers;

	public NetworkResponse(byte[] data, Map<String, String> headers)
	{
		this.data = data;
		this.headers = headers;
	}
}
