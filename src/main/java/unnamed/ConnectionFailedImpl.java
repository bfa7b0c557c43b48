/*
 * Empty final implementation of ConnectionFailedListener that adds no members.
 */
package unnamed;

public final class ConnectionFailedImpl implements ConnectionFailedListener {
}
