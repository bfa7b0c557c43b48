package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * OK button of a page's alert dialog; confirm lets the page script go on.
 */
final class JsAlertClickListener2 implements DialogInterface.OnClickListener {

    final BrowserChromeClient owner;
    final JsResult result;

    JsAlertClickListener2(BrowserChromeClient client, JsResult result) {
        owner = client;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        result.confirm();
    }
}
