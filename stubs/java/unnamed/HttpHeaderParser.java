/*
 * Stands for Volley's HttpHeaderParser: the charset named in Content-Type, and the cache entry of a response (its
 * body, ETag and headers).
 */
package unnamed;

import java.util.Map;

public final class HttpHeaderParser
{
	public static final class CacheEntry
	{
		public byte[] data;
		public String etag;
		public Map<String, String> responseHeaders;
	}

	public static String parseCharset(Map<String, String> headers, String defaultCharset)
	{
		String contentType = headers.get("Content-Type");
		if (contentType != null)
		{
			for (String param : contentType.split(";"))
			{
				String[] pair = param.trim().split("=");
				if (pair.length == 2 && pair[0].equals("charset"))
				{
					return pair[1];
				}
			}
		}
		return defaultCharset;
	}

	public static CacheEntry parseCacheHeaders(NetworkResponse response)
	{
		// Unlike Volley's, this entry gets no expiry from Cache-Control or Expires.
		CacheEntry entry = new CacheEntry();
		entry.data = response.data;
		entry.etag = response.headers.get("ETag");
		entry.responseHeaders = response.headers;
		return entry;
	}
}
