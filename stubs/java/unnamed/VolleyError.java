/*
 * Stands for Volley's VolleyError: a failed request, with the network response if there was one.
 */
package unnamed;

public class VolleyError extends Exception
{
	public final NetworkResponse networkResponse;

	public VolleyError()
	{
		networkResponse = null;
	}

	public VolleyError(NetworkResponse response)
	{
		networkResponse = response;
	}

	public VolleyError(Throwable cause)
	{
		super(cause);
		networkResponse = null;
	}
}
