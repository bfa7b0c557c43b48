/*
 * A fragment that shows a BrowserTab's existing WebView by moving it into a new FrameLayout each
 * time its view is created. It detaches the WebView again when the view or the fragment is
 * destroyed, so the same WebView can be shown by another fragment.
 */
package com.evvotia.android.search.browser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.evvotia.android.search.base.BaseFragment;

import unnamed.BrowserTab;

public class WebViewFragment extends BaseFragment {
    public BrowserTab browserTab;

    public static WebViewFragment newInstance(BrowserTab tab) {
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.browserTab = tab;
        return webViewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view that already has a parent cannot be added to another one, so the web view is
        // detached first.
        detachWebView();

        if (browserTab == null) {
            return null;
        }

        WebView webView = browserTab.getWebView();
        FrameLayout layout = new FrameLayout(getActivity());
        if (webView != null) {
            layout.addView(webView);
            // Long-presses are passed to the host activity's onCreateContextMenu.
            webView.setOnCreateContextMenuListener(getActivity());
        }
        return layout;
    }

    @Override
    public void onDestroyView() {
        detachWebView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        detachWebView();
        super.onDestroy();
    }

    private void detachWebView() {
        try {
            // Any exception, including from a null tab or web view, is swallowed, so detaching
            // then does nothing.
            final ViewGroup parent = (ViewGroup) browserTab.getWebView().getParent();
            if (parent != null) {
                parent.removeView(browserTab.getWebView());
            }
        }
        catch (Exception ignored) {
        }
    }
}
