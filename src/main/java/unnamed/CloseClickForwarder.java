/*
 * Passes a close-button click on to the builder's closeListener, read at click time.
 * AlertViewBuilder attaches it only when that listener is set.
 */
package unnamed;

import android.view.View;

final class CloseClickForwarder implements View.OnClickListener {
    final AlertViewBuilder builder;

    CloseClickForwarder(AlertViewBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View v) {
        builder.closeListener.onClick(v);
    }
}
