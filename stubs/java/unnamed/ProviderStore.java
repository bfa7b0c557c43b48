/*
 * Stands for the ads SDK's collector configuration store: the API key registered.
 */
package unnamed;

public final class ProviderStore implements ProviderConfig
{
	String apiKey;
}
