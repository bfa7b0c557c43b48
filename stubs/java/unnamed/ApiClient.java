/*
 * Stands for Play services' per-API client interface (Api.Client) that GmsClient implements.
 */
package unnamed;

public interface ApiClient
{
	void connect();

	void disconnect();

	boolean isConnected();

	boolean isConnectRequested();
}
