/*
 * Stands for Play services' Api: the builder of its client and the key the client is kept under.
 */
package unnamed;

public final class Api<O extends ApiOptions>
{
	final ClientBuilder<?, O> clientBuilder;
	final ClientKey<?> clientKey;

	public Api(ClientBuilder<?, O> clientBuilder, ClientKey<?> clientKey)
	{
		this.clientBuilder = clientBuilder;
		this.clientKey = clientKey;
	}
}
