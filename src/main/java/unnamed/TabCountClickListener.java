/*
 * Opens the tab page when the tab count is clicked. It closes the drawer, refreshes the current
 * tab's thumbnail, shows the tab fragment under the "tab" tag, pauses the web view and logs a
 * toolbar analytics event. MainTabCallbacks.onTabsDismissed resumes the web view later.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.analytics.Tracker;
import com.dortevia.sdk.Dortevia;
import com.evvotia.android.search.R;
import com.evvotia.android.search.ZUMApp;
import com.evvotia.android.search.ZUMMain;

/** OnClickListener that shows the tabs menu page and related bookkeeping. */
public final class TabCountClickListener implements View.OnClickListener
{
    final ZUMMain main;

    public TabCountClickListener(ZUMMain activity)
    {
      main = activity;
    }

    @Override
    public final void onClick(View view)
    {
      ZUMMain.getDrawerLayout(main).closeDrawer(ZUMMain.getDrawerContainer(main));

      // Returns early when the fragment is visible or already registered under "tab", for example
      // after show was called but before it appeared. This keeps the same fragment from being
      // added twice.
      if (main.tabFragment.isVisible() || main.getSupportFragmentManager().findFragmentByTag(
          "tab") != null)
      {
        return;
      }

      BrowserTab tab = main.tabManager.getCurrentTab();
      if (tab != null)
      {
        // A fresh capture of the main tab is copied to the current tab, so the tab page shows an
        // up-to-date preview.
        main.captureTabThumbnail();
        tab.setThumbnail(main.mainTab.getThumbnail());
      }

      main.tabFragment.show(main.getSupportFragmentManager(), "tab");

      // The web view pauses while the tab page covers it.
      main.getWebView().onPause();

      try
      {
        Tracker tracker = ((ZUMApp)(main.getApplication())).getTracker(TrackerType.APP_TRACKER);
        if (tracker != null)
        {
          EventBuilder eventBuilder = new EventBuilder();

          eventBuilder.setCategory(main.getString(R.string.ga_category_toolbar));
          eventBuilder.setAction(main.getString(R.string.ga_action_menu_tabs));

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
  }
