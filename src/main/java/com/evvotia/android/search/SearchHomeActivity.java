/*
 * An activity form of the search screen with the same flow as the fragment. Input text has its
 * whitespace stripped and goes to the SuggestionFetcher singleton, whose replies arrive through
 * SearchHomeHandler, and an empty field shows saved history loaded by HistoryLoadTask and then
 * cached. Submitting or tapping a row resolves the text with SuggestionFetcher.resolveInput,
 * starts ZUMBrowser and calls finish. This class overrides finish to switch the toolbar icon to a
 * burger and post a PendingTransitionRunnable 200 ms later, while finishNow and superFinish close
 * directly. History rows can be deleted singly or all together through HistoryManager, and leaving
 * without a search reports an empty 'input' result.
 */
package com.evvotia.android.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evvotia.android.search.base.BaseActivity;
import com.evvotia.android.widget.KCLinearLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

import unnamed.NavIconDrawable;
import unnamed.AppPreferences;
import unnamed.SearchHomeFinishRunnable;
import unnamed.HistoryLoadTask;
import unnamed.HistoryManager;
import unnamed.IconStyle;
import unnamed.NavIconState;
import unnamed.PendingTransitionRunnable;
import unnamed.SearchHomeAdapter;
import unnamed.SearchHomeHandler;
import unnamed.OnDispatchKeyEventPreImeListener;
import unnamed.SearchTarget;
import unnamed.SuggestionAdapter;
import unnamed.SuggestionFetcher;

/**
 * Serves as its own views' listener; onClick and onTouch switch on view ids to tell sources apart.
 */
public class SearchHomeActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
  View.OnFocusChangeListener, View.OnTouchListener, AdapterView.OnItemClickListener, TabHost.OnTabChangeListener, EditText.OnEditorActionListener, OnDispatchKeyEventPreImeListener {

  /**
   * Menu resource last inflated, compared in onTextChanged so the menu is rebuilt only when
   * emptiness flips.
   */
  private int menuRes;
  /**
   * Comes from the 'inputMode' extra and turns true when the field is touched; if true at creation
   * the field takes focus.
   */
  private boolean inputMode;
  public EditText searchInput;
  public ListView resultList;

  public SuggestionAdapter adapter = null;
  public String query;
  private ArrayList<Bundle> history;
  public boolean fromHistory;
  private boolean historyEnabled;
  /**
   * Time in milliseconds of the last non-empty text change.
   */
  private long lastChangeTime;
  /**
   * Toolbar navigation drawable, an arrow while open and a burger once finish is called.
   */
  private NavIconDrawable navIcon;

  /**
   * Comes from the 'localRequest' extra, default true.
   */
  private boolean localRequest;

  /**
   * Closes through superFinish, skipping the delayed finish override.
   */
  public static void finishNow(SearchHomeActivity activity) {
    activity.superFinish();
  }

  /**
   * Lets code outside this class reach the private populateList.
   */
  public static void applyList(SearchHomeActivity activity, ArrayList list, boolean fromHistory) {
    activity.populateList(list, fromHistory);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @SuppressLint("NewApi")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    Intent intent = getIntent();
    String input = intent.getStringExtra("inputText");
    this.inputMode = intent.getBooleanExtra("inputMode", false);
    intent.getBooleanExtra("fullscreen", false);
    this.localRequest = intent.getBooleanExtra("localRequest", true);
    AppPreferences appPreferences = AppPreferences.getInstance(this.getApplicationContext());
    this.historyEnabled = appPreferences.isSaveSearchHistory();
    super.onCreate(savedInstanceState);

    LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
    ViewGroup rootView = (ViewGroup)layoutInflater.inflate(R.layout.activity_home_with_header, (ViewGroup)null, false);
    // Touches on the root reach onTouch, and the root, a KCLinearLayout, hands key events to
    // onDispatchKeyEventPreIme.
    rootView.setOnTouchListener(this);
    ((KCLinearLayout)rootView).setDispatchKeyEventPreImeListener(this);

    setContentView(rootView);

    intent.getBooleanExtra("showVisitHistory", false);
    Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
    try {
      // Writes Toolbar's private mButtonGravity by reflection to center its buttons vertically; a
      // failure only prints a trace.
      Field buttonGravity = Toolbar.class.getDeclaredField("mButtonGravity");
      buttonGravity.setAccessible(true);
      buttonGravity.setInt(toolbar, Gravity.CENTER_VERTICAL);
    } catch(Exception e) { e.printStackTrace(); }
    if (toolbar != null) {
      setSupportActionBar(toolbar);
    }

    // Navigation icon drawn in the THIN style and set to an arrow while the screen is open.
    navIcon = new NavIconDrawable(this, 0xFF1681F8, IconStyle.THIN);
    toolbar.setNavigationIcon(navIcon);
    navIcon.setState(NavIconState.ARROW);

    searchInput = (EditText)findViewById(R.id.search_input);
    // A non-empty 'inputText' extra pre-fills the field fully selected; listeners are attached
    // afterwards, so this does not request suggestions.
    if(!((input == null) || (input.length() == 0))) {
      searchInput.setText(input);
      searchInput.setSelection(0, input.length());
    }

    searchInput.addTextChangedListener(this);
    searchInput.setOnFocusChangeListener(this);
    searchInput.setOnEditorActionListener(this);

    resultList = (ListView)rootView.findViewById(R.id.search_result_list);
    resultList.setOnItemClickListener(this);
    resultList.setOnTouchListener(this);

    // History is shown before any typing when enabled; the field takes focus only in input mode.
    this.loadHistory();
    if(this.inputMode) {
      searchInput.requestFocus();
    }

    SuggestionFetcher suggestionFetcher = SuggestionFetcher.getInstance();
    // Takes over the shared fetcher's single handler; onDestroy clears it while it is still
    // this one.
    suggestionFetcher.handler = handler;
  }

  /**
   * Receives suggestion replies from SuggestionFetcher for this activity.
   */
  Handler handler = new SearchHomeHandler(this);

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuInflater = getMenuInflater();
    String query = this.searchInput.getText().toString();
    // Empty text picks search_default, any text search_content.
    this.menuRes = (query != null) && (query.length() != 0) ? R.menu.search_content : R.menu.search_default;
    menuInflater.inflate(this.menuRes, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    SuggestionFetcher suggestionFetcher = SuggestionFetcher.getInstance();
    // Clears and cancels only while the fetcher still holds this activity's handler, leaving a
    // newer screen's handler in place.
    if (suggestionFetcher.handler == handler) {
      suggestionFetcher.handler = null;
      suggestionFetcher.cancelRequests();
    }
    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem menuItem) {
    // Voice, clear and home return true without calling super; home closes through the delayed
    // finish.
    boolean retVal = true;
    if (menuItem.getItemId() == R.id.search_speak) {
      startVoiceSearch(this);
    } else if (menuItem.getItemId() == R.id.search_clear_input) {
      this.clearInput();
    } else if (menuItem.getItemId() == android.R.id.home) {
      finish();
    } else {
      retVal = super.onOptionsItemSelected(menuItem);
    }
    return retVal;
  }

  /**
   * Sets RESULT_OK with the text as 'input' and forceSearch false; callers here pass an empty
   * string when leaving without a search.
   */
  private void setResultQuery(final String query) {
    Intent intent = new Intent();
    intent.putExtra("input", query);
    intent.putExtra("forceSearch", false);
    setResult(RESULT_OK, intent);
  }

  /**
   * A null or empty list leaves the list untouched. Only history lists (holdHistory true) are
   * cached, so later loadHistory calls reuse them without another task.
   */
  private void populateList(final ArrayList<Bundle> history, final boolean holdHistory) {
    this.fromHistory = holdHistory;
    int historySize = history != null ? history.size() : 0;
    if(historySize != 0) {
      SearchHomeAdapter historyAdapter = new SearchHomeAdapter(this, this, history, !holdHistory);
      if(holdHistory) {
        this.history = history;
      }

      this.resultList.setAdapter(historyAdapter);
      historyAdapter.isEmpty();
    }
  }

  /**
   * Index -1 clears the adapter and all stored history; any other index removes that row and its
   * keyword, e.g. a row holding 'cats' removes 'cats' from HistoryManager. A null row at the index
   * returns before any refresh.
   */
  public final void removeHistory(int index) {
    HistoryManager historyManager = HistoryManager.peekInstance();
    SuggestionAdapter adapter = (SuggestionAdapter) resultList.getAdapter();
    if(index != -1) {
      Bundle historyItem = (Bundle)adapter.getItem(index);
      if(historyItem == null) {
        return;
      }
      adapter.remove(historyItem);
      historyManager.removeKeyword(historyItem.getString("keyword"));
      if(adapter.getCount() == 0) {
        adapter.clear();
      }
    } else {
      if(adapter != null) {
        adapter.clear();
      }
      historyManager.clearSearchHistory();
    }

    if(adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Opens the trimmed field text and closes the screen; an empty field opens base_search_url.
   */
  private void submitSearch() {
    String query = this.searchInput.getText().toString();
    this.hideKeyboard();
    this.openUrl(query != null ? query.trim() : query);
    this.finish();
  }

  /**
   * Unlike the fragment it logs no analytics event and passes localRequest false; null or empty
   * input opens base_search_url unchanged.
   */
  private void openUrl(final String url) {
    String finalUrl = getString(R.string.base_search_url);
    if((url != null) && (url.length() > 0)) {
      AppPreferences preferences = AppPreferences.getInstance(getApplicationContext());
      SearchTarget target = SuggestionFetcher.resolveInput(url, preferences != null ? preferences.isSaveSearchHistory() : false);
      finalUrl = target.url;
    }

    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(finalUrl));
    intent.setClass(this.getApplicationContext(), ZUMBrowser.class);
    intent.putExtra("localRequest", false);
    intent.putExtra("goBackToZumMain", false);
    startActivity(intent);
  }

  /**
   * The adapter is cleared only when the list is not showing history; history is then loaded, or
   * reshown from the cache.
   */
  public final void reload() {
    if(!(this.fromHistory) && (this.adapter != null)) {
      this.adapter.clear();
      this.adapter.notifyDataSetChanged();
    }

    this.loadHistory();
  }

  private void clearInput() {
    this.searchInput.setText("");
    this.query = null;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_go: {
        submitSearch();
        hideKeyboard();
        break;
      }
      case R.id.btn_delete: {
        // The delete button's tag carries its row position; with no tag only the keyboard is
        // hidden.
        Integer index = (Integer)view.getTag();
        if(index != null) {
          removeHistory(index.intValue());
        }
        hideKeyboard();
        break;
      }
      case R.id.btn_clearAll: {
        removeHistory(-1);
        hideKeyboard();
        break;
      }
      case R.id.search_input_clear: {
        this.clearInput();
        break;
      }
    }
  }

  @Override
  public void onItemClick(final AdapterView<?> adapterView, View view, int index, long id) {
    this.hideKeyboard();
    Bundle item = (Bundle)adapterView.getItemAtPosition(index);
    // Rows flagged deleteButton are ignored; type 1 opens 'link', any other set type 'title', and
    // untyped history rows 'keyword'.
    if(!(item.getBoolean("deleteButton"))) {
      String url;
      int type = item.getInt("type", -1);
      if(type == 1) {
        url = item.getString("link");
      } else if(type != -1) {
        url = item.getString("title");
      } else {
        url = item.getString("keyword");
      }

      openUrl(url);
      finish();
      // Zero resources mean no transition animation for the close.
      this.overridePendingTransition(0, 0);
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    if (s.length() == 0) {
      this.query = null;
      this.reload();
      if (this.menuRes != R.menu.search_default) {
        supportInvalidateOptionsMenu();
      }
      return;
    }
    // Every whitespace character is removed, e.g. 'new york' becomes 'newyork'.
    String searchQuery = s.toString().replaceAll("\\p{Space}", "");
    Log.i("Suggest", "TextChanged : " + searchQuery);
    // The timestamp is taken before the request and stored after it.
    long ts = System.currentTimeMillis();
    this.query = searchQuery;
    SuggestionFetcher.getInstance().requestSuggestions(searchQuery);
    this.lastChangeTime = ts;
    if (this.menuRes != R.menu.search_content) {
      supportInvalidateOptionsMenu();
    }

    // Exactly 'www' in any case switches to URI input once; the listener is removed around setText
    // so the rewrite does not re-enter this method.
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
  public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
    // Returning false lets the editor run its default handling as well.
    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO || (event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
      this.submitSearch();
    }
    return false;
  }

  @Override
  public void onBackPressed() {
    // Reports an empty result, then closes through the delayed finish.
    this.setResultQuery("");
    this.finish();
  }

  @Override
  public boolean dispatchTouchEvent(final MotionEvent motionEvent) {
    return super.dispatchTouchEvent(motionEvent);
  }

  /**
   * Returns false in every case so the touched view still handles the event.
   */
  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    int id = view.getId();
    switch(id) {
      case R.id.scroll_mainContainer: {
        hideKeyboard();
        break;
      }
      case R.id.search_input_container:{
        hideKeyboard();
        break;
      }
      default: {
        if(view == this.searchInput) {
          // Touching the field puts the screen in input mode.
          this.inputMode = true;
        } else if(id == R.id.search_result_list) {
          hideKeyboard();
        }
      }
    }
    return false;
  }

  @Override
  public void finish() {
    // Does not call super.finish: it sets the icon to a burger and posts PendingTransitionRunnable
    // on the result list after 200 ms.
    this.navIcon.setState(NavIconState.BURGER);
    this.resultList.postDelayed(new PendingTransitionRunnable(this), 200);
  }

  @Override
  public final boolean onDispatchKeyEventPreIme(KeyEvent event) {
    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
    // When the keyboard was already hidden, the back press closes the screen after 100 ms.
    if((imm.isActive(this.searchInput)) && (event.getAction() == KeyEvent.ACTION_UP) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
      boolean focused = this.searchInput.isFocused();
      if((focused) && !this.hideKeyboard()) {
        // An empty field reports an empty result before the delayed close.
        String query = this.searchInput.getText().toString();
        if(query == null || query.length() == 0) {
          this.setResultQuery("");
        }

        (new Handler()).postDelayed(new SearchHomeFinishRunnable(this), 100L);
      }
    }
    // Returns false so the key event continues normal dispatch in every case.
    return false;
  }

  @Override
  public void onFocusChange(View view, boolean focus) {
    view.getId();
  }

  /**
   * When enabled, with no cached list it runs HistoryLoadTask, otherwise it reshows the cached
   * history list.
   */
  private void loadHistory() {
    int historySize = history != null ? history.size() : 0;
    if(historyEnabled) {
      if(history == null) {
        new HistoryLoadTask(this, (byte)0).execute(new Boolean[]{Boolean.TRUE});
      } else {
        this.populateList(history, true);
      }
    }
  }

  @Override
  public void onTabChanged(final String tabId) {
    hideKeyboard();
    loadHistory();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The search key triggers a search.
    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
      submitSearch();
    }

    // A key pressed while the field lacks focus moves focus there and forwards the key, so typing
    // goes into the field; this also runs after a search key press.
    if (!((EditText)searchInput).hasFocus()) {
      this.searchInput.requestFocus();
      this.searchInput.onKeyDown(keyCode, event);
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a successful result for request code 1000 is handled: the first recognizer result fills
    // the field fully selected, going through onTextChanged like typing.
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

  // Bypasses the animated finish() override.
  private void superFinish() {
    super.finish();
  }
}
