/*
 * Stands for Google Analytics' parameter-name helper: an indexed name is the prefix followed by the index.
 */
package unnamed;

public final class ParamNames
{
	public static String indexed(String prefix, int index)
	{
		return prefix + index;
	}
}
