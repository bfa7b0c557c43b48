/*
 * Runnable that stops the help screen's pull-to-refresh indicator.
 */
package unnamed;

import com.evvotia.android.search.HelpActivity;

public final class HelpRefreshTask implements Runnable {

    public HelpRefreshTask(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // Any exception, such as a missing layout, is swallowed so the task never throws.
            HelpActivity.getSwipeRefreshLayout(activity).setRefreshing(false);
        } catch (Exception _ex) {
        }
    }

    final HelpActivity activity;
}
