/*
 * Passes a second-button click on to the builder's secondButtonListener, read at click time; if
 * that field is null by then, the click does nothing.
 */
package unnamed;

import android.view.View;

final class SecondButtonClickForwarder implements View.OnClickListener {
    final AlertViewBuilder builder;

    SecondButtonClickForwarder(AlertViewBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View v) {
        if (builder.secondButtonListener != null)
            builder.secondButtonListener.onClick(v);
    }
}
