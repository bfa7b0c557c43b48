/*
 * Stands for Play services' GmsClient callback proxy: holds a listener until unregistered, and hands it to
 * handleResult when notified (null once unregistered).
 */
package unnamed;

public abstract class ListenerTask
{
	private Object listener;

	protected ListenerTask(GmsClient client, Object listener)
	{
		this.listener = listener;
	}

	protected abstract void handleResult(Object listener);

	public final void notifyListener()
	{
		Object current;
		synchronized (this)
		{
			current = listener;
		}
		handleResult(current);
	}

	public final void notifyFailure()
	{
		unregister();
	}

	public final void unregister()
	{
		synchronized (this)
		{
			listener = null;
		}
	}
}
