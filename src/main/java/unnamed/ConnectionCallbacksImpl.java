/*
 * Empty final implementation of ConnectionCallbacks that adds no members.
 */
package unnamed;

public final class ConnectionCallbacksImpl implements ConnectionCallbacks {
}
