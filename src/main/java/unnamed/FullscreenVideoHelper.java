/*
 * Lays a page's fullscreen view inside a black full-window container added to the activity's decor
 * view, sets the fullscreen window flag and the page's requested orientation, and later undoes all
 * of it. show saves the earlier orientation and the page's callback. hide restores that
 * orientation, removes the container, clears the flag and calls the callback so the page knows its
 * view is gone. Both methods check whether customView is null, so each show pairs with one hide.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * Holds a page's fullscreen view (video) over the whole window until the page or the back key
 * ends it.
 */
public final class FullscreenVideoHelper {
    public final BrowserViewHost host;
    public View customView;
    public View loadingView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private int originalOrientation;

    public FullscreenVideoHelper(BrowserViewHost host) {
        this.host = host;
    }

    public final void show(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        // Only one fullscreen view at a time; a second one is refused at once.
        if (customView != null) {
            // Calling the new callback at once tells the page its view was never shown, so the
            // page is not left waiting for a hide.
            callback.onCustomViewHidden();
            return;
        }
        Activity activity = host.getActivity();
        // Saved before the page's orientation replaces it; hide puts this value back.
        originalOrientation = activity.getRequestedOrientation();
        fullscreenContainer = new FrameLayout(activity);
        fullscreenContainer.setBackgroundColor(Color.BLACK);
        fullscreenContainer.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(fullscreenContainer,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        customView = view;
        customViewCallback = callback;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(requestedOrientation);
    }

    public final void hide() {
        // With no view shown there is no container or callback to release, so hide does nothing.
        if (customView == null) {
            return;
        }
        Activity activity = host.getActivity();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
        activity.setRequestedOrientation(originalOrientation);
    }
}
