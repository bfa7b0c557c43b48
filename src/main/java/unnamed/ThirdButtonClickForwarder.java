/*
 * Passes a third-button click on to the builder's thirdButtonListener, read at click time; if that
 * field is null by then, the click does nothing.
 */
package unnamed;

import android.view.View;

final class ThirdButtonClickForwarder implements View.OnClickListener {
    final AlertViewBuilder builder;

    ThirdButtonClickForwarder(AlertViewBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View v) {
        if (builder.thirdButtonListener != null)
            builder.thirdButtonListener.onClick(v);
    }
}
