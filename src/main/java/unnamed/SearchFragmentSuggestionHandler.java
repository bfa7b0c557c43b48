/*
 * Handler that fills the search fragment's list from cached suggestions when it receives message
 * what 4000 with a non-null obj. If the fragment's query is empty, or nothing is cached for the
 * current input with whitespace removed, it calls reload instead. Otherwise it writes display
 * spans into each kept bundle, skips type 0, and installs a new SearchFragmentAdapter over the
 * kept items, then shows the list. Any exception along the way is caught and ignored.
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

import com.evvotia.android.search.SearchFragment;

import java.util.ArrayList;

public final class SearchFragmentSuggestionHandler extends Handler {

	final SearchFragment fragment;
	
	public SearchFragmentSuggestionHandler(SearchFragment fragment) {
		this.fragment = fragment;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		if( msg.what == 4000 ) {
			// obj is only checked for null; the results come from the fetcher's cache, not from
			// the message.
			if(msg.obj == null) {
				return;
			}
			try {
				if (fragment.query == null || fragment.query.length() == 0) {
					fragment.reload();
					return;
				}
				final String in = fragment.searchInput.getText().toString();
				// The cache key has all whitespace stripped, so "new york" looks up "newyork", but
				// the highlighting below matches the original input with its spaces.
				final String wsOff = in.replaceAll("\\p{Space}", "");
				SuggestionFetcher fetch = SuggestionFetcher.getInstance();
				// The cached bundles are changed in place, because the span keys are written into
				// them.
				final ArrayList<Bundle> results = fetch.getCachedResults(wsOff);
				if(results == null) {
					fragment.reload();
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
						// Example: title "Cat Cats" with input "cat" gives lowTitle "cat cats",
						// lastIndexOf 4 and end 7, so the "Cat" in "Cats" turns red.
						int index = lowTitle.lastIndexOf(in.toLowerCase());
						if(index != -1){
							int end = index + in.length();
							spannable.setSpan(new ForegroundColorSpan(Color.RED), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}else{
							// With no match, the plain title string is stored as span_title
							// instead of the builder.
							string = item.getString("title");
						}
						item.putCharSequence("span_title",string);
					}
					// Link rows get a dark gray title and a fixed opaque color for the URL. A
					// missing title or link leaves that span key unset.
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
				// The raw input is passed so the base adapter can compare titles against it.
				final SearchFragmentAdapter adapter = new SearchFragmentAdapter(fragment, fragment.getActivity(), listItems, in);
				fragment.adapter = adapter;
				fragment.fromHistory = false;
				fragment.resultList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
						
				fragment.resultList.setVisibility(View.VISIBLE );
			} catch (Exception e) {
			}
		}
	}
	
}
