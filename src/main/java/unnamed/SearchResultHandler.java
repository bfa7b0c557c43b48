/*
 * Turns cached suggestion results into the on-screen suggestion list when message 4000 arrives
 * with a non-null obj. It reads the current query from the input box, looks up the results
 * SuggestionFetcher cached under that query with whitespace removed, and attaches coloured span
 * titles according to each item's type. The processed list is wrapped in a new
 * SearchSuggestionAdapter, and the suggestion list replaces the tab host on screen. With no query,
 * or no cached results, the current tab is reloaded instead.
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

import com.evvotia.android.search.SearchActivity;

import java.util.ArrayList;

public final class SearchResultHandler extends Handler {

    final SearchActivity activity;

    public SearchResultHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Any other message, or one without obj, is ignored, and obj is not read beyond this null
        // check. Exceptions thrown while rebuilding the list are dropped.
        if (msg.what == 4000 && msg.obj != null) {
            try {

                if (activity.queryText == null || activity.queryText.length() == 0) {
                    activity.reloadCurrentTab();//search string value null not present
                }
                else {

                    String query = activity.queryInput.getText().toString();// get string
                    // from input
                    // box
                    String compactQuery = query.replaceAll("\\p{Space}", "");// get rid of spaces
                    ArrayList<Bundle> list = SuggestionFetcher.getInstance().getCachedResults(compactQuery);// get list item which was added for search input string

                    if (list == null) {
                        activity.reloadCurrentTab();//results not present
                        return;
                    }

                    ArrayList<Bundle> modifiedList = new ArrayList<Bundle>();
                    int listSize = list.size();

                    // Items of type 0 are dropped. Type 1 gets a grey title span and a blue link
                    // span, and every other type gets its title highlighted where the query
                    // occurs.
                    for (int i = 0; i < listSize; ++i) {
                        Bundle b = list.get(i);
                        if (b.getInt("type") == 0) {
                            continue;
                        }
                        if (b.getInt("type") != 1) {
                            String matchText = b.getString("title");
                            matchText = matchText.toLowerCase();

                            SpannableStringBuilder spanStr = new SpannableStringBuilder(
                                    b.getString("title"));
                            CharSequence spanTitle = spanStr;

                            // Matching ignores case and takes the last occurrence. For example,
                            // title "Java and java" with query "JAVA" gives index 9, so characters
                            // 9 to 13 turn red; with no match, the plain title string is stored
                            // instead.
                            int matchIndex = matchText.lastIndexOf(query.toLowerCase());
                            if (matchIndex != -1) {

                                spanStr.setSpan(new ForegroundColorSpan(
                                        Color.RED), matchIndex, matchIndex
                                        + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            else {
                                spanTitle = b.getString("title");
                            }

                            // Spans go under the new keys span_title and span_url, so the original
                            // title and link strings remain in the bundle.
                            b.putCharSequence("span_title", spanTitle);
                        }
                        else if (b.getInt("type") == 1) {

                            String title = b.getString("title");
                            if (title != null) {
                                SpannableStringBuilder span;
                                span = new SpannableStringBuilder(title);
                                span.setSpan(new ForegroundColorSpan(
                                        Color.DKGRAY), 0, title.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                b.putCharSequence("span_title", span);
                            }

                            String url = b.getString("link");
                            if (url != null) {
                                SpannableStringBuilder spanU;
                                spanU = new SpannableStringBuilder(url);
                                spanU.setSpan(new ForegroundColorSpan(
                                        Color.argb(0xFF, 0, 0x7F, 0xAE)), 0,
                                        url.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                b.putCharSequence("span_url", spanU);
                            }
                        }
                        modifiedList.add(b);

                    }

                    activity.suggestionAdapter = new SearchSuggestionAdapter(activity, activity,
                            modifiedList, query);
                    // showingHistory is cleared because the list now holds suggestions rather than
                    // history.
                    activity.showingHistory = false;
                    activity.suggestionList.setAdapter(activity.suggestionAdapter);
                    activity.suggestionAdapter.notifyDataSetChanged();
                    activity.suggestionList.setVisibility(View.VISIBLE);
                    activity.tabHost.setVisibility(View.GONE);
                    activity.suggestionList.bringToFront();

                }

            }
            catch (Exception e) {

            }

        }
    }
}
