/*
 * Stands for the Dortevia SDK's task dispatcher: runs each task it is given, on the caller's thread.
 */
package unnamed;

public final class TaskDispatcher
{
	private static final TaskDispatcher INSTANCE = new TaskDispatcher();

	public static TaskDispatcher getInstance()
	{
		return INSTANCE;
	}

	public void execute(Runnable task)
	{
		task.run();
	}
}
