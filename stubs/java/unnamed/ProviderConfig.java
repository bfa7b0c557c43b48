/*
 * Stands for the ads SDK's collector configuration.
 */
package unnamed;

public interface ProviderConfig
{
}
