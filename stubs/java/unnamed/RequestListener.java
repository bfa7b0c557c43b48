/*
 * Stands for Volley's Response.Listener: told the parsed response.
 */
package unnamed;

public interface RequestListener<T>
{
	void onResponse(T response);
}
