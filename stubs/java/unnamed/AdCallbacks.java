/*
 * Stands for the ads SDK's callbacks interface NullCallbacks implements (no members are called).
 */
package unnamed;

public interface AdCallbacks
{
}
