/*
 * Handles clicks on the browser's link context menu. Depending on the item, it opens the link in
 * place, opens it in a new popup tab, copies it to the clipboard or downloads it, and then logs an
 * analytics event. The link comes from the browser's ContextMenuState. The item title decides
 * whether the event uses the direct-business labels. The label id stays -1 when nothing should be
 * tracked.
 */
package unnamed;

import com.evvotia.android.search.R;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.MenuItem;

import com.google.android.gms.analytics.Tracker;
import com.dortevia.sdk.Dortevia;
import com.evvotia.android.search.ZUMApp;
import com.evvotia.android.search.browser.BaseBrowser;

public final class BrowserMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final BaseBrowser browser;

    public BrowserMenuItemListener(BaseBrowser browser) {
        this.browser = browser;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // No menu state, or a pending one, makes every click a no-op; true is still returned so
        // the click counts as consumed.
        if(browser.contextMenu == null || browser.contextMenu.isPending) return true;
        int labelId = -1;
        boolean zumDirect = false;
        // A title starting with the menu_zum_direct_business string picks the alternate labels; a
        // null title throws and leaves the flag false.
        try { zumDirect = item.getTitle().toString().startsWith(browser.getString(R.string.menu_zum_direct_business)); } catch(Exception ignored) {}

        switch(item.getItemId()) {
            case R.id.contextmenu_open_in: {
                labelId = zumDirect?R.string.action_zumdirect_view:R.string.action_direct_view;
                browser.loadUrl(browser.contextMenu.linkUrl);
                break;
            }
            case R.id.contextmenu_open_tab: {
                labelId = zumDirect?R.string.action_zumdirect_tab:R.string.action_direct_tab;
                String url;
                BaseBrowser browser = this.browser;
                // The new tab and the clipboard both get the link with its query stripped by
                // stripZumQuery; a null result opens no tab.
                url = BaseBrowser.stripZumQuery(browser.contextMenu.linkUrl);
                if (url != null) {
                    browser.getBrowserTab().setPopup(true);
                    BaseBrowser.openInNewTab(browser, null, url);
                }
                break;
            }
            case R.id.contextmenu_open_copy: {
                labelId = zumDirect?R.string.action_zumdirect_copy:R.string.action_direct_copy;
                Context context = browser;
                String url = BaseBrowser.stripZumQuery(browser.contextMenu.linkUrl);
                try {
                    if (context != null) {
                        Object cmObject = context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Below Honeycomb only the old text-based clipboard exists; newer versions
                        // store a plain-text ClipData with an empty label.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            ((ClipboardManager) cmObject).setText(url);
                        } else {
                            android.content.ClipboardManager cm = (android.content.ClipboardManager) cmObject;
                            ClipData clip = ClipData.newPlainText("", url);
                            cm.setPrimaryClip(clip);
                        }
                    }
                } catch(Exception ignored) { }
                break;
            }
            case R.id.contextmenu_open_download: {
                //Only the zum direct variant is tracked
                labelId = zumDirect?R.string.action_zumdirect_download:-1;
                browser.downloadUrl(browser.contextMenu.linkUrl, browser.contextMenu.isPending);
                break;
            }
        }

        // Only set labels are reported, with the link-popup category and the chosen label as the
        // action. Any exception, such as a failed cast of the application to ZUMApp, is printed
        // and the click still returns true.
        if(labelId != -1) {
            try {
                ZUMApp app = ((ZUMApp)browser.getApplication());
                Tracker tracker = app.getTracker(TrackerType.APP_TRACKER);
                if(tracker != null) {
                    EventBuilder builder = new EventBuilder();
                    builder.setCategory(browser.getString(R.string.event_linkpopup));
                    builder.setAction(browser.getString(labelId));
                    // With Dortevia enabled the event goes through Dortevia.logGAEvent instead
                    // of being sent straight to the tracker. Failures are only printed.
                    if (ZUMApp.dorteviaEnabled) {
                        Dortevia.logGAEvent(tracker, builder.build());
                    } else {
                        tracker.send(builder.build());
                    }
                }
            } catch (Exception e) { e.printStackTrace(); }
        }
        return true;
    }
}
