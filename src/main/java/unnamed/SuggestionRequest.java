/*
 * One queued suggestion query, with mode flags and a cancel mark, tied to the fetcher that created
 * it.
 */
package unnamed;

public final class SuggestionRequest {
	public String query;
	public int flags;
	public boolean cancelled;
	
	final SuggestionFetcher owner;
	
	public SuggestionRequest(SuggestionFetcher parent) {
		owner = parent;
	}
}
