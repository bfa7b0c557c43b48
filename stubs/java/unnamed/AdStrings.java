/*
 * Stands for the ads SDK's string resource ids (the SDK's resources are not here; AdResources gives the fallbacks).
 */
package unnamed;

public final class AdStrings
{
	public static final int store_picture_title = 1;
	public static final int store_picture_message = 2;
	public static final int accept = 3;
	public static final int decline = 4;
	public static final int create_calendar_title = 5;
	public static final int create_calendar_message = 6;
}
