/*
 * Stands for Play services' Preconditions: argument and state checks that throw on failure.
 */
package unnamed;

public final class Preconditions
{
	public static <T> T checkNotNull(T reference)
	{
		if (reference == null)
		{
			throw new NullPointerException("null reference");
		}
		return reference;
	}

	public static <T> T checkNotNull(T reference, Object message)
	{
		if (reference == null)
		{
			throw new NullPointerException(String.valueOf(message));
		}
		return reference;
	}

	public static void checkState(boolean expression)
	{
		if (!expression)
		{
			throw new IllegalStateException();
		}
	}

	public static void checkState(boolean expression, Object message)
	{
		if (!expression)
		{
			throw new IllegalStateException(String.valueOf(message));
		}
	}

	public static void checkArgument(boolean expression)
	{
		if (!expression)
		{
			throw new IllegalArgumentException();
		}
	}

	public static void checkArgument(boolean expression, Object message)
	{
		if (!expression)
		{
			throw new IllegalArgumentException(String.valueOf(message));
		}
	}
}
