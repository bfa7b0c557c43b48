/*
 * Suggestion-list adapter for the search fragment, built on SuggestionAdapter. getView inflates a
 * fresh search_item row for each position and sets it up by the bundle's type: type 1 is a
 * title-and-link row, any other stored type is a suggestion, and a missing type is a removable
 * keyword row. Each row's remove and fill buttons register this adapter as their click listener
 * and carry the row position as their tag. onRemoveClick edits the history through HistoryManager
 * and onFillClick copies a title into the fragment's search input; both then log an analytics
 * event. getCount caps the list at four rows.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.dortevia.sdk.Dortevia;
import com.evvotia.android.search.R;
import com.evvotia.android.search.SearchFragment;
import com.evvotia.android.search.ZUMApp;

import java.util.ArrayList;

public final class SearchFragmentAdapter extends SuggestionAdapter {
	final SearchFragment fragment;

	public SearchFragmentAdapter(SearchFragment fragment, Activity act, ArrayList<Bundle> items, String inputString){
		super(act, items, inputString);
		this.fragment = fragment;
	}
	
	public SearchFragmentAdapter(SearchFragment fragment, Activity act, ArrayList<Bundle> items, boolean siteMode) {
		super(act, items, siteMode);
		this.fragment = fragment;
	}

	@Override
	public final void onRemoveClick(int position) {
		try{
			// The block is labeled so that a missing item can leave the history update with a
			// break and still reach the analytics logging below.
			historyUpdate:
			if (!siteMode) {
				HistoryManager manager = HistoryManager.peekInstance();
				// Works on whatever adapter the fragment's list currently holds, which is not
				// necessarily this instance.
				SuggestionAdapter adapter = (SuggestionAdapter) fragment.resultList.getAdapter();
				// Position -1 or an empty adapter clears all history; manager comes from peekInstance
				// and is assumed already created by the history load.
				if (position == -1 || adapter.isEmpty()) {
					if (adapter != null) {
						adapter.clear();
					}
					manager.clearSearchHistory();
				} else {
					Bundle item = (Bundle) adapter.getItem(position);
					if (item == null) break historyUpdate;
					adapter.remove(item);
					// The history entry is removed by the bundle's keyword string, not by its
					// position.
					manager.removeKeyword(item.getString("keyword"));
					// Once the last row is removed, the adapter is cleared just as in the
					// clear-all branch, and the notify below refreshes the list in both cases.
					if (adapter.getCount() == 0)
						adapter.clear();
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			// This runs in site mode too, and after the labeled break. Its own catch keeps
			// analytics errors apart from history errors, while a history error skips it through
			// the outer catch.
			try{
				//start GA
				Tracker tracker = ((ZUMApp) fragment.getActivity().getApplication()).getTracker(TrackerType.APP_TRACKER);
				if (tracker != null) {
					EventBuilder eventBuilder = new EventBuilder();
					eventBuilder.setCategory(fragment.getString(R.string.ga_category_search_bar));
					eventBuilder.setAction(fragment.getString(R.string.ga_searchbar_search));
					// With the flag set the event goes through Dortevia, else straight to the
					// tracker; it is never sent twice.
					if(ZUMApp.dorteviaEnabled){
						Dortevia.logGAEvent(tracker, eventBuilder.build());
					}else{
						tracker.send(eventBuilder.build());
					}
				}
			} catch (Exception e){e.printStackTrace();}
			//end GA
		}catch(Exception e){e.printStackTrace();}
	}
	
	@Override
	public final int getCount(){
		int count = super.getCount();
		// Caps the reported size at four: 7 items report 4 and 3 items report 3, so the list never
		// asks for rows past index 3.
		if(count <= 4){
			return count; //limit suggestions
		}else{
			return 4; //limit suggestions
		}
	}
	
	/**
	 * Fills the search box with the row's title and puts the cursor at its end.
	 */
	@Override
	public final void onFillClick(int position){
		// -1 means there is no row. The bundle is then read from the fragment's list rather than
		// from this adapter, and rows flagged deleteButton are ignored.
		if(position == -1){
			return;
		}
		Bundle item = (Bundle)fragment.resultList.getItemAtPosition(position);
		if(item == null){ return; }
		if(item.getBoolean("deleteButton")){
			return;
		}
		try{
			String keyword = item.getString("title");
			if(keyword == null){ return; }
			fragment.searchInput.setText(keyword);
			fragment.searchInput.setSelection(keyword.length());
		} catch(Exception e){}
		// This is reached only after the title was set or setting it threw, because every early
		// return above leaves the method before logging the autofill event.
		try{
			//start GA
			Tracker tracker = ((ZUMApp) fragment.getActivity().getApplication()).getTracker(TrackerType.APP_TRACKER);
			if (tracker != null) {
				EventBuilder eventBuilder = new EventBuilder();
				eventBuilder.setCategory(fragment.getString(R.string.ga_category_search_bar));
				eventBuilder.setAction(fragment.getString(R.string.ga_searchbar_autofill));
				if(ZUMApp.dorteviaEnabled){
					Dortevia.logGAEvent(tracker, eventBuilder.build());
				}else{
					tracker.send(eventBuilder.build());
				}
			}
		} catch (Exception e){e.printStackTrace();}
		//end GA
	}
	
	@Override
	public final View getView(final int position, View view, ViewGroup parent) {
		// A new row is inflated on every call and the recycled view is ignored, so no visibility
		// or color carries over from another row.
		view = View.inflate(getContext(), R.layout.search_item, null);
		Bundle item = getItem(position);
		// A default of -1 marks bundles with no type. These fall to the last branch as keyword
		// rows with a delete button.
		int type = item.getInt("type", -1);
		final ImageView picRef = (ImageView) view.findViewById(R.id.searchItemImage);
		TextView title = (TextView) view.findViewById(R.id.searchTitle);
		title.setGravity(Gravity.LEFT);
		final View removeButton = view.findViewById(R.id.button_delete);
		final View fillButton = view.findViewById(R.id.button_autofill);
		// Link rows show the title and URL spans prepared by the suggestion handler, with no
		// remove or fill button.
		if (type == 1) {
			title.setText( item.getCharSequence("span_title") );
			title.setTextColor(getContext().getResources().getColor(R.color.Main_Blue));
			final TextView link = (TextView) view.findViewById(R.id.searchLink);
			link.setText( item.getCharSequence("span_url") );
			picRef.setImageResource(R.drawable.recent_history);
			picRef.setVisibility(View.VISIBLE);
			link.setVisibility(View.VISIBLE);
			removeButton.setVisibility(View.GONE);
			fillButton.setVisibility(View.GONE);
		} else if (type != -1) {
			title.setText( item.getCharSequence("span_title") );
			picRef.setImageResource(R.drawable.auto_suggest);
			picRef.setVisibility(View.VISIBLE);
			final TextView link = (TextView) view.findViewById(R.id.searchLink);
			link.setVisibility(View.GONE);
			removeButton.setVisibility(View.GONE);
			// The fill button is hidden when isCurrentTitle accepts this row's title.
			if(isCurrentTitle( item.getString("title"))){
				fillButton.setVisibility(View.GONE);
			}else{
				fillButton.setVisibility(View.VISIBLE);
			}
		} else {
			picRef.setImageResource(R.drawable.search_clock);
			picRef.setVisibility(View.VISIBLE);
			title.setText(item.getString("keyword"));
			title.setTextColor(getContext().getResources().getColor(R.color.EditTextHintColor));
			final TextView link = (TextView) view.findViewById(R.id.searchLink);
			link.setVisibility(View.GONE);
			removeButton.setVisibility(View.VISIBLE);
			fillButton.setVisibility(View.GONE);
		}
		removeButton.setOnClickListener(this);
		// The tag holds the row position for the click handler. Buttons hidden with GONE still get
		// the listener and the tag.
		removeButton.setTag(Integer.valueOf(position));
		fillButton.setOnClickListener(this);
		fillButton.setTag(Integer.valueOf(position));
		return view;
	}
	
}
