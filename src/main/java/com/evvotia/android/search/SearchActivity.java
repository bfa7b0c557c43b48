/*
 * Presents a search screen with a query field, a live suggestion list and two tabs listing saved
 * search history and visit history, and hands the chosen input back to the caller as an activity
 * result instead of opening it itself. Typing sends whitespace-stripped text to the shared
 * SuggestionFetcher, whose results are posted to uiHandler; emptying the field reloads the current
 * tab instead. Tab lists are loaded by SearchLoadTask on first use, then cached in historyItems
 * and bookmarkItems and drawn by populateList. Submitting, picking a row or pressing back sets the
 * result and finishes, while enable, disable and clear actions go through confirmation dialogs.
 */
package com.evvotia.android.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog.Builder;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.android.gms.analytics.Tracker;
import com.dortevia.sdk.Dortevia;
import com.evvotia.android.search.base.BaseFragmentActivity;
import com.evvotia.android.widget.KCLinearLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

import unnamed.HistoryDisableConfirmListener;
import unnamed.HistoryDisableCancelListener;
import unnamed.ClearListConfirmListener;
import unnamed.ClearListCancelListener;
import unnamed.SearchResultHandler;
import unnamed.SearchFinishRunnable;
import unnamed.SearchLoadTask;
import unnamed.SearchSuggestionAdapter;
import unnamed.SuggestionAdapter;
import unnamed.SuggestionFetcher;
import unnamed.SearchTarget;
import unnamed.TrackerType;
import unnamed.HistoryManager;
import unnamed.AppPreferences;
import unnamed.AlphaDrawable;
import unnamed.OnDispatchKeyEventPreImeListener;
import unnamed.EventBuilder;

/**
 * Implements every listener interface itself, so one object handles text, click, touch, tab,
 * editor and pre-IME key events, and each callback tells its sources apart by view id or identity.
 */
public class SearchActivity extends BaseFragmentActivity implements TextWatcher, OnClickListener, OnFocusChangeListener,
                                                                    OnTouchListener, OnItemClickListener, OnTabChangeListener,
                                                                    OnEditorActionListener, OnDispatchKeyEventPreImeListener {
    public EditText          queryInput;
    public ListView          suggestionList;
    public SuggestionAdapter suggestionAdapter;
    /**
     * Holds the last query with all whitespace removed; it is null after the field is emptied or
     * the clear button is used, and populateList brings the tabs forward only while it is null or
     * empty.
     */
    public String            queryText;
    public TabHost           tabHost;
    private ListView         historyView;
    private ListView         bookmarkView;
    private LinearLayout     searchBar;
    private long             lastQueryTime;
    /**
     * Copies of the saved-history and visit-history preferences taken at creation; they decide
     * empty-view wording, button labels and whether a tab loads its list at all.
     */
    private boolean          historyEnabled;
    private boolean          bookmarkEnabled;
    /**
     * Cached tab contents: null means not loaded yet, which makes the refresh methods start a
     * SearchLoadTask, and populateList stores only non-empty lists here.
     */
    private ArrayList<Bundle> historyItems;
    private ArrayList<Bundle> bookmarkItems;
    /**
     * Read from the intent and set true when the query field is touched; when true at creation the
     * field requests focus.
     */
    private boolean          inputMode;
    /**
     * Records which list populateList filled last; reloadCurrentTab clears the suggestions only
     * while this is false.
     */
    public boolean           showingHistory;
    private boolean          localRequest;
    private KCLinearLayout   rootLayout;
    private View             dimView;
    /**
     * Static, so the selected tab is shared by every instance in the process and outlives a
     * recreated activity; 0 is the history tab and 1 the visit-history tab.
     */
    private static int       tabIndex;

    /**
     * onCreate makes this the shared fetcher's handler, and onDestroy removes it again only if it
     * is still the attached one.
     */
    Handler uiHandler = new SearchResultHandler(this);

    /**
     * These static methods give code outside this class a way to call the private button and list
     * helpers and to read or change the private flags and caches of a given instance.
     */
    public static void applyHistoryButtons(SearchActivity activity, boolean historyDisabled, boolean listEmpty) {
        activity.setHistoryButtons(historyDisabled, listEmpty);
    }

    public static void applyBookmarkButtons(SearchActivity activity, boolean bookmarkDisabled, boolean listEmpty) {
        activity.setBookmarkButtons(bookmarkDisabled, listEmpty);
    }

    public static boolean isHistoryEnabled(SearchActivity activity) {
        return activity.historyEnabled;
    }

    public static boolean isBookmarkEnabled(SearchActivity activity) {
        return activity.bookmarkEnabled;
    }

    public static ArrayList<Bundle> getHistoryItems(SearchActivity activity) {
        return activity.historyItems;
    }

    public static ArrayList<Bundle> getBookmarkItems(SearchActivity activity) {
        return activity.bookmarkItems;
    }

    /**
     * Only the in-memory flag is cleared; the stored preference and the cached list are left as
     * they are.
     */
    public static void onSearchHistoryDisabled(SearchActivity activity) {
        activity.historyEnabled = false;
    }

    public static void onVisitHistoryDisabled(SearchActivity activity) {
        activity.bookmarkEnabled = false;
    }

    /**
     * The Boolean is unboxed when populateList is called, so history must not be null.
     */
    public static void updateList(SearchActivity activity, ArrayList<Bundle> items, Boolean history) {
        activity.populateList(items, history);
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        Intent intent;
        String inputText;
        boolean fullscreen;
        intent = getIntent();
        // Extras are read before super.onCreate; localRequest defaults to true when absent, while
        // the other flags default to false.
        inputText = intent.getStringExtra("inputText");
        inputMode = intent.getBooleanExtra("inputMode", false);
        fullscreen = intent.getBooleanExtra("fullscreen", false);
        localRequest = intent.getBooleanExtra("localRequest", true);

        // The two history flags come from stored preferences, not from the intent.
        AppPreferences pref = AppPreferences.getInstance(getApplicationContext());
        historyEnabled = pref.isSaveSearchHistory();
        bookmarkEnabled = pref.isUseVisitHistory();
        super.onCreate(savedInstanceState);
        ViewGroup parentView = (ViewGroup)((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.search_main, (ViewGroup)null, false);
        // Touches on the root view and the dim view are routed to onTouch, which hides the
        // keyboard for the dim view.
        parentView.setOnTouchListener(this);
        setContentView(parentView);


        rootLayout = (KCLinearLayout)parentView.findViewById(R.id.search_root_layout);
        rootLayout.setDispatchKeyEventPreImeListener(this);
        dimView = findViewById(R.id.search_dim_view);
        dimView.setOnTouchListener(this);

        // The custom search bar is kept when visit history is requested or before Honeycomb;
        // otherwise it is hidden and the alternative bar is shown, so every later lookup of the
        // query field and clear button goes through searchBar.
        boolean showHistory = intent.getBooleanExtra("showVisitHistory", false);

        searchBar = (LinearLayout)parentView.findViewById(R.id.search_urlsearch_custom);
        
        if (showHistory || (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)) {
        } else {
            searchBar.setVisibility(View.GONE);
            searchBar = (LinearLayout)parentView.findViewById(R.id.search_urlsearch_seq);
            searchBar.setVisibility(View.VISIBLE);
        }
        
        queryInput = (EditText)searchBar.findViewById(R.id.search_url);

        if (intent.getBooleanExtra("urlType", false)) {
            // URL entry gets the URI text variation and a Go action; both branches set
            // IME_FLAG_NO_EXTRACT_UI so no full-screen extract editor covers the screen in
            // landscape.
            queryInput.setInputType(InputType.TYPE_CLASS_TEXT + EditorInfo.TYPE_TEXT_VARIATION_URI);
            queryInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_GO);
        } else {
            queryInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEARCH);
        }
        // Preset text is selected in full so the first keystroke replaces it, and the clear button
        // is shown for it.
        if (inputText != null && inputText.length() != 0) {
            queryInput.setText(inputText);
            queryInput.setSelection(0, inputText.length());
            searchBar.findViewById(R.id.btnClearInput).setVisibility(View.VISIBLE);
        }
        // The text listener is attached after setText, so the preset text does not trigger a
        // suggestion request.
        queryInput.addTextChangedListener(this);
        queryInput.setOnFocusChangeListener(this);
        queryInput.setOnEditorActionListener(this);
        suggestionList = (ListView)parentView.findViewById(R.id.suggestionList);
        suggestionList.setOnItemClickListener(this);
        suggestionList.setOnTouchListener(this);
        ((ListView)parentView.findViewById(R.id.historyList)).setOnItemClickListener(this);
        historyView = ((ListView)parentView.findViewById(R.id.historyList));
        historyView.setOnTouchListener(this);
        bookmarkView =  ((ListView)parentView.findViewById(R.id.bookmarkList));
        bookmarkView.setOnItemClickListener(this);
        bookmarkView.setOnTouchListener(this);
        tabHost = (TabHost)findViewById(R.id.tabStrip);
        // setup() must run before tabs are added because the TabHost is found by id rather than
        // supplied by a TabActivity.
        tabHost.setup();
        tabHost.setFocusable(false);
        tabHost.setVisibility(View.VISIBLE);
        tabHost.bringToFront();
        TabWidget tabWidget = (TabWidget)findViewById(android.R.id.tabs);
        // Replace the tab widget's private bottom strip drawables through reflection
        try {
            // Any failure, such as a TabWidget without these private fields, is swallowed and
            // leaves the default strip drawables in place.
            final Field bottomLeftStrip = tabWidget.getClass().getDeclaredField("mBottomLeftStrip");
            final Field bottomRightStrip = tabWidget.getClass().getDeclaredField("mBottomRightStrip");

            if (!bottomLeftStrip.isAccessible()) {
                bottomLeftStrip.setAccessible(true);
            }
            if (!bottomRightStrip.isAccessible()) {
                bottomRightStrip.setAccessible(true);
            }
            bottomLeftStrip.set(tabWidget, getResources().getDrawable(R.drawable.bg_urlsearch_tab_new));
            bottomRightStrip.set(tabWidget, getResources().getDrawable(R.drawable.bg_urlsearch_tab_new));
        } catch (Exception e) {
        }
        // From Honeycomb on, the tab indicator row itself is not displayed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            tabWidget.setShowDividers(TabWidget.SHOW_DIVIDER_MIDDLE);
            tabWidget.setVisibility(View.GONE);
        }
        // Tab tags must be numeric because onTabChanged parses them with Integer.parseInt, and 0
        // and 1 must match the meaning of tabIndex.
        TabSpec historyTab = tabHost.newTabSpec("0");
        historyTab.setIndicator(createTabView(getString(R.string.tab_history)));
        historyTab.setContent(R.id.historyList_Container);
        tabHost.addTab(historyTab);
        TabSpec bookmarkTab = tabHost.newTabSpec("1");
        bookmarkTab.setIndicator(createTabView(getString(R.string.tab_bookmark)));
        bookmarkTab.setContent(R.id.bookmarkList_Container);
        tabHost.addTab(bookmarkTab);
        tabHost.setOnTabChangedListener(this);
        boolean showVisitHistory = intent.getBooleanExtra("showVisitHistory", false);
        // TabHost.setCurrentTab does nothing when the index is already current, as tab 0 is after
        // the first addTab, so the list is loaded by an explicit reloadTab call.
        tabIndex = (showVisitHistory ? 1 : 0);
        tabHost.setCurrentTab(tabIndex);
        reloadTab(tabIndex == 0);
        if (inputMode) {
            queryInput.requestFocus();
        }
        // All five buttons share this activity as click listener and are told apart by id in
        // onClick.
        Object[] clears = {findViewById(R.id.clearHistoryBtn), findViewById(R.id.clearHistoryListBtn),
                findViewById(R.id.clearBookmarkBtn), findViewById(R.id.clearBookmarkListBtn),               searchBar.findViewById(R.id.btnClearInput) };
        int count = clears.length;
        for (int index = 0; index < count; index++) {
            ((View)clears[index]).setOnClickListener(this);
        }

        // The fetcher is a process-wide singleton, so pointing its handler here makes suggestion
        // results arrive at this activity's handler until it is detached.
        SuggestionFetcher fetcher = SuggestionFetcher.getInstance();
        fetcher.handler = uiHandler;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            findViewById(R.id.imv_searchbox_bookmark_delimiter).setVisibility(View.GONE);
            findViewById(R.id.imv_searchbox_history_delimiter).setVisibility(View.GONE);
        }
    }

    @SuppressLint("NewApi")
	private View createTabView(String title) {
        View tabView = getLayoutInflater().inflate(R.layout.tabs_search_main, (ViewGroup)null);
        StateListDrawable tabBg = new StateListDrawable();
        tabBg.addState(new int[] {-android.R.attr.state_selected }, new AlphaDrawable(getResources().getDrawable(R.drawable.bg_urlsearch_tab)));
        tabBg.addState(new int[] { android.R.attr.state_selected }, new AlphaDrawable(getResources().getDrawable(R.drawable.bg_urlsearch_tab_new)));
        // View.setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            tabView.setBackgroundDrawable(tabBg);
        } else {
        	tabView.setBackground(tabBg);
        }
        ((TextView)tabView.findViewById(android.R.id.title)).setText(title);

        return tabView;
    }

    public void onDestroy() {
        // Exceptions from the fetcher are ignored so that super.onDestroy still runs.
        try {
            // The shared fetcher is detached before requests are cancelled, so that late results
            // are not posted to this destroyed activity; only while it still holds this
            // activity's handler, not one a newer screen attached.
            SuggestionFetcher fetcher = SuggestionFetcher.getInstance();
            if (fetcher.handler == uiHandler) {
                fetcher.handler = null;
                fetcher.cancelRequests();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Both back paths pass an empty string here, so the caller still receives RESULT_OK rather
     * than a cancel.
     */
    private void returnInput(String inputText) {
        Intent result = new Intent();
        result.putExtra("input", inputText);
        result.putExtra("forceSearch", false);
        // The "input" extra holds the raw text, and "forceSearch" is false.
        setResult(RESULT_OK, result);
    }

    /**
     * Draws one tab's list from items and records which list was drawn; the tabs are brought
     * forward only when no query is typed, so live suggestions stay on top while typing.
     */
    private void populateList(ArrayList<Bundle> items, boolean history) {
        boolean emptyMode;
        showingHistory = history;
        if (queryText == null || queryText.length() == 0) {
            tabHost.setVisibility(View.VISIBLE);
            tabHost.bringToFront();
        }
        // Null and empty lists are treated alike: the list is hidden, the empty view is shown and
        // the caches are left untouched.
        emptyMode = (items == null || items.size() == 0);
        if (history) {
            historyView.setVisibility((emptyMode ? View.INVISIBLE : View.VISIBLE));
        } else {
            bookmarkView.setVisibility((emptyMode ? View.INVISIBLE : View.VISIBLE));
        }

        if (emptyMode) {
            showEmptyView(true, history);
        } else {
            SearchSuggestionAdapter adapter = new SearchSuggestionAdapter(this, this, items, !history);
        // Before Honeycomb a pseudo-row flagged deleteButton is appended once as the last item,
        // and onItemClick turns a tap on it into a clear confirmation; for example three history
        // rows become four, the last one labelled with the history delete string.
        if (!adapter.isEmpty() && !((Bundle)adapter.getItem(adapter.getCount() - 1)).getBoolean("deleteButton") &&
                    (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)) {
                Bundle delButton = new Bundle();
                delButton.putBoolean("deleteButton", true);
                if (!history) {
                    delButton.putInt("delButtonRes",R.string.search_bookmark_delbutton_label);
                } else {
                    delButton.putInt("delButtonRes",R.string.search_history_delbutton_label);
                }
                adapter.add(delButton);
            }
            // Only non-empty lists reach the cache fields, so a later refresh can redraw them
            // without reloading.
            if (history) {
                historyItems = items;
                historyView.setAdapter(adapter);
            } else {
                bookmarkItems = items;
                bookmarkView.setAdapter(adapter);
            }
            showEmptyView(adapter.isEmpty(), history);
        }
    }

    /**
     * Shows or hides one tab's empty overlay, words its title by whether that history kind is
     * enabled, and brings it forward so it covers the list when visible.
     */
    private void showEmptyView(boolean emptyCheck, boolean history) {
        View empty;
        TextView title;
        if (history) {
            empty = findViewById(R.id.historyEmpty_Container);
            title = (TextView)empty.findViewById(R.id.n_historyEmpty_title);
            title.setText((historyEnabled ? R.string.history_empty : R.string.history_empty_disabled));
        } else {
            empty = findViewById(R.id.bookmarkEmpty_Container);
            title = (TextView)empty.findViewById(R.id.n_bookmarkEmpty_title);
            title.setText((bookmarkEnabled ? R.string.bookmark_empty : R.string.bookmark_empty_disabled));
        }
        empty.setVisibility((emptyCheck ? View.VISIBLE : View.INVISIBLE));
        empty.bringToFront();
    }

    /**
     * Redraws the history tab from the current flag and cache: when disabled, the enable label, a
     * hidden list and the disabled empty text; when enabled, a visible list, the empty view only
     * while the cache is null or empty, and then either a load or a redraw of the cache.
     */
    public final void refreshHistory() {
        boolean emptyCheck = (historyItems == null || historyItems.size() <= 0);
        setHistoryButtons(!historyEnabled, emptyCheck);
        if (!historyEnabled) {
            showEmptyView(true, true);
            historyView.setVisibility(View.INVISIBLE);
        } else {
            if (!emptyCheck) {
                showEmptyView(false, true);
            }
            historyView.setVisibility(View.VISIBLE);
            historyView.bringToFront();
            if (emptyCheck) {
                showEmptyView(true, true);
            }
            if (historyItems == null) {
                // The Boolean true asks for the history list, while refreshBookmarks passes false;
                // an empty but non-null cache is redrawn through populateList instead of reloaded.
                new SearchLoadTask(this, (byte)0).execute(new Boolean[] { Boolean.valueOf(true) });
            } else {
                populateList(historyItems, true);
            }
        }
    }

    public final void refreshBookmarks() {
        boolean emptyCheck = (bookmarkItems == null || bookmarkItems.size() <= 0);
        setBookmarkButtons(!bookmarkEnabled, emptyCheck);
        if (!bookmarkEnabled) {
            showEmptyView(true, false);
            bookmarkView.setVisibility(View.INVISIBLE);
        } else {
            if (!emptyCheck) {
                showEmptyView(false, false);
            }

            bookmarkView.setVisibility(View.VISIBLE);
            bookmarkView.bringToFront();
            if (emptyCheck) {
                showEmptyView(true, false);
            }
            if (bookmarkItems == null) {
                new SearchLoadTask(this, (byte)0).execute(new Boolean[] { Boolean.valueOf(false) });
            } else {
                populateList(bookmarkItems, false);
            }
        }
    }

    /**
     * Removes the history row at pos, or every row when pos is -1 or the adapter is already empty,
     * from both the adapter and HistoryManager, then sets the empty overlay from what the adapter
     * still holds.
     */
    public final void removeHistoryEntry(int pos) {
        HistoryManager historyMan = HistoryManager.peekInstance();
        SuggestionAdapter adapter = (SuggestionAdapter)historyView.getAdapter();
        if (pos == -1 || adapter.isEmpty()) {
            if (adapter != null) {
                adapter.clear();
            }
            historyMan.clearSearchHistory();
        } else {
            Bundle item = adapter.getItem(pos);
            if (item == null) {
                return;
            }
            adapter.remove(item);
            String keyword = item.getString("keyword");
            historyMan.removeKeyword(keyword);
            if (adapter.getCount() == 0) {
                adapter.clear();
            }
            
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        View empty = findViewById(R.id.historyEmpty_Container);
        empty.setVisibility(((adapter != null ? adapter.isEmpty() : true) ? View.VISIBLE : View.INVISIBLE));
        empty.bringToFront();
    }

    /**
     * Same pattern for visit history, except that only pos -1 clears everything, and a single
     * deletion is queued for HistoryManager's worker as a bundle carrying action 50002 and the
     * row's id rather than done here.
     */
    public final void removeBookmarkEntry(int pos) { 
        HistoryManager historyMan = HistoryManager.peekInstance();
        SuggestionAdapter adapter = (SuggestionAdapter)bookmarkView.getAdapter();
        if (pos == -1) {
            if (adapter != null) {
                adapter.clear();
            }
            historyMan.clearHistory();
        } else {
            Bundle item = adapter.getItem(pos);
            if (item == null) {
                return;
            }
            adapter.remove(item);
            long id = item.getLong("id");
            Bundle emsg = new Bundle();
            emsg.putInt("action", 50002);
            emsg.putLong("id", id);
            historyMan.taskQueue.add(emsg);
            historyMan.startWorker();
            // When the last row goes, clear() resets the adapter and the overlay below becomes
            // visible.
            if (adapter.getCount() == 0) {
                adapter.clear();
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        View empty = findViewById(R.id.bookmarkEmpty_Container);
        empty.setVisibility(((adapter != null ? adapter.isEmpty() : true) ? View.VISIBLE : View.INVISIBLE));
        empty.bringToFront();
    }

    /**
     * Leading and trailing blanks are trimmed, so an all-blank entry becomes empty and
     * launchBrowser then returns the empty-input error string as the input.
     */
    private void submitSearch() {
        String input = queryInput.getText().toString();
        hideKeyboard();
        launchBrowser((input != null ? input.trim() : input), true, -1);
        finish();
    }

    /**
     * Builds the result for the caller instead of starting anything: an ACTION_VIEW intent aimed
     * at the browser activity class becomes the RESULT_OK data, carrying the URL from
     * SuggestionFetcher.resolveInput, or the empty-input error string for null or empty input.
     */
    private void launchBrowser(String input, boolean search, int message) {
        String inputText = getString(R.string.search_input_empty_error);
        SearchTarget target = null;
        if (input != null && input.length() > 0) {
            AppPreferences pref = AppPreferences.getInstance(getApplicationContext());
            target = SuggestionFetcher.resolveInput(input, pref != null ? pref.isSaveSearchHistory() : false);
            inputText = target.url;
        }
        // && binds tighter than ||, so an event is sent for a search with a resolved target or for
        // a row pick whose message id is not -1; a history keyword row passes -1 and an empty
        // search has no target, so neither sends one.
        if (target != null && search || !search && message != -1) {
            try {
                Tracker tracker = ((ZUMApp)getApplication()).getTracker(TrackerType.APP_TRACKER);
                if (tracker != null) {
                    EventBuilder eventBuilder = new EventBuilder();
                    eventBuilder.setCategory(getString(R.string.stats_category_newtab));
                    if (search) {
                        // For searches the action records whether resolveInput fell back to a
                        // search or used the input directly.
                        eventBuilder.setAction(getString((target.isFallbackSearch ? R.string.stats_search_type_fallback : R.string.stats_search_type_direct)));
                    } else {
                        eventBuilder.setAction(getString(message));
                    }
                    // DORTEVIA ACTIVATION
                    
                    if(ZUMApp.dorteviaEnabled) {
                        // With the app-level flag set, the event goes to the SDK's logging call
                        // together with the tracker, otherwise straight to the tracker; any
                        // exception is only printed.
                        Dortevia.logGAEvent(tracker, eventBuilder.build());
                    }
                    else {
                        tracker.send(eventBuilder.build());
                    }
                    
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The two boolean extras are fixed to false in every result built here.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(getApplicationContext(), ZUMBrowser.class);
        intent.putExtra("localRequest", false);
        intent.putExtra("goBackToZumMain", false);
        intent.putExtra("input", inputText);
        setResult(RESULT_OK, intent);
    }

    /**
     * onTextChanged calls this when the field is emptied; it drops stale suggestions unless
     * history was the last list drawn, forces the tab when exactly one history kind is enabled,
     * and otherwise keeps the previous tabIndex. The TabHost selection itself is not changed.
     */
    public final void reloadCurrentTab() {
        if (!showingHistory && suggestionAdapter != null) {
            suggestionAdapter.clear();
            suggestionAdapter.notifyDataSetChanged();
        }
        if (historyEnabled && !bookmarkEnabled) {
            tabIndex = 0;
        } else if (!historyEnabled && bookmarkEnabled) {
            tabIndex = 1;
        }
        reloadTab(tabIndex == 0);
    }

    /**
     * Dispatches all button clicks by view id; the two list-button cases toggle one history kind
     * on or off.
     */
    public void onClick(View v) {
        Tracker tracker;
        switch (v.getId()) {
        case R.id.btnClearInput:
            queryInput.setText("");
            queryText = null;
            // Clearing the input also logs a clear event when a tracker exists; exceptions are
            // only printed.
            try {
                tracker = ((ZUMApp)getApplication()).getTracker(TrackerType.APP_TRACKER);
                if (tracker != null) {
                    EventBuilder eventBuilder = new EventBuilder();
                    eventBuilder.setCategory(getString(R.string.stats_category_newtab));
                    eventBuilder.setAction(getString(R.string.stats_action_clear_input));
                    // DORTEVIA ACTIVATION
                    
                    if(ZUMApp.dorteviaEnabled) {
                        Dortevia.logGAEvent(tracker, eventBuilder.build());
                    }
                    else {
                        tracker.send(eventBuilder.build());
                    }
                    
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case R.id.btnRemoveHistory:
            // Row buttons carry their row index as an Integer tag, and an untagged button only
            // hides the keyboard.
            Integer historyEntryIndex = (Integer)v.getTag();
            if (historyEntryIndex != null) {
                removeHistoryEntry(historyEntryIndex);
            }
            hideKeyboard();
            break;
        case R.id.btnSearch:
            submitSearch();
            hideKeyboard();
            break;
        case R.id.clearHistoryBtn:
            confirmClearList(false);
            break;
        case R.id.clearBookmarkBtn:
            confirmClearList(true);
            break;
        case R.id.btnRemoveAllHistory:
            removeHistoryEntry(-1);
            hideKeyboard();
            break;
        case R.id.clearHistoryListBtn:
            // enableHistory is the opposite of the current flag, and nothing happens if the stored
            // preference already equals it; with history on, enableHistory is false and the stored
            // true differs, so the disable dialog opens, while enabling is applied at once with a
            // refresh and a toast.
            boolean enableHistory = !historyEnabled;
            AppPreferences appPref = AppPreferences.getInstance(this);
            if (appPref.isSaveSearchHistory() != enableHistory) {
                if (!enableHistory) {
                    // The argument of confirmDisableHistory is the bookmark flag: false means
                    // history and true means visit history.
                    confirmDisableHistory(false);
                } else {
                    appPref.setSaveSearchHistory(true);
                    historyEnabled = true;
                    refreshHistory();
                    Toast.makeText(this, R.string.search_history_enabled, Toast.LENGTH_LONG).show();
                }
            }
            break;
        case R.id.clearBookmarkListBtn:
            // The same toggle for visit history, using the bookmark flag and the visit-history
            // preference.
            enableHistory = !bookmarkEnabled;
            appPref = AppPreferences.getInstance(this);
            if (appPref.isUseVisitHistory() != enableHistory) {
                if (!enableHistory) {
                    confirmDisableHistory(true);
                } else {
                    appPref.setUseVisitHistory(true);
                    bookmarkEnabled = true;
                    refreshBookmarks();
                    Toast.makeText(this, R.string.bookmark_enabled, Toast.LENGTH_LONG).show();
                }
            }
            break;
        }
    }

    /**
     * The toggle button's label follows the disabled state, and the clear-all button and its
     * delimiter become INVISIBLE, keeping their layout space, when history is disabled or the list
     * is empty.
     */
    private void setHistoryButtons(boolean historyDisabled, boolean listEmpty) {
        Button historyBtn = (Button)findViewById(R.id.clearHistoryListBtn);
        if (historyDisabled) {
            historyBtn.setText(R.string.search_history_enable_label);
        } else {
            historyBtn.setText(R.string.search_history_delete_label);
        }
        Button clearBtn = (Button)findViewById(R.id.clearHistoryBtn);
        View clearDelim = findViewById(R.id.historyList_ButtonDelim);
        if (historyDisabled || listEmpty) {
            clearBtn.setVisibility(View.INVISIBLE);
            clearDelim.setVisibility(View.INVISIBLE);
        } else {
            clearBtn.setVisibility(View.VISIBLE);
            clearDelim.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors setHistoryButtons for the visit-history tab and its own buttons and delimiter.
     */
    private void setBookmarkButtons(boolean bookmarkDisabled, boolean listEmpty) {
        Button bookmarkBtn = (Button)findViewById(R.id.clearBookmarkListBtn);
        if (bookmarkDisabled) {
            bookmarkBtn.setText(R.string.bookmark_clear_enable_label);
        } else {
            bookmarkBtn.setText(R.string.bookmark_clear_label);
        }
        Button clearBtn = (Button)findViewById(R.id.clearBookmarkBtn);
        View clearDelim = findViewById(R.id.bookmarkList_ButtonDelim);
        if (bookmarkDisabled || listEmpty) {
            clearBtn.setVisibility(View.INVISIBLE);
            clearDelim.setVisibility(View.INVISIBLE);
        } else {
            clearBtn.setVisibility(View.VISIBLE);
            clearDelim.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by the suggestion, history and visit-history lists; the visit-history list is
     * recognised by identity, and rows from any other list are read as history or suggestion rows.
     */
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        hideKeyboard();
        Bundle item = (Bundle)parent.getItemAtPosition(position);
        boolean bookmark = (parent == bookmarkView);
        if (item.getBoolean("deleteButton")) {
            confirmClearList(bookmark);
        } else {
            String input;
            int evtAction;
            if (bookmark) {
                input = item.getString("siteUrl");
                evtAction = R.string.stats_action_launch_input;
            } else {
                // The row type picks the field: 1 uses link, a missing type (default -1) uses
                // keyword and logs no event, and any other type uses title.
                int type = item.getInt("type", -1);
                if (type == 1) {
                	input = item.getString("link");
                    evtAction = R.string.stats_action_launch_url;
                } else if (type == -1) {
                	input = item.getString("keyword");
                    evtAction = -1;
                } else {
                	input = item.getString("title");
                    evtAction = R.string.stats_action_launch_title;
                }
            }
            // launchBrowser only sets the result, and finish then hands it back with no
            // transition.
            launchBrowser(input, false, evtAction);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Asks before turning off one history kind; true selects the visit-history texts and is passed
     * to the confirm listener so it acts on the same kind.
     */
    private void confirmDisableHistory(boolean bookmark) {
        int title;
        int message;
        if (bookmark) {
            title = R.string.clear_history_enable_title;
            message = R.string.history_clear_enable_prompt;
        } else {
            title = R.string.clear_history_disable_title;
            message = R.string.history_clear_disable_prompt;
        }
        Builder b = new Builder(this);
        b.setTitle(title);
        b.setMessage(message);
        b.setPositiveButton(R.string.ok_label, new HistoryDisableConfirmListener(this, bookmark));
        b.setNegativeButton(R.string.cancel_label, new HistoryDisableCancelListener(this));
        b.show();
    }

    /**
     * Asks before clearing one list; true selects the visit-history texts and is passed on to the
     * confirm listener.
     */
    private void confirmClearList(boolean bookmark) {
        int title;
        int message;
        if (bookmark) {
            title = R.string.clear_bookmark_enable_title;
            message = R.string.bookmark_clear_enable_prompt;
        } else {
            title = R.string.clear_bookmark_disable_title;
            message = R.string.bookmark_clear_disable_prompt;
        }
        Builder b = new Builder(this);
        b.setTitle(title);
        b.setMessage(message);
        b.setPositiveButton(R.string.ok_label, new ClearListConfirmListener(this, bookmark));
        b.setNegativeButton(R.string.cancel_label, new ClearListCancelListener(this));
        b.show();
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Each non-empty change strips all whitespace, stores the result in queryText, asks the shared
     * fetcher for suggestions and shows the clear button; for example typing "ne ws" requests
     * "news".
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        long now;
        boolean allCaps = false;
        if (s.length() != 0) {
            String queryText = s.toString();
            queryText = queryText.replaceAll("\\p{Space}", "");
            Log.i("Suggest", "TextChanged : " + queryText);
            now = System.currentTimeMillis();
            this.queryText = queryText;
            SuggestionFetcher.getInstance().requestSuggestions(queryText);
            lastQueryTime = now;
            searchBar.findViewById(R.id.btnClearInput).setVisibility(View.VISIBLE);
            // A query equal to www in any case, such as WWW, turns on the URI text variation when
            // that bit is not yet set.
            allCaps = "www".compareToIgnoreCase(queryText) == 0;
            int inputType = queryInput.getInputType();
            if (allCaps) {
                // Switch to URI input once "www" has been typed
                if ((inputType & 0x10) != 16) {
                    queryInput.setInputType(inputType | 0x10);
                    // The listener is removed around setText so the call does not re-enter this
                    // method; setText also replaces the shown text with the stripped query and
                    // puts the cursor at its end.
                    queryInput.removeTextChangedListener(this);
                    queryInput.setText(queryText);
                    queryInput.setSelection(queryText.length());
                    queryInput.addTextChangedListener(this);
                }
            }
        } else {
            // Inside this branch the name refers to the field, so emptying the input clears the
            // stored query before the tab lists are shown again.
            queryText = null;
            reloadCurrentTab();
            searchBar.findViewById(R.id.btnClearInput).setVisibility(View.GONE);
        }
    }

    /**
     * Keyboard actions Done, Search and Go, and any key event carrying Enter, all submit.
     */
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The method returns false, so the default editor handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            submitSearch();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        returnInput("");
        finish();
    }
    
    public boolean dispatchTouchEvent(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }
    
    /**
     * Touches on the lists, the dim view or the tab background hide the keyboard, and a touch on
     * the query field sets input mode; returning false lets the view still handle the touch, so
     * lists scroll and the field takes focus.
     */
    public boolean onTouch(View v, MotionEvent e) {
        int id = v.getId();
        if (id == R.id.suggestionList || id == R.id.historyList || id == R.id.bookmarkList) {
            hideKeyboard();
        } else if (v == queryInput) {
            inputMode = true;
        } else if (id == R.id.search_dim_view) {
            hideKeyboard();
        } else if (id == R.id.rl_tabBackground) {
            hideKeyboard();
        }
        return false;
    }

    /**
     * Every finish path, including submitSearch, item picks and back, suppresses the exit
     * animation.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public final boolean onDispatchKeyEventPreIme(KeyEvent e) {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!imm.isActive(queryInput) || e.getAction() != 1 || e.getKeyCode() != 4) {
            return false;
        }
        if (queryInput.isFocused() && !hideKeyboard()) {
            String input = queryInput.getText().toString();
            if (input == null || input.length() == 0) {
                returnInput("");
            }
            SearchFinishRunnable finishTask = new SearchFinishRunnable(this);
            new Handler().postDelayed(finishTask, 100);
        }
        return false;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
    }
    /**
     * true refreshes the history tab and false the visit-history tab.
     */
    private void reloadTab(boolean isHistoryMode) {
        if (isHistoryMode) {
            refreshHistory();
        } else {
            refreshBookmarks();
        }
    }

    /**
     * tabIndex is stored only after the reload, and reloadCurrentTab later reads it to decide
     * which tab to refresh.
     */
    public void onTabChanged(String tabId) {
        int index = Integer.parseInt(tabId);
        hideKeyboard();
        boolean isHistoryMode = (index == 0);
        reloadTab(isHistoryMode);
        tabIndex = index;
    }



    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing the search key submits the current query. The key is then still sent on to the
        // input field.
        if(keyCode == KeyEvent.KEYCODE_SEARCH) {
            submitSearch();
        }
        // When the field lacks focus it takes focus and also receives the key, so typing anywhere
        // on the screen goes into the query.
        if(queryInput.hasFocus()){
        }else{
            queryInput.requestFocus();
            queryInput.onKeyDown(keyCode, event);
        } 
        return super.onKeyDown(keyCode, event);
    }

}
