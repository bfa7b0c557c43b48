/*
 * Declining the storage permission dialog only dismisses it; no permission is requested and,
 * unlike StoragePermissionListener, nothing is recorded through RequestStateUtil.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.browser.BaseBrowser;

public final class StoragePermissionDeclineListener implements DialogInterface.OnClickListener {
    final BaseBrowser browser;

    public StoragePermissionDeclineListener(BaseBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
