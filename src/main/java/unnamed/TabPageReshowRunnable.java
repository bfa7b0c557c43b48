/*
 * MainTabCallbacks.refreshTabs posts this 500 ms later when the activity's state-saved flag was
 * set. It dismisses the tab fragment, resets it and shows it again under "tab". The immediate path
 * in refreshTabs skips the reset.
 */
package unnamed;

import com.evvotia.android.search.ZUMMain;

/*package*/ final class TabPageReshowRunnable
        implements
        Runnable
{
      final MainTabCallbacks owner;

      TabPageReshowRunnable(MainTabCallbacks callbacks)
      {
        owner = callbacks;
      }

      public final void run()
      {
        ZUMMain.getTabFragment(owner.main).dismiss();
        ZUMMain.getTabFragment(owner.main).reset();
        ZUMMain.getTabFragment(owner.main).show(owner.main.getSupportFragmentManager(), "tab");
      }
    }
