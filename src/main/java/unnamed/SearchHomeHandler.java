/*
 * Handler that rebuilds the search home list from cached suggestions on message what 4000 with a
 * non-null obj. If the activity's query is empty, or no results are cached for the
 * whitespace-stripped input, it calls reload. Otherwise it skips type 0 entries, writes span_title
 * and span_url spans into the cached bundles, wraps the kept ones in a new SearchHomeAdapter and
 * shows the list. There is no catch here, so exceptions reach the handler's caller.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.evvotia.android.search.SearchHomeActivity;

import java.util.ArrayList;

public final class SearchHomeHandler extends Handler {

	final SearchHomeActivity activity;
	
	public SearchHomeHandler(SearchHomeActivity activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		if( msg.what == 4000 ) {
			// obj only gates the update; the list itself comes from the fetcher's cache.
			if(msg.obj == null) {
				return;
			}
			if (activity.query == null || activity.query.length() == 0) {
				activity.reload();
				return;
			}
			final String in = activity.searchInput.getText().toString();
			// The cache lookup strips whitespace, for example "pizza hut" becomes "pizzahut",
			// while highlighting uses the input as typed.
			final String wsOff = in.replaceAll("\\p{Space}", "");
			SuggestionFetcher fetch = SuggestionFetcher.getInstance();
			final ArrayList<Bundle> results = fetch.getCachedResults(wsOff);
			if(results == null) {
				activity.reload();
				return;
			}
			final ArrayList<Bundle> listItems = new ArrayList<Bundle>();
			final int rSize = results.size();
			for (int ii = 0; ii < rSize; ii++) {
				final Bundle item = results.get(ii);
				// type 0 entries are not listed
				if(item.getInt("type") == 0){
					continue;
				}else if(item.getInt("type") == 1){
				}else{
					// highlight the last occurrence of the typed text in the title
					final String lowTitle = item.getString("title").toLowerCase();
					SpannableStringBuilder spannable = new SpannableStringBuilder(item.getString("title"));
					CharSequence string = spannable;
					// Example: title "Pizza Pie" with input "pi" gives lowTitle "pizza pie",
					// lastIndexOf 6 and end 8, so the "Pi" of "Pie" turns red.
					int index = lowTitle.lastIndexOf(in.toLowerCase());
					if(index != -1){
						int end = index + in.length();
						spannable.setSpan(new ForegroundColorSpan(Color.RED), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else{
						// With no match, the plain title string is stored as span_title.
						string = item.getString("title");
					}
					item.putCharSequence("span_title",string);
				}
				// Link rows get a dark gray title span and a fixed opaque URL color. A null title
				// or link skips that key.
				if(item.getInt("type") == 1){
					String title = item.getString("title");
					if(title != null){
						SpannableStringBuilder spannableTitle = new SpannableStringBuilder(title);
						spannableTitle.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						item.putCharSequence("span_title",spannableTitle);
					}
					String url = item.getString("link");
					if(url != null){
						SpannableStringBuilder spannableUrl = new SpannableStringBuilder(url);
						spannableUrl.setSpan(new ForegroundColorSpan(Color.argb(255, 0, 127, 174)), 0, url.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						item.putCharSequence("span_url",spannableUrl);
					}
				}
				listItems.add(item);
			}
			// The activity is passed twice, once as the owner for remove and fill and once as the
			// Activity context of the base adapter.
			final SearchHomeAdapter adapter = new SearchHomeAdapter(activity, activity, listItems, in);
			activity.adapter = adapter;
			activity.fromHistory = false;
			activity.resultList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
					
			activity.resultList.setVisibility(View.VISIBLE );
		}
	}
	
}
