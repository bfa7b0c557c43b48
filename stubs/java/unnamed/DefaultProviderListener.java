/*
 * Stands for the ads SDK's default collector failure listener (it does nothing).
 */
package unnamed;

public final class DefaultProviderListener implements ProviderListener
{
}
