/*
 * Suggestion adapter wired to SearchActivity that supplies two row actions: removing an entry and
 * copying an entry's title into the query box. The siteMode flag inherited from SuggestionAdapter
 * makes removal act on bookmarks; otherwise removal acts on history. Each action then reports an
 * analytics event under the search category. The event goes through the third-party logger when
 * ZUMApp.dorteviaEnabled is set, and through the tracker directly otherwise.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.analytics.Tracker;
import com.dortevia.sdk.Dortevia;
import com.evvotia.android.search.R;
import com.evvotia.android.search.SearchActivity;
import com.evvotia.android.search.ZUMApp;

import java.util.ArrayList;

public final class SearchSuggestionAdapter extends SuggestionAdapter {

	final SearchActivity activity;

	public SearchSuggestionAdapter(SearchActivity owner, Activity activity, ArrayList data,
			String inputString) {
		super(activity, data, inputString);
		
		this.activity = owner;
	}

	public SearchSuggestionAdapter(SearchActivity owner, Activity activity, ArrayList data,
			boolean siteMode) {
		super(activity, data, siteMode);
		this.activity = owner;
	}

	/**
	 * Removes one bookmark or history entry by position, refreshes the buttons from the remaining
	 * items, then logs an analytics event.
	 */
	@Override
	public final void onRemoveClick(int position) {
		try {
			// remove the bookmark or history item
			if (siteMode) {
				activity.removeBookmarkEntry(position);
				// Unlike the clear-all listener, the empty flag is read back from the remaining
				// items, so the buttons reflect whether anything is left.
				SearchActivity.applyBookmarkButtons(activity, !SearchActivity.isBookmarkEnabled(activity), 
						SearchActivity.getBookmarkItems(activity).isEmpty());
			}
			else {
				activity.removeHistoryEntry(position);
				SearchActivity.applyHistoryButtons(activity, !SearchActivity.isHistoryEnabled(activity), 
						SearchActivity.getHistoryItems(activity).isEmpty());
			}
			
			// Analytics has its own try, so a tracker failure is only printed and comes after the
			// removal has already been applied.
			try {
				Tracker tracker = ((ZUMApp) activity.getApplication())
						.getTracker(TrackerType.APP_TRACKER);
				if (tracker != null) {
					EventBuilder builder = new EventBuilder();
					builder.setCategory(activity.getString(R.string.category_search));
					builder.setAction(activity.getString(R.string.action_search_item_remove));
					if (ZUMApp.dorteviaEnabled) {
						Dortevia.logGAEvent(tracker, builder.build());
					}
					else {
						tracker.send(builder.build());
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void onFillClick(int position) {

		// Position -1 and rows with the deleteButton flag set do nothing. A row without a title
		// returns before the analytics event is sent.
		if (position != -1) {
			Bundle itemBundle = (Bundle) activity.suggestionList.getItemAtPosition(position);
			if (itemBundle != null) {
				if (!itemBundle.getBoolean("deleteButton")) {
					try {
						String searchkey = itemBundle.getString("title");
						if (searchkey == null) {
							return;
						}

						activity.queryInput.setText(searchkey);
						// Placing the cursor at the end lets typing continue after the filled-in
						// text.
						activity.queryInput.setSelection(searchkey.length());
					} catch (Exception e) {
					}
					
					try {
						// Google Analytics.
						Tracker tracker = ((ZUMApp) activity.getApplication())
								.getTracker(TrackerType.APP_TRACKER);
						if (tracker != null) {
							EventBuilder builder = new EventBuilder();
							builder.setCategory(activity.getString(R.string.category_search));
							builder.setAction(activity.getString(R.string.action_search_item_load));
							if (ZUMApp.dorteviaEnabled) {
								Dortevia.logGAEvent(tracker, builder.build());
							}
							else {
								tracker.send(builder.build());
							}
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
