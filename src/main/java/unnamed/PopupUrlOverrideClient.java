/*
 * Handles the first navigation in a popup child window by opening the URL in another activity
 * instead of loading it.
 */
package unnamed;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvotia.android.search.LivePopupActivity;
import com.evvotia.android.search.ZUMApp;
import com.evvotia.android.search.ZUMBrowser;

final class PopupUrlOverrideClient extends WebViewClient {

    PopupUrlOverrideClient(LivePopupChromeClient client) {
        owner = client;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent(view.getContext(), ZUMBrowser.class);
        intent.putExtra("navigationUrl", url);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing instance of that activity and
        // clears any activities above it, instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The popup's don't-show checkbox state is saved under the popup id before leaving. A
        // failure is ignored so navigation still happens.
        try {
            ((ZUMApp) owner.activity.getApplication()).appConfig.saveShowFlag(LivePopupActivity.getPopupId(owner.activity), LivePopupActivity.getDontShowCheckBox(owner.activity).isChecked());
        } catch (Exception _ex) {
        }
        owner.activity.startActivity(intent);
        // Returning true stops the child WebView from loading the URL itself.
        return true;
    }

    final LivePopupChromeClient owner;
}
