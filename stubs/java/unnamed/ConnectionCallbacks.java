/*
 * Stands for the Play services connection-callbacks marker that ConnectionCallbacksImpl implements (no members).
 */
package unnamed;

public interface ConnectionCallbacks
{
}
