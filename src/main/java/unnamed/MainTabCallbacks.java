/*
 * Carries out the tab page's callbacks for the main activity: opening, selecting, closing and
 * dismissing tabs, and redrawing the tab page. Selecting a tab makes it current in the tab
 * manager. A URL that matches the home pattern is loaded into the reattached main tab, and any
 * other URL is handed to the ZUMBrowser activity. Closing a tab only logs an analytics event here.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.Toolbar;

import com.google.android.gms.analytics.Tracker;
import com.dortevia.sdk.Dortevia;
import com.evvotia.android.search.R;
import com.evvotia.android.search.ZUMApp;
import com.evvotia.android.search.ZUMBrowser;
import com.evvotia.android.search.ZUMMain;

public final class MainTabCallbacks implements TabFragmentCallbacks
{
    final ZUMMain main;

    public MainTabCallbacks(ZUMMain activity)
    {
      main = activity;
    }

    @Override
    public final void setupToolbar(Toolbar toolbar)
    {
      // The activity itself receives the toolbar's menu item clicks.
      toolbar.setOnMenuItemClickListener(main);
    }

    @Override
    public final void onNewTab()
    {
      // Order matters: the tab is opened, the main tab view is attached, and only then is the
      // homepage loaded into it.
      ZUMMain.openNewTab(main);
      ZUMMain.attachTab(main, main.mainTab);
      main.loadUrl(main.getString(R.string.homepage_url));
    }

    @Override
    public final void onTabClosed()
    {
      try
      {
        Tracker tracker = ((ZUMApp)(main.getApplication())).getTracker(TrackerType.APP_TRACKER);
        if (tracker != null)
        {
          EventBuilder eventBuilder = new EventBuilder();

          eventBuilder.setCategory(main.getString(R.string.ga_category_toolbar));
          eventBuilder.setAction(main.getString(R.string.ga_action_menu_close_tab));

          if (ZUMApp.dorteviaEnabled)
          {
            Dortevia.logGAEvent(tracker, eventBuilder.build());
          }
          else
          {
            tracker.send(eventBuilder.build());
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }

    @Override
    public final void onTabSelected(int tabIndex)
    {
      ZUMMain.getTabManager(main).setCurrentTab(ZUMMain.getTabManager(main).getTab(tabIndex));
      BrowserTab tab = ZUMMain.getTabManager(main).getCurrentTab();
      String url = null;
      if (tab != null)
      {
        url = tab.getUrl();
      }

      // Falls back to homepage_url when the tab has no URL, when its URL is the initial
      // placeholder, or when its tabState is 1515. Example: a tab whose getUrl() returns null ends
      // up with homepage_url, which then matches against the home pattern below.
      if (url == null || url.equals(main.getString(R.string.initial_url)) || ((tab != null) && (tab
                .tabState == 1515)))
      {
        url = main.getString(R.string.homepage_url);
      }

      // matches() needs the whole URL to fit the pattern. Home URLs stay in this activity, and
      // every other URL goes to ZUMBrowser.
      if (url.matches(ZUMMain.getHomeUrlPattern(main)))
      {
        ZUMMain.attachTab(main, main.mainTab);
        main.loadUrl(url);
      }
      else
      {
        // A tab in state 1518 is moved to 1515 before the hand-off. The next time this tab is
        // selected, the check above sends it to the homepage.
        if ((tab != null) && (tab.tabState == 1518))
        {
          tab.setTabState(1515);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(main.getApplicationContext(), ZUMBrowser.class);
        intent.putExtra("goBackToZumMain", ZUMMain.isLocalRequest(main));

        ZUMMain.resetCleanupFlag(main);
        // Started for a result under request code 1005, after the activity's cleanup flag is
        // reset.
        main.startActivityForResult(intent, 1005);
      }
    }

    @Override
    public final void onTabsDismissed()
    {
      // TabCountClickListener pauses the web view when it shows the tab page, so it is resumed
      // here when the page is dismissed.
      main.getWebView().onResume();

      // The tab count label shows the size of the manager's openTabs list as text.
      ZUMMain.getTabCountText(main).setText(ZUMMain
                                            .getTabManager(main).openTabs.size() + "");
    }

    @Override
    public final void refreshTabs()
    {
      try
      {
        // When the state-saved flag is set, the flag is cleared and the redraw is put off 500
        // ms; otherwise the page is dismissed and shown again at once.
        if (ZUMMain.isStateSaved(main))
        {
          ZUMMain.clearStateSaved(main);
          // new Handler() binds to the calling thread's looper. On a thread without one the
          // constructor throws, and the catch below drops the refresh.
          Handler handler = new Handler();
          Runnable invokingRunnable = new TabPageReshowRunnable(this);

          handler.postDelayed(invokingRunnable, 500L);
        }
        else
        {
          // Dismissing and showing again under the "tag" tab redraws the page at once.
          // TabCountClickListener checks this same tag.
          ZUMMain.getTabFragment(main).dismiss();
          ZUMMain.getTabFragment(main).show(main.getSupportFragmentManager(), "tab");
        }
      }
      catch (Exception ignore)
      {
      }
    }
  }
