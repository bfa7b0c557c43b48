/*
 * Message handler for a BrowserTab, where message 123 captures the tab's thumbnail. The tab is
 * held weakly, so queued messages do not keep it alive. A collected tab or any capture failure
 * throws inside the try and is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class TabMessageHandler extends Handler {
    public WeakReference<BrowserTab> owner;

    TabMessageHandler(BrowserTab tab) {
        this.owner = new WeakReference<BrowserTab>(tab);
    }

    @Override
	public final void handleMessage(Message msg) {
        switch (msg.what) {
	        // Capture the tab's thumbnail.
	        case 123: {
	            try {
	                this.owner.get().captureThumbnail();
	            } catch (Exception ex) {}
	            break;
	        }
	        
	        default: {
	            break;
	        }
        }
    }

}
