/*
 * Shows the help page in a WebView with pull-to-refresh. onCreate configures the WebView settings,
 * installs HelpWebViewClient and schedules HelpPageLoader to run 500 ms later. A swipe reloads the
 * page and posts HelpRefreshTask to run one second later. The static accessors let code that holds
 * an activity reach its private refresh layout, spinner and load-error flag. Back navigation steps
 * through the WebView history before it leaves the activity.
 */
package com.evvotia.android.search;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.evvotia.android.search.base.BaseActivity;
import com.evvotia.android.weblib.base.WebViewEx;
import com.evvotia.android.widget.SpinnerProgressView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.HelpPageLoader;
import unnamed.HelpRefreshTask;
import unnamed.HelpWebViewClient;

public class HelpActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setTitle(R.string.side_menu_help_label);

        WebViewEx webViewEx = (WebViewEx) findViewById(R.id.web_view);
        progressView = (SpinnerProgressView) findViewById(R.id.progress_view);
        progressView.setSpinning(false);
        if (webViewEx != null) {
            // 0 is View.SCROLLBARS_INSIDE_OVERLAY.
            webViewEx.setScrollBarStyle(0);
            webViewEx.setFocusable(true);
            webViewEx.setFocusableInTouchMode(true);
            WebSettings webSettings = webViewEx.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            // 0 requests the WebView's default initial scale.
            webViewEx.setInitialScale(0);
            webViewEx.setLongClickable(true);
            webSettings.setLoadsImagesAutomatically(true);

            // mixed content loading 허용설정
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //https,http로부터의 혼합된 컨텐츠 처리
            }
            webSettings.setUseWideViewPort(true);
            webSettings.setGeolocationEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setSupportMultipleWindows(true);
            webSettings.setNeedInitialFocus(true);

            try {
                // These setters are called by reflection; the first one that is missing throws
                // NoSuchMethodException and ends the sequence, so every setting after it in this
                // list is skipped.
                Method method = WebSettings.class.getMethod("setLoadWithOverviewMode", boolean.class);
                method.invoke(webSettings, Boolean.TRUE);
                method = WebSettings.class.getMethod("setDomStorageEnabled", boolean.class);
                method.invoke(webSettings, Boolean.TRUE);
                method = WebSettings.class.getMethod("setAppCacheEnabled", boolean.class);
                method.invoke(webSettings, Boolean.TRUE);
                method = WebSettings.class.getMethod("setWorkersEnabled", boolean.class);
                method.invoke(webSettings, Boolean.TRUE);
                method = WebSettings.class.getMethod("setAppCachePath", String.class);
                // Mode 0 is MODE_PRIVATE, so the app cache goes in a private app directory named
                // appcache.
                method.invoke(webSettings, getDir("appcache", 0).getPath());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e2) {
                e2.printStackTrace();
            } catch (SecurityException e3) {
                e3.printStackTrace();
            } catch (NoSuchMethodException ex) {
                ex.printStackTrace();
            }

            webSettings.setAllowFileAccess(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }

        WebViewClient client = new HelpWebViewClient(this);
        webViewEx.setWebViewClient(client);

        // The page load is deferred 500 ms through a task posted on the WebView.
        webViewEx.postDelayed(new HelpPageLoader(this, webViewEx), 500);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.help_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Doubles the platform touch slop, so a drag must travel twice the usual distance before
        // it counts as a pull to refresh.
        int touchSlop = 2 * ViewConfiguration.get(this).getScaledTouchSlop();
        try {
            // mTouchSlop is a private field of SwipeRefreshLayout; if it is absent, the exception
            // is printed and the default slop stays.
            Field f = SwipeRefreshLayout.class.getDeclaredField("mTouchSlop");
            f.setAccessible(true);
            int mTouchSlop = f.getInt(swipeRefreshLayout);
            f.setInt(swipeRefreshLayout, touchSlop);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        WebViewEx webViewEx = (WebViewEx) findViewById(R.id.web_view);
        // Back first walks the WebView history; only when there is none does it stop loading and
        // close the activity.
        if (webViewEx != null && webViewEx.canGoBack()) {
            webViewEx.goBack();
        } else {
            webViewEx.stopLoading();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // The reload starts at once, and HelpRefreshTask is posted on a Handler to run one second
        // later.
        swipeRefreshLayout.setRefreshing(true);
        WebViewEx webViewEx = (WebViewEx) findViewById(R.id.web_view);
        webViewEx.reload();
        new Handler().postDelayed(new HelpRefreshTask(this), 1000);
    }

    public static SwipeRefreshLayout getSwipeRefreshLayout(HelpActivity activity) {
        return activity.swipeRefreshLayout;
    }

    public static SpinnerProgressView getProgressView(HelpActivity activity) {
        return activity.progressView;
    }

    public static boolean getLoadError(HelpActivity activity) {
        return activity.loadError;
    }

    /**
     * Only ever sets the flag to true and always returns true; nothing here resets it.
     */
    public static boolean setLoadError(HelpActivity activity) {
        activity.loadError = true;
        return true;
    }

    private SwipeRefreshLayout swipeRefreshLayout;
    private SpinnerProgressView progressView;
    /**
     * Starts false and is set only through setLoadError.
     */
    private boolean loadError;
}
