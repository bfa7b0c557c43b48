/*
 * Stands for Play services' view of a client's connection state that ConnectionEvents asks before it dispatches.
 */
package unnamed;

public interface ConnectionState
{
	boolean isConnected();

	/** Whether a connection is wanted (connect was called and no disconnect since). */
	boolean isConnectRequested();
}
