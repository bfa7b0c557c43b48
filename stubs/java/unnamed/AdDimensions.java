/*
 * Stands for the ads SDK's ad size in dp.
 */
package unnamed;

public final class AdDimensions
{
	public final int width;
	public final int height;

	public AdDimensions(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
}
