/*
 * Resolved input: the URL to open and whether it is a search fallback.
 */
package unnamed;

public final class SearchTarget
{
	public String input;
	public String url;
	public boolean isFallbackSearch;
}
