/*
 * Stands for Volley's Response.ErrorListener: told the failure of a request.
 */
package unnamed;

public interface ErrorListener
{
	void onErrorResponse(VolleyError error);
}
