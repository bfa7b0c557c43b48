/*
 * Stands for Volley's Request: method, URL and error listener of a request, its body and content type (empty
 * form body unless a subclass gives one), and how its response is parsed and delivered.
 */
package unnamed;

public abstract class Request<T>
{
	final int method;
	final String url;
	final ErrorListener errorListener;
	boolean canceled;

	public Request(int method, String url, ErrorListener errorListener)
	{
		this.method = method;
		this.url = url;
		this.errorListener = errorListener;
	}

	protected void cancel()
	{
		canceled = true;
	}

	protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

	protected abstract void deliverResponse(T response);

	public String getBodyContentType()
	{
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	public byte[] getBody()
	{
		return null;
	}

	public String getContentType()
	{
		return getBodyContentType();
	}

	public byte[] getBodyBytes()
	{
		return getBody();
	}
}
