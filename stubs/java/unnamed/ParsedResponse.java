/*
 * Stands for Volley's Response: a parsed result with its cache entry, or the failure.
 */
package unnamed;

public final class ParsedResponse<T>
{
	public final T result;
	public final HttpHeaderParser.CacheEntry cacheEntry;
	public final VolleyError error;

	private ParsedResponse(T result, HttpHeaderParser.CacheEntry cacheEntry, VolleyError error)
	{
		this.result = result;
		this.cacheEntry = cacheEntry;
		this.error = error;
	}

	public static <T> ParsedResponse<T> success(T result, HttpHeaderParser.CacheEntry cacheEntry)
	{
		return new ParsedResponse<T>(result, cacheEntry, null);
	}

	public static <T> ParsedResponse<T> error(VolleyError error)
	{
		return new ParsedResponse<T>(null, null, error);
	}
}
