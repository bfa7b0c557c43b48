/*
 * Stands for the options a TrackerDelegate is made from (no members are read).
 */
package unnamed;

public final class TrackerDelegateOptions
{
}
