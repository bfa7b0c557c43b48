/*
 * Suggestion-list adapter for the search home screen. It uses the same row layout and four-row cap
 * as the fragment adapter but reuses recycled row views. Removal is delegated to
 * SearchHomeActivity.removeHistory unless in site mode. Filling copies a row's title into the
 * activity's search input with the cursor at the end, and logs no analytics event. Because rows
 * are recycled, getView sets each button's listener, tag and visibility on every call.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvotia.android.search.R;
import com.evvotia.android.search.SearchHomeActivity;

import java.util.ArrayList;

public final class SearchHomeAdapter extends SuggestionAdapter {

	final SearchHomeActivity activity;
	
	public SearchHomeAdapter(SearchHomeActivity activity, Activity act, ArrayList<Bundle> items, String inputString){
		super(act, items, inputString);
		this.activity = activity;
	}
	
	public SearchHomeAdapter(SearchHomeActivity activity, Activity act, ArrayList<Bundle> items, boolean siteMode) {
		super(act, items, siteMode);
		this.activity = activity;
	}

	@Override
	public final void onRemoveClick(int position) {
		if (!siteMode) {
			// The position goes through unchanged, including -1, and the activity decides what it
			// means.
			activity.removeHistory(position);
		}
	}
	
	@Override
	public final int getCount(){
		int count = super.getCount();
		// Same cap as the fragment adapter: 6 items report 4 and 2 items report 2.
		if(count <= 4){
			return count; //limit suggestions
		}else{
			return 4; //limit suggestions
		}
	}
	
	@Override
	public final void onFillClick(int position){
		if(position == -1){
			return;
		}
		// The row is read from the activity's list, not from this adapter. Rows flagged
		// deleteButton and rows without a title leave the input untouched.
		Bundle item = (Bundle)activity.resultList.getItemAtPosition(position);
		if(item == null){ return; }
		if(item.getBoolean("deleteButton")){
			return;
		}
		try{
			String keyword = item.getString("title");
			if(keyword == null){ return; }
			activity.searchInput.setText(keyword);
			// Puts the cursor after the text; "cats" gives position 4.
			activity.searchInput.setSelection(keyword.length());
		} catch(Exception e){}
 	}
	
	@Override
	public final View getView(final int position, View contentView, ViewGroup parent) {
		// A row is inflated only when none is offered for reuse.
		if(contentView == null){
			contentView = View.inflate(getContext(), R.layout.search_item, null);
		}
		Bundle item = getItem(position);
		int type = item.getInt("type", -1);
		final ImageView picRef = (ImageView) contentView.findViewById(R.id.searchItemImage);
		TextView title = (TextView) contentView.findViewById(R.id.searchTitle);
		title.setGravity(Gravity.LEFT);
		final View deleteButton = contentView.findViewById(R.id.button_delete);
		// The tags are reset on each call because a recycled row may last have shown another
		// position.
		deleteButton.setOnClickListener(this);
		deleteButton.setTag(Integer.valueOf(position));
		final View buttonAutofill = contentView.findViewById(R.id.button_autofill);
		buttonAutofill.setOnClickListener(this);
		buttonAutofill.setTag(Integer.valueOf(position));
		if (type == 1) {
			title.setText(item.getCharSequence("span_title"));
			title.setTextColor(getContext().getResources().getColor(R.color.Main_Blue));
			final TextView link = (TextView) contentView.findViewById(R.id.searchLink);
			link.setText(item.getCharSequence("span_url"));
			// Link rows clear and hide the icon, where the fragment adapter shows a history icon.
			picRef.setImageResource(0);
			picRef.setVisibility(View.GONE);
			link.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.GONE);
			buttonAutofill.setVisibility(View.GONE);
		} else if (type != -1) {
			// The fill button is shown again, whatever the recycled view had.
			title.setText(item.getCharSequence("span_title"));
			picRef.setImageResource(R.drawable.auto_suggest);
			picRef.setVisibility(View.VISIBLE);
			final TextView link = (TextView) contentView.findViewById(R.id.searchLink);
			link.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			buttonAutofill.setVisibility(View.VISIBLE);
		} else {
			picRef.setImageResource(R.drawable.search_clock);
			picRef.setVisibility(View.VISIBLE);
			title.setText(item.getString("keyword"));
			title.setTextColor(getContext().getResources().getColor(R.color.EditTextHintColor));
			final TextView link = (TextView) contentView.findViewById(R.id.searchLink);
			link.setVisibility(View.GONE);
			deleteButton.setVisibility(View.VISIBLE);
			buttonAutofill.setVisibility(View.GONE);
		}
		// Rows inflated with a null parent have no list layout params, so full width and wrap
		// height are set here on each call.
		contentView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		return contentView;
	}

}
