/*
 * Stands for Volley's Response: a parsed result with its cache entry, or the failure.
 */
package unnamed;

public final class Response<T>
{
	public final T result;
	public final HttpHeaderParser.CacheEntry cacheEntry;
	public final VolleyError error;

	private Response(T result, HttpHeaderParser.CacheEntry cacheEntry, VolleyError error)
	{
		this.result = result;
		this.cacheEntry = cacheEntry;
		this.error = error;
	}

	public static <T> Response<T> success(T result, HttpHeaderParser.CacheEntry cacheEntry)
	{
		return new Response<T>(result, cacheEntry, null);
	}

	public static <T> Response<T> error(VolleyError error)
	{
		return new Response<T>(null, null, error);
	}
}
