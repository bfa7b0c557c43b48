package unnamed;

import com.evvotia.android.search.ZUMMain.ScriptHelper;

/**
 * Shows the network error view on the activity held by the ScriptHelper.
 */
public final class NetworkErrorViewRunnable implements Runnable
{
      final ScriptHelper helper;

      /**
       * Keeps the helper, not its activity, so helper.main is read only when the task runs.
       */
      public NetworkErrorViewRunnable(ScriptHelper scriptHelper)
      {
        helper = scriptHelper;
      }

      @Override
      public final void run()
      {
        // Runs as a posted task rather than inside the script callback.
        helper.main.showNetworkErrorView(true);
      }
    }
