/*
 * Stands for Volley's VolleyError: a failed request, with the network response if there was one.
 */
package unnamed;

public class VolleyFailure extends Exception
{
	public final NetworkResponse networkResponse;

	public VolleyFailure()
	{
		networkResponse = null;
	}

	public VolleyFailure(NetworkResponse response)
	{
		networkResponse = response;
	}

	public VolleyFailure(Throwable cause)
	{
		super(cause);
		networkResponse = null;
	}
}
