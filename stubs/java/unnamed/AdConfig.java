/*
 * Stands for the ads SDK's ad request configuration (no members are read).
 */
package unnamed;

public final class AdConfig
{
}
