/*
 * Stands for the ads SDK's resource lookup. The SDK's resources are not here, so the fallback text is given.
 */
package unnamed;

public final class AdResources
{
	public static String getString(int id, String fallback)
	{
		return fallback;
	}
}
