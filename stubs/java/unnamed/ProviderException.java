/*
 * Stands for the ads SDK's collector failure (a value could not be had).
 */
package unnamed;

public final class ProviderException extends RuntimeException
{
}
