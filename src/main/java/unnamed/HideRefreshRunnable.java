/*
 * Stops the refresh spinner on the activity's SwipeRefreshLayout. It touches a view, so it has to
 * run on the UI thread.
 */
package unnamed;

import com.evvotia.android.search.ZUMMain;

public final class HideRefreshRunnable implements Runnable
{
      final ZUMMain main;

      public HideRefreshRunnable(ZUMMain activity)
      {
        super();
        main = activity;
      }

      @Override
      public final void run()
      {
        ZUMMain.getSwipeRefreshLayout(main).setRefreshing(false);
      }
    }
