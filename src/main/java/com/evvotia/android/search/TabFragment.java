/*
 * Shows the open browser tabs in a full-screen dialog: a horizontal list of tab views, a new-tab
 * view, tab counters, and a search box backed by a child fragment. The owner must assign
 * tabManager and tabListener before the view is created, because onCreateView, onResume and
 * closeTab all read them; context comes from onAttach and is used in onCreate. A tab view dragged
 * mostly vertically fades and follows the finger, and it is closed on release if it moved far or
 * fast enough. A tap selects that tab and dismisses the dialog. Adapter positions run one ahead of
 * tab manager positions, so each conversion adds or subtracts one.
 */
package com.evvotia.android.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.BackKeyListener;
import unnamed.BrowserTab;
import unnamed.TabSwitcherCancelListener;
import unnamed.NewTabClickListener;
import unnamed.DisplayUtils;
import unnamed.InitialScrollListener;
import unnamed.OutsideTouchListener;
import unnamed.PagerScrollListener;
import unnamed.SearchTabAdapter;
import unnamed.ShowSearchTouchListener;
import unnamed.TabLayoutManager;
import unnamed.TabManager;
import unnamed.TabFragmentCallbacks;

public class TabFragment extends DialogFragment implements View.OnTouchListener {
    private Context context;
    public TabFragmentCallbacks tabListener;
    private TabLayoutManager layoutManager;
    public SearchTabAdapter tabAdapter;
    private RecyclerView.OnScrollListener scrollListener = new PagerScrollListener(this);
    private ViewTreeObserver layoutObserver;
    /**
     * Adapter position of the current tab, which is one more than its tab manager position.
     */
    private int currentTab;
    /**
     * Pixel offset used with currentTab when a later resume scrolls back; reset() zeroes it.
     */
    private int scrollOffset;
    public TabManager tabManager;
    private TextView tabCountText;
    private TextView currentIndexText;
    private TextView totalCountText;
    private View newTabView;
    private TabRecyclerView tabList;
    private RelativeLayout rootLayout;
    private EditText searchInput;
    private FrameLayout searchContainer;
    private InputMethodManager inputMethodManager;
    private SearchFragment searchFragment;
    /**
     * Touch states for onTouch. HOLD_OFF ignores moves until the next release. CLICK is a press
     * not yet classed as a drag. SCROLL is a vertical drag of one tab view.
     */
    private static final int STATE_HOLD_OFF = 30;
    private static final int STATE_CLICK = 32;
    private static final int STATE_SCROLL = 31;
    private int touchState;
    private int downRawX;
    private int downRawY;
    private int deltaX;
    private int deltaY;
    private VelocityTracker velocityTracker;
    /**
     * Half the platform touch slop, in pixels, compared against raw move distances.
     */
    private double touchSlop;
    private Toolbar toolbar;
    private View cancelView, firstVisibleView;
    /**
     * Set when closeTab removed the current tab. onCancel then reports the new current tab, and
     * dismiss clears the flag.
     */
    public boolean currentTabChanged;
    private int firstVisibleHiddenWidth;
    private int firstVisiblePosition;

    /**
     * These static accessors expose private fields to any code that holds the fragment instance.
     */
    public static TabRecyclerView getTabList(TabFragment f) {
        return f.tabList;
    }

    public static int getScrollOffset(TabFragment f) {
        return f.scrollOffset;
    }

    public static void setScrollOffset(TabFragment f, int offset) {
        f.scrollOffset = offset;
    }

    public static TabLayoutManager getLayoutManager(TabFragment f) {
        return f.layoutManager;
    }

    public static int getCurrentTab(TabFragment f) {
        return f.currentTab;
    }

    public static void setCurrentTab(TabFragment f, int position) {
        f.currentTab = position;
    }

    public static int getFirstVisiblePosition(TabFragment f) {
        return f.firstVisiblePosition;
    }

    public static void setFirstVisiblePosition(TabFragment f, int position) {
        f.firstVisiblePosition = position;
    }

    public static View getFirstVisibleView(TabFragment f) {
        return f.firstVisibleView;
    }

    public static void setFirstVisibleView(TabFragment f, View view) {
        f.firstVisibleView = view;
    }

    public static int getFirstVisibleHiddenWidth(TabFragment f) {
        return f.firstVisibleHiddenWidth;
    }

    public static void setFirstVisibleHiddenWidth(TabFragment f, int width) {
        f.firstVisibleHiddenWidth = width;
    }

    public static FrameLayout getSearchContainer(TabFragment f) {
        return f.searchContainer;
    }

    public static SearchFragment getSearchFragment(TabFragment f) {
        return f.searchFragment;
    }

    public static boolean isCurrentTabChanged(TabFragment f) {
        return f.currentTabChanged;
    }

    public static TabFragmentCallbacks getTabListener(TabFragment f) {
        return f.tabListener;
    }

    public static TabManager getTabManager(TabFragment f) {
        return f.tabManager;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.LightTheme_TabDialog);
        setCancelable(false);

        // Needs the context stored in onAttach, which runs before onCreate.
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        ViewConfiguration viewConfig = ViewConfiguration.get(context);
        // Halving makes a drag leave the click state sooner; for example, a scaled slop of 16 px
        // gives 8.
        touchSlop = viewConfig.getScaledTouchSlop() * 0.5;
    }

    @Override
    public void onResume() {
        super.onResume();

        getDialog().setOnKeyListener(new BackKeyListener(this));

        // Converts the current tab's manager position to an adapter position. For example, manager
        // position 2 highlights adapter item 3.
        currentTab = tabManager.positionOf(tabManager.getCurrentTabId()) + 1;
        tabAdapter.clearHighlight();
        tabAdapter.highlightPosition(currentTab);

        // On the first resume after creation or reset(), an InitialScrollListener is registered
        // for the list's next global layout. Later resumes restore the layout manager's saved
        // state and scroll back to currentTab at scrollOffset.
        if (layoutObserver == null) {
            layoutObserver = tabList.getViewTreeObserver();
            if (layoutObserver.isAlive()) {
                layoutObserver.addOnGlobalLayoutListener(new InitialScrollListener(this));
            }
        } else {
            layoutManager.onRestoreInstanceState(layoutManager.savedState);
            layoutManager.scrollToPositionWithOffset(currentTab, scrollOffset);
        }
    }

    /**
     * Sends the next onResume down the first-layout path with a zero offset.
     * onConfigurationChanged calls it before asking the listener to refresh the tabs.
     */
    public final void reset() {
        layoutObserver = null;
        scrollOffset = 0;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
       /* If search is showing, cancel it. Otherwise dismiss right away. */
        if (isSearchShowing()) {
            hideSearch();
        } else {
            /* Switch to the current tab if we deleted it. */
            if (currentTabChanged) {
                // Passes the current tab's manager position, which closeTab already moved to a
                // surviving tab.
                tabListener.onTabSelected(tabManager.positionOf(tabManager.getCurrentTabId()));
            }
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int tabLayout, orientation;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Rotation 0 or 180 uses the portrait layout and any other rotation uses the landscape
        // one. The chosen orientation also sets the adapter mode at the end.
        if (display.getRotation() == Surface.ROTATION_0 || display.getRotation() == Surface.ROTATION_180) {
            tabLayout = R.layout.tab_list_layout_portrait;
            orientation = Configuration.ORIENTATION_PORTRAIT;
        } else {
            tabLayout = R.layout.tab_list_layout_landscape;
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }

        View rootView = inflater.inflate(tabLayout, null);

        tabList = (TabRecyclerView) rootView.findViewById(R.id.tabList);

        layoutManager = new TabLayoutManager(this, context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabList.setLayoutManager(layoutManager);

        tabAdapter = new SearchTabAdapter(this, context, tabManager);
        tabList.setAdapter(tabAdapter);

        tabList.addOnScrollListener(scrollListener);
        tabList.setScrollEnabled(true);

        /* tab list height: half of the display height plus 24dp */
        int displayHeight = DisplayUtils.getDisplayHeight(context);
        // For example, a 1920 px display where 24dp converts to 72 px gives 960 + 72 = 1032 px.
        int tabListHeight = displayHeight / 2 + DisplayUtils.dpToPx(24, context);
        tabList.getLayoutParams().height = tabListHeight;

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.tabFragmentContainer);

        searchInput = (EditText) rootView.findViewById(R.id.tabFragmentSearch);
        searchContainer = (FrameLayout) rootView.findViewById(R.id.tabFragmentSearchContainer);

        // The search fragment receives the search box and a reference back to this fragment before
        // it is ever shown.
        searchFragment = new SearchFragment();
        searchFragment.searchInput = searchInput;
        searchFragment.tabFragment = this;

        toolbar = (Toolbar) rootView.findViewById(R.id.tabBar2);

        cancelView = rootView.findViewById(R.id.tabFragmentCancel);

        tabCountText = (TextView) rootView.findViewById(R.id.toolbarTabCount);
        currentIndexText = (TextView) rootView.findViewById(R.id.tabFragmentCurrentIndex);
        totalCountText = (TextView) rootView.findViewById(R.id.tabFragmentCount);

        newTabView = rootView.findViewById(R.id.tabFragmentHeader);


        rootLayout.setOnTouchListener(new OutsideTouchListener(this));
        searchInput.setOnTouchListener(new ShowSearchTouchListener(this));

        /* show our own version of the toolbar here */
        toolbar.inflateMenu(R.menu.menu_tab_bar);
        // The menu is inflated first, so the listener's setup sees its items.
        tabListener.setupToolbar(toolbar);

        cancelView.setOnClickListener(new TabSwitcherCancelListener(this));
        newTabView.setOnClickListener(new NewTabClickListener(this));

        // Must come after the three counter views are found, because updateCounters writes to
        // them.
        updateCounters();

        // The adapter takes mode 1 for landscape.
        tabAdapter.mode = orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        reset();
        tabListener.refreshTabs();
    }

    /**
     * Writes the open tab count to both count views and the current tab's one-based index. For
     * example, the third of five tabs shows 3 and 5.
     */
    public final void updateCounters() {
        int openTabs = tabManager.openTabs.size();
        tabCountText.setText("" + openTabs);
        currentIndexText.setText("" + (tabManager.indexOf(tabManager.getCurrentTabId()) + 1));
        totalCountText.setText("" + openTabs);
    }

    /**
     * Takes a tab manager position, not an adapter position. When more than one tab is open and
     * the closed tab is current, the replacement is picked before removal shifts positions: the
     * next tab if one exists, otherwise the previous one. For example, with three tabs, closing
     * current position 2 picks position 1, and closing position 0 picks position 1. Closing a tab
     * that is not current leaves the selection alone.
     */
    public final void closeTab(int position) {
        /* if this is the current tab, make sure that we select another */
        BrowserTab newTab = null;
        if (tabManager.openTabs.size() > 1 && position == tabManager.positionOf(tabManager.getCurrentTabId())) {
            currentTabChanged = true;
            if (tabManager.openTabs.size() > (position + 1)) {
                newTab = tabManager.getTab(position + 1);
            } else {
                newTab = tabManager.getTab(position - 1);
            }
        }

        tabManager.removeTab(tabManager.getTab(position));
        /* select the new tab after removing the old one */
        if (newTab != null) {
            tabManager.selectTab(newTab);
        }

        // Rebinds the whole list and the counters before the listener hears of the close.
        tabAdapter.notifyDataSetChanged();
        updateCounters();

        tabListener.onTabClosed();
    }

    /**
     * True only while the child back stack holds exactly one entry. hideSearch pops that entry by
     * the name tab_search.
     */
    public final boolean isSearchShowing() {
        return getChildFragmentManager().getBackStackEntryCount() == 1;
    }

    public final void hideSearch() {
        /* dismiss the search fragment */
        getChildFragmentManager().popBackStackImmediate("tab_search", FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // Clears the query, moves focus from the box to the root layout, and hides the keyboard
        // tied to the search box's window.
        searchInput.setText("");
        rootLayout.requestFocus();
        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    @Override
    public boolean onTouch(final View draggedTab, MotionEvent event) {
        boolean consume = false;
        // A touch while search is shown only closes search. HOLD_OFF then ignores the rest of the
        // gesture's moves, and its release resets the state to CLICK without selecting a tab.
        if (isSearchShowing()) {
            BrowserTab.setNewTabRequested(false);
            hideSearch();
            touchState = STATE_HOLD_OFF;
        } else {
            try {
                // The tracker is obtained on the first touch and kept for later gestures.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }

                velocityTracker.addMovement(event);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchState = STATE_CLICK;
                        // Raw screen coordinates keep the deltas correct while the view itself is
                        // being translated.
                        downRawX = (int) event.getRawX();
                        downRawY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchState != STATE_HOLD_OFF) {
                            deltaX = (int) event.getRawX() - downRawX;
                            deltaY = (int) event.getRawY() - downRawY;
                            if (touchState == STATE_CLICK) {
                                /* a mostly horizontal move beyond tolerance is consumed as is */
                                if (Math.abs(deltaX) <= touchSlop || Math.abs((float) deltaY / (float) deltaX) > 0.6) {
                                    /* the move was beyond tolerance level, stop the list scroll and mark as a slide */
                                    if (Math.abs(deltaY) > touchSlop && Math.abs((float) deltaY / (float) deltaX) >= 1.2) {
                                        tabList.setScrollEnabled(false);
                                        touchState = STATE_SCROLL;
                                    } else {
                                        /* the move was within tolerance, we can still treat it as a click */
                                        break;
                                    }
                                }
                            } else if (touchState == STATE_SCROLL) {
                           /* this is an up/down slide, animate the view */
                                float alpha = 1 - (float) Math.abs(deltaY) / draggedTab.getHeight();
                                if (alpha < 0) {
                                    alpha = 0;
                                }

                                draggedTab.setAlpha(alpha);
                                draggedTab.setTranslationY(deltaY);
                            }

                            consume = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Every release turns list scrolling back on, undoing the disable from a
                        // drag.
                        tabList.setScrollEnabled(true);
                        if (touchState == STATE_HOLD_OFF) {
                            touchState = STATE_CLICK;
                        } else if (touchState == STATE_SCROLL) {
                            // A units value of 1 gives pixels per millisecond. The velocity test
                            // only counts downward flings faster than 2 px/ms, while the distance
                            // test works in both directions. For example, with a 300 px view,
                            // dy=-120 closes the tab (120 > 100), while dy=60 at 1.5 px/ms
                            // animates back over 150 ms. A last remaining tab is never closed.
                            velocityTracker.computeCurrentVelocity(1);
                            float velocityY = velocityTracker.getYVelocity();
                            if ((Math.abs(deltaY) > (draggedTab.getHeight() / 3) || velocityY > 2)
                                    && tabManager.openTabs.size() != 1) {
                                int adapterPosition = tabList.getChildAdapterPosition(draggedTab);
                                // The adapter position minus one gives the tab manager position
                                // closeTab expects. The view is left transparent with its offset
                                // cleared.
                                closeTab(adapterPosition - 1);
                                draggedTab.setAlpha(0);
                                draggedTab.setTranslationY(0);
                                velocityTracker.clear();
                            } else {
                                draggedTab.animate().alpha(1).translationY(0).setInterpolator(new LinearInterpolator()).
                                        setDuration(150);
                                velocityTracker.clear();
                            }
                            consume = true;
                        } else {
                            // A release still in the click state converts the view's adapter
                            // position to a manager position, selects that tab and dismisses the
                            // dialog.
                            int tabPosition = tabList.getChildAdapterPosition(draggedTab) - 1;
                            tabListener.onTabSelected(tabPosition);
                            dismiss();
                        }
                        break;
                }
            } catch (Exception ex) {
            }
        }

        return consume;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Clears any typed query when the dialog leaves the screen; the check covers a view that
        // was never created.
        if (searchInput != null) {
            searchInput.setText("");
        }

        super.onStop();
    }

    @Override
    public void dismiss() {
        // Clears the flag and notifies the listener before the dialog itself closes.
        currentTabChanged = false;
        tabListener.onTabsDismissed();
        super.dismiss();
    }

    @Override
    public void onDestroy() {
        // Drops the list's views and the adapter and layout manager. The null check covers the
        // case where no view was ever created.
        if (tabList != null) {
            tabList.clearFocus();
            tabList.removeAllViews();
            tabList = null;
        }

        tabAdapter = null;
        layoutManager = null;

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
