/*
 * Opens the store page for this app's package from the main screen. The result is dropped and
 * exceptions are swallowed, so a failure shows nothing.
 */
package unnamed;

import android.view.View;

import com.evvotia.android.search.ZUMMain;

public final class RateAppMainClickListener implements View.OnClickListener {

    final ZUMMain main;

    public RateAppMainClickListener(ZUMMain activity) {
        this.main = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            AppStoreLauncher.tryOpenStore(main, main.getPackageName());
        } catch (Exception ignored) {}
    }
}
