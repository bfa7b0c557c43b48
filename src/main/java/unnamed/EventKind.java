/*
 * Defines integer codes for queued event kinds: send 1, retry 2, discard 3. values returns a copy,
 * so callers cannot change the shared array.
 */
package unnamed;

final class EventKind
{
	public static final int send;
	public static final int retry;
	public static final int discard;
	private static final int[] allKinds;
	
	static
	{
		send = 1;
		retry = 2;
		discard = 3;
		
		allKinds = new int[] 
		{
			send, retry, discard
		};
	}

	private EventKind(String name, int kind) 
	{
	}

	public static int[] values()
	{
		return allKinds.clone();
	}
}
