/*
 * Stands for the callback handed to the unknown SDK's SdkInitializer; it has nothing to answer.
 */
package unnamed;

public final class DefaultCallback
{
}
