/*
 * Stands for Google Analytics' internal usage tracker, which notes which builder calls were made; it records the
 * fields it is told.
 */
package unnamed;

import java.util.EnumSet;

public final class UsageTracker
{
	private static final UsageTracker INSTANCE = new UsageTracker();

	final EnumSet<UsageField> used = EnumSet.noneOf(UsageField.class);

	public static UsageTracker getInstance()
	{
		return INSTANCE;
	}

	public synchronized void record(UsageField field)
	{
		used.add(field);
	}
}
