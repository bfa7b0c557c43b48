/*
 * Stands for Play services' flag value source that Flag reads (no members are called).
 */
package unnamed;

public interface FlagStore
{
}
