/*
 * A fragment form of the search screen. Typed text has its whitespace stripped and goes to the
 * shared SuggestionFetcher singleton, whose replies come back through the handler installed in
 * onCreateView; an empty field falls back to saved search history loaded by LoadSuggestionsTask.
 * Submitting, or tapping a list row, resolves the text to a URL with
 * SuggestionFetcher.resolveInput, logs an analytics event, starts ZUMBrowser with that URL and
 * pops this fragment off the back stack. The options menu switches between search_default and
 * search_content depending on whether the field is empty, and menuRes remembers which one is
 * showing. onDestroy gives up the fetcher's handler slot.
 */
package com.evvotia.android.search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.dortevia.sdk.Dortevia;
import com.evvotia.android.search.base.BaseActivity;
import com.evvotia.android.search.base.BaseFragment;

import java.util.ArrayList;

import unnamed.AppPreferences;
import unnamed.EventBuilder;
import unnamed.LoadSuggestionsTask;
import unnamed.SearchFragmentAdapter;
import unnamed.SearchFragmentSuggestionHandler;
import unnamed.SearchTarget;
import unnamed.SuggestionAdapter;
import unnamed.SuggestionFetcher;
import unnamed.TrackerType;

/**
 * Serves as its own views' listener for text, focus, touch, list clicks and editor actions, so
 * onTouch must switch on which view fired.
 */
public class SearchFragment extends BaseFragment implements TextWatcher, View.OnFocusChangeListener,
  View.OnTouchListener, AdapterView.OnItemClickListener, EditText.OnEditorActionListener {
  /**
   * Resource id of the menu last inflated; onTextChanged compares against it so the menu is
   * rebuilt only when the field flips between empty and non-empty.
   */
  private int menuRes;
  public EditText searchInput;
  public ListView resultList;
  TabFragment tabFragment;
  public SuggestionAdapter adapter = null;

  /**
   * Last non-empty input with all whitespace removed, or null once the field is emptied or
   * cleared.
   */
  public String query;
  /**
   * While this is null, loadHistory starts a LoadSuggestionsTask instead of showing a cached list.
   */
  private ArrayList<Bundle> history;
  /**
   * Set by populateList to record whether the list now shown is history; the adapter receives the
   * negation.
   */
  public boolean fromHistory;
  /**
   * Read from AppPreferences in onCreateView; when false, loadHistory does nothing.
   */
  private boolean historyEnabled;

  /**
   * Lets code outside this class reach the private populateList.
   */
  public static void applyList(SearchFragment fragment, ArrayList list, boolean fromHistory) {
    fragment.populateList(list, fromHistory);
  }

  public SearchFragment() {
    super();
    this.touchListenerEnabled = true;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Without this call onCreateOptionsMenu is not called for this fragment.
    setHasOptionsMenu(true);
    AppPreferences appPreferences = AppPreferences.getInstance(getActivity().getApplicationContext());
    historyEnabled = appPreferences.isSaveSearchHistory();
    View view;
    view = inflater.inflate(R.layout.activity_home_with_header, (ViewGroup) null);
    View outsideArea = view.findViewById(R.id.corner_back);
    // Touches on this outside area pop the fragment, as handled in onTouch.
    outsideArea.setOnTouchListener(this);

    resultList = (ListView) view.findViewById(R.id.search_result_list);
    Bundle bundle = getArguments();
    // A non-empty 'keyword' argument pre-fills the field fully selected, so the first keystroke
    // replaces it.
    if(bundle != null) {
      String keyword = bundle.getString("keyword");
      if(!(keyword == null || keyword.length() == 0)) {
        searchInput.setText(keyword);
        searchInput.setSelection(0, keyword.length());
      }
    }

    // Listeners are attached after the prefill, so setting the argument text does not start a
    // suggestion request.
    searchInput.addTextChangedListener(this);
    searchInput.setOnFocusChangeListener(this);
    searchInput.setOnEditorActionListener(this);

    searchInput.requestFocus();

    resultList = (ListView) view.findViewById(R.id.search_result_list);
    resultList.setOnItemClickListener(this);
    resultList.setOnTouchListener(this);
    // Shows history before any typing when history saving is on.
    this.loadHistory();

    SuggestionFetcher suggestionFetcher = SuggestionFetcher.getInstance();
    // The fetcher has a single handler slot, so this replaces whichever screen registered last;
    // onDestroy clears it only while it still holds this handler.
    suggestionFetcher.handler = handler;

    return view;
  }

  /**
   * Receives suggestion replies from SuggestionFetcher for this fragment.
   */
  Handler handler = new SearchFragmentSuggestionHandler(this);

  @Override
  public void onDestroy() {
    try {
      SuggestionFetcher suggestionFetcher = SuggestionFetcher.getInstance();
      // Detach the handler before cancelling, so a reply already in flight is not delivered to a
      // destroyed fragment; only while it is still this fragment's, not a newer screen's.
      // Failures here are swallowed so super.onDestroy always runs.
      if (suggestionFetcher.handler == this.handler) {
        suggestionFetcher.handler = null;
        suggestionFetcher.cancelRequests();
      }
    } catch (Exception ignore) {}

    // Unregisters the watcher so later text changes do not call back into a destroyed fragment.
    if (this.searchInput != null) {
      this.searchInput.removeTextChangedListener(this);
    }
    super.onDestroy();
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    // Empty field: drop the query, go back to the history list and, if the content menu is up,
    // rebuild the menu as the default one.
    if (s.length() == 0) {
      this.query = null;
      this.reload();
      if (this.menuRes != R.menu.search_default) {
        getActivity().invalidateOptionsMenu();
      }
      return;
    }
    // Every whitespace character is removed before storing and requesting, e.g. 'new york' becomes
    // 'newyork'.
    String searchQuery = s.toString().replaceAll("\\p{Space}", "");
    Log.i("Suggest", "TextChanged : " + searchQuery);
    this.query = searchQuery;
    SuggestionFetcher.getInstance().requestSuggestions(searchQuery);
    if (this.menuRes != R.menu.search_content) {
      getActivity().invalidateOptionsMenu();
    }

    // Exactly 'www' in any case switches the keyboard to URI input once; the bit check stops a
    // repeat, and removing the listener around setText keeps the rewrite from re-entering this
    // method, with the cursor then placed at the end.
    if("www".compareToIgnoreCase(searchQuery) == 0) {
      int inputType = searchInput.getInputType();
      if((inputType & InputType.TYPE_TEXT_VARIATION_URI) != InputType.TYPE_TEXT_VARIATION_URI) {
        inputType |= InputType.TYPE_TEXT_VARIATION_URI;
        searchInput.setInputType(inputType);
        searchInput.removeTextChangedListener(this);
        searchInput.setText(searchQuery);
        searchInput.setSelection(searchQuery.length());
        searchInput.addTextChangedListener(this);
      }
    }
  }

  @Override
  public void afterTextChanged(Editable s) { }

  @Override
  public void onFocusChange(View view, boolean focus) {
  }

  @Override
  public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
    // Done, search, go or the Enter key submits the raw field text, trimmed.
    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO || (event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
      try {
        String query = this.searchInput.getText().toString();
        BaseActivity activity = (BaseActivity)getActivity();
        activity.hideKeyboard();
        // resId -1 because, for a submitted search, the analytics action comes from the resolved
        // target instead.
        openResult(query != null ? query.trim() : query, true, -1);
        // Runs after the browser is started; any exception in this block is swallowed and the
        // action is still reported as handled.
        getFragmentManager().popBackStack();
      } catch (Exception e) {
      }
      return true;
    }
    return false;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    // Removes items already in the menu so only this fragment's menu resource is shown.
    menu.clear();
    String query = this.searchInput.getText().toString();
    // Empty text picks search_default and any text picks search_content; the choice is kept in
    // menuRes.
    this.menuRes = (query != null) && (query.length() != 0) ? R.menu.search_content : R.menu.search_default;
    menuInflater.inflate(this.menuRes, menu);
    super.onCreateOptionsMenu(menu, menuInflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    // Stays -1 for items not handled here, which then go straight to the superclass.
    int resId = -1;
    if (menuItem.getItemId() == R.id.search_speak) {
      BaseActivity.startVoiceSearchFromFragment(this);
      resId = R.string.ga_search_act_voice;
    } else if (menuItem.getItemId() == R.id.search_clear_input) {
      this.searchInput.setText("");
      this.query = null;
      resId = R.string.ga_search_act_clear;
    } else if (menuItem.getItemId() == android.R.id.home) {
      getFragmentManager().popBackStack();
      resId = R.string.ga_search_act_cancel;
    }

    // A handled item returns true once the event is built and sent; if that throws, the trace is
    // printed and the item falls through to super.
    if (resId != -1) {
      try {
        Tracker tracker = ((ZUMApp)getActivity().getApplication()).getTracker(TrackerType.APP_TRACKER);
        if (tracker != null) {
          EventBuilder builder = new EventBuilder();
          builder.setCategory(getString(R.string.ga_category_search));
          builder.setAction(getString(resId));
          // A static flag on ZUMApp picks between the separate SDK wrapper and sending straight to
          // the tracker.
          if (ZUMApp.dorteviaEnabled)
            Dortevia.logGAEvent(tracker, builder.build());
          else
            tracker.send(builder.build());
        }
        return true;
      } catch (Exception err) {
        err.printStackTrace();
      }
    }

    return super.onOptionsItemSelected(menuItem);
  }

  @Override
  public void onItemClick(final AdapterView<?> adapterView, View view, int position, long id) {
    try {
      BaseActivity activity = ((BaseActivity)getActivity());
      activity.hideKeyboard();
      Bundle item = (Bundle)adapterView.getItemAtPosition(position);
      // Rows flagged deleteButton do nothing. Type 1 opens its 'link', any other set type its
      // 'title', and untyped rows are history keywords, e.g. a history row with keyword 'cats'
      // passes 'cats' to openResult.
      if((item != null) && !item.getBoolean("deleteButton")) {
        int type = item.getInt("type", -1);
        int resId;
        String url;
        if(type == 1) {
          url = item.getString("link");
          resId = R.string.ga_search_act_selfeaturelist;
        } else if(type != -1) {
          url = item.getString("title");
          resId = R.string.ga_search_act_select;
        } else {
          url = item.getString("keyword");
          resId = R.string.ga_search_act_history;
        }

        // isSearch is false, so the logged action is the row's resId.
        openResult(url, false, resId);
        getFragmentManager().popBackStack();
      }
    } catch (Exception e) {
    }
  }

  /**
   * Null or empty input skips resolving and opens base_search_url unchanged; otherwise the
   * resolved target's url is used.
   */
  private void openResult(final String url, final boolean isSearch, final int resId) {
    SearchTarget target = null;
    String finalUrl = getString(R.string.base_search_url);

    if((url != null) && (url.length() > 0)) {
      AppPreferences preferences = AppPreferences.getInstance(getActivity().getApplicationContext());
      // A null preferences object counts as history saving off.
      target = SuggestionFetcher.resolveInput(url, preferences != null ? preferences.isSaveSearchHistory() : false);
      finalUrl = target.url;
    }

    // A submitted search logs only when there was text to resolve; a row tap logs whenever a resId
    // was given.
    if(((target != null) && isSearch) || (!isSearch && (resId != -1))) {
      try {
        Tracker tracker = ((ZUMApp)getActivity().getApplication()).getTracker(TrackerType.APP_TRACKER);
        if (tracker != null) {
          EventBuilder builder = new EventBuilder();
          builder.setCategory(getString(R.string.ga_category_search));
          if(isSearch) {
            // Fallback targets log the separate failover action.
            builder.setAction(getString(target.isFallbackSearch ? R.string.ga_search_act_search_failover
              : R.string.ga_search_act_search));
          } else {
            builder.setAction(getString(resId));
          }

          if (ZUMApp.dorteviaEnabled)
            Dortevia.logGAEvent(tracker, builder.build());
          else
            tracker.send(builder.build());
        }
      } catch (Exception err) {
        err.printStackTrace();
      }
    }

    if(tabFragment != null && tabFragment.isVisible()) {
      tabFragment.dismiss();
    }

    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(finalUrl));
    intent.setClass(getActivity(), ZUMBrowser.class);
    intent.putExtra("localRequest", true);
    intent.putExtra("goBackToZumMain", false);
    // Only a ZUMMain host starts the browser for a result, with request code 1005; other hosts
    // just start it.
    if (getActivity() instanceof ZUMMain) {
      getActivity().startActivityForResult(intent, 1005);
    } else {
      getActivity().startActivity(intent);
    }
  }

  /**
   * Returns false in every case so the touched view still gets the event.
   */
  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    int id = view.getId();
    switch (id) {
      case R.id.corner_back: {
        getFragmentManager().popBackStack();
        break;
      }
      case R.id.scroll_mainContainer: {
        BaseActivity activity = (BaseActivity)getActivity();
        activity.hideKeyboard();
        break;
      }
      default: {
        // Touches on the field itself are ignored.
        if(view == this.searchInput) {
        } else if(id == R.id.search_result_list) {
          BaseActivity activity = (BaseActivity)getActivity();
          activity.hideKeyboard();
        }
      }
    }
    return false;
  }

  /**
   * With no cached list it runs LoadSuggestionsTask; with one it shows the cache directly.
   */
  private void loadHistory() {
    if(historyEnabled) {
      if (history == null) {
        new LoadSuggestionsTask(this, (byte) 0).execute(new Boolean[]{Boolean.TRUE});
      } else {
        this.populateList(history, false);
      }
    }
  }

  /**
   * Called when the field becomes empty: empties the current adapter and refreshes it before
   * history is loaded again.
   */
  public final void reload() {
    if(this.adapter != null) {
      this.adapter.clear();
      this.adapter.notifyDataSetChanged();
    }
    this.loadHistory();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a successful result for request code 1000 is handled: the first recognizer result fills
    // the field fully selected, which reaches onTextChanged like typing.
    if(requestCode == 1000 && resultCode == Activity.RESULT_OK) {
      ArrayList<String> inputs = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
      if(!inputs.isEmpty() && (this.searchInput != null)) {
        String s = inputs.get(0);
        searchInput.setText(s);
        searchInput.setSelection(0, s.length());
      }
      return;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * A null or empty list leaves the current adapter in place; otherwise the new adapter gets
   * !holdHistory as its last argument.
   */
  private void populateList(final ArrayList<Bundle> history, final boolean holdHistory) {
    this.fromHistory = holdHistory;
    int historySize = history != null ? history.size() : 0;
    if(!((historySize == 0))) {
      SearchFragmentAdapter historyAdapter = new SearchFragmentAdapter(this, getActivity(), history, !holdHistory);
      this.resultList.setAdapter(historyAdapter);
    }
  }
}
