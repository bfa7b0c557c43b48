/*
 * Chrome client for popup child windows that only keeps a reference to its owning client.
 */
package unnamed;

import android.webkit.WebChromeClient;

final class PopupChildChromeClient extends WebChromeClient {

    PopupChildChromeClient(LivePopupChromeClient client) {
        owner = client;
    }

    final LivePopupChromeClient owner;
}
