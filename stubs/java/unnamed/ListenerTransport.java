/*
 * Stands for Play services' location ListenerTransport: the remote listener registered for a caller's listener.
 */
package unnamed;

public interface ListenerTransport extends ILocationListener
{
}
