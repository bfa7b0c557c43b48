/*
 * Dialog button handler that only closes its dialog, leaving the bookmark and history lists and
 * their buttons as they were.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.SearchActivity;

public final class ClearListCancelListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;

    public ClearListCancelListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
