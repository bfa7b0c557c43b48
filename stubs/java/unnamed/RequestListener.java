/*
 * Stands for Volley's Response.Listener: told the parsed response. (The name ResponseListener is taken in this
 * package by the push client's async-http handler.)
 */
package unnamed;

public interface RequestListener<T>
{
	void onResponse(T response);
}
