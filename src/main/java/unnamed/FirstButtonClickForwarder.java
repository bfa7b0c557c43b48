/*
 * Passes a first-button click on to the builder's firstButtonListener, read at click time; if that
 * field is null by then, the click does nothing.
 */
package unnamed;

import android.view.View;

final class FirstButtonClickForwarder implements View.OnClickListener {
    final AlertViewBuilder builder;

    FirstButtonClickForwarder(AlertViewBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View v) {
        if (builder.firstButtonListener != null)
            builder.firstButtonListener.onClick(v);
    }
}
