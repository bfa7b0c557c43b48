/*
 * Stands for the Play services connection-failed marker that ConnectionFailedImpl implements (no members).
 */
package unnamed;

public interface ConnectionFailedListener
{
}
