/*
 * Stands for the ads SDK's ad size: width, height and its name.
 */
package unnamed;

public final class AdSpec
{
	public final int width;
	public final int height;
	public final String name;

	public AdSpec(int width, int height, String name)
	{
		this.width = width;
		this.height = height;
		this.name = name;
	}
}
