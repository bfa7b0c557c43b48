/*
 * Stands for the ads SDK's collector failure listener.
 */
package unnamed;

public interface ProviderListener
{
}
