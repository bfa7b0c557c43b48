/*
 * Base activity for browser screens, showing the web view of the current BrowserTab that each
 * subclass supplies through getBrowserTab, and answering the page's requests as a BrowserViewHost.
 * Lifecycle events are passed on to that tab and to cookie syncing. Long-presses build a link or
 * image context menu, and fullscreen video goes through FullscreenVideoHelper. File choosing,
 * downloads and geolocation run in two steps: a request stores its state in a field and shows a
 * dialog or launches an activity, and the answer comes back through onActivityResult (codes 1008,
 * 1009) or onRequestPermissionsResult (codes 1, 2, 3), which consumes that state and clears it.
 */
package com.evvotia.android.search.browser;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvotia.android.search.R;
import com.evvotia.android.search.ZUMBrowser;
import com.evvotia.android.search.base.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.BrowserMenuItemListener;
import unnamed.CameraStoragePermissionListener;
import unnamed.OpenAppSettingsListener;
import unnamed.StoragePermissionListener;
import unnamed.StoragePermissionDeclineListener;
import unnamed.LocationPermissionListener;
import unnamed.LocationDeniedListener;
import unnamed.MediaScanRunnable;
import unnamed.BrowserHandler;
import unnamed.GeoPermissionPrompt;
import unnamed.DownloadRunnable;
import unnamed.ContextMenuState;
import unnamed.BrowserViewHost;
import unnamed.BrowserChromeClient;
import unnamed.FullscreenVideoHelper;
import unnamed.DownloadHelper;
import unnamed.TabManager;
import unnamed.RequestStateUtil;
import unnamed.AppPreferences;
import unnamed.BrowserTab;

public abstract class BaseBrowser extends BaseActivity implements BrowserViewHost {
    /**
     * One listener instance is shared by every item that showContextMenu builds.
     */
    MenuItem.OnMenuItemClickListener contextMenuItemListener = new BrowserMenuItemListener(this);

    private Handler handler = new BrowserHandler(this);

    // the current context menu state
    public ContextMenuState contextMenu;

    // the URL of the current page
    protected String currentUrl;

    /**
     * While this is non-null, showContextMenu builds nothing.
     */
    protected Dialog dialog;

    // the custom chrome client
    protected BrowserChromeClient pageSession;

    // the callbacks used by the file chooser implementation
    protected String cameraImagePath;
    /**
     * Callback for showFileChooser. It is answered once, for request 1009, and a request that
     * replaces it first answers it with null.
     */
    protected ValueCallback<Uri[]> fileChooserCallbacks;

    /**
     * Single-URI callback from openFileChooser, answered for request 1008; a file: result is
     * handed to a MediaScanRunnable instead of being answered directly.
     */
    public ValueCallback<Uri> fileChooserCallback;

    /**
     * Answered and cleared when permission result 3 arrives.
     */
    public GeoPermissionPrompt geoPermissionPrompt;

    /**
     * Created in onCreate and created again on demand by getVideoView and showCustomView when
     * null.
     */
    public FullscreenVideoHelper fullscreenHelper;

    protected DownloadHelper downloadHelper;

    // set once the current intent has been handled; a new intent clears it
    protected boolean intentConsumed;

    /**
     * onDestroy uses the stored session to dismiss its dialogs and to clear its host.
     */
    public final void setPageSession(final BrowserChromeClient session) {
        pageSession = session;
    }

    /**
     * A mini browser is drawn over the screen below it: its window background stays transparent
     * so the page can be swiped away.
     */
    protected final void setupBrowserWindow() {
        if (miniBrowserMode) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Opens url in a new tab of the tabbed browser; the tab becomes the current one, as a child
     * of parent when one is given.
     */
    public static void openInNewTab(BaseBrowser browser, BrowserTab parent, String url) {
        // The tab is created and made current before startActivity runs, so it is already current
        // when the activity receives the ACTION_VIEW intent for the URL.
        TabManager tabManager = TabManager.getInstance(browser);
        BrowserTab tab = tabManager.createTab(null);
        tabManager.setCurrentTab(tab);
        if (parent != null) {
            parent.addChildTab(tab);
        }
        Intent intent = new Intent(browser, ZUMBrowser.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.putExtra("localRequest", true);
        browser.startActivity(intent);
    }

    @Override
    public final Activity getActivity() {
        return this;
    }

    @Override
    public final WebView getWebView() {
        // Returns null when there is no current tab, so callers have to check the result.
        BrowserTab tab = getBrowserTab();
        return (tab == null) ? null : tab.getWebView();
    }

    public abstract BrowserTab getBrowserTab();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both helpers are created before super.onCreate, so any code reached from the
        // superclass's onCreate can already use them.
        fullscreenHelper = new FullscreenVideoHelper(this);
        downloadHelper = new DownloadHelper();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (pageSession != null) {
            // Dismissing the session's dialogs and clearing its host means the chrome client no
            // longer refers to this destroyed activity.
            pageSession.dialogHelper.dismissAll();
            pageSession.host = null;
        }
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onResume() {
        super.onResume();

        BrowserTab browserTab = getBrowserTab();
        if (browserTab != null) {
            // The popup flag, which shareCurrentPage sets before opening the share sheet, is
            // cleared on return so the next onPause deactivates the tab again.
            browserTab.activate();
            browserTab.resume();

            if (browserTab.isPopup()) {
                browserTab.setPopup(false);
            }
        }

        // From Jelly Bean on, the web view is laid out again and given focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            WebView w = getWebView();
            if (w != null) {
                w.requestLayout();
                w.requestFocus();
            }
        }

        // Cookie syncing runs only while the activity is resumed; onPause stops it.
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void onPause() {
        super.onPause();
        BrowserTab tab = getBrowserTab();

        // A tab that is still loading, or is marked as a popup, stays active while the activity is
        // paused.
        if (tab != null && !tab.isLoading()) {
            if (!tab.isPopup()) {
                tab.deactivate();
                tab.pause();
            }
        }
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Cleared before the superclass sees the new intent, so the new intent counts as not yet
        // handled.
        intentConsumed = false;
        super.onNewIntent(intent);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        TabManager.destroyPendingTabs();
    }

    @Override
    public abstract View getContainerView();

    @Override
    public File getCacheDir() {
        return getApplicationContext().getCacheDir();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;

        // Only portrait and landscape changes trigger a relayout, and any exception thrown during
        // it is swallowed.
        if (orientation == Configuration.ORIENTATION_PORTRAIT
                || orientation == Configuration.ORIENTATION_LANDSCAPE) {
            try {
                WebView w = getWebView();
                if (w != null) {
                    w.requestLayout();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen video. Otherwise the activity goes back through the
        // superclass, the tab stops loading and is deactivated, and the exit transition is
        // applied.
        if (hasCustomView()) {
            hideCustomView();
        } else {
            super.onBackPressed();
            BrowserTab tab = getBrowserTab();
            if (tab != null) {
                tab.stopLoading();
                tab.deactivate();
            }
            overridePendingTransition(0, 2130968592);
        }
    }

    public boolean loadUrl(String url) {
        // Returns false when there is no tab. Otherwise any load in progress is stopped and the
        // tab is resumed before the new URL loads.
        BrowserTab tab = getBrowserTab();
        if (tab == null) {
            return false;
        } else {
            tab.stopLoading();
            tab.resume();
            tab.loadUrl(url);
            return true;
        }
    }

    public final void setCurrentUrl(String url) {
        currentUrl = url;
    }

    public static String stripZumQuery(String url) {
        if (url == null) {
            return null;
        } else {
            int zumQueryIndex = url.indexOf("zum_query=");
            if (zumQueryIndex > 0) {
                url = url.substring(0, zumQueryIndex - 1);
            }
        }

        return url;
    }

    public final void reloadPage() {
        // The tab is resumed before reload so that the reload runs on an active tab.
        BrowserTab tab = getBrowserTab();
        if (tab != null) {
            tab.resume();
            tab.reload();
        }
    }

    public final void stopLoading() {
        BrowserTab tab = getBrowserTab();
        if (tab != null) {
            tab.stopLoading();
        }
    }

    public final void scrollToTop() {
        BrowserTab browserTab = getBrowserTab();
        if (browserTab != null) {
            browserTab.resume();
            // Resumes the tab, then scrolls the page up.
            browserTab.pageUp();
        }
    }

    public final void goForwardPage() {
        BrowserTab tab = getBrowserTab();
        if (tab != null) {
            // Navigates forward in history.
            tab.goForward();
        }
    }

    public final void shareCurrentPage() {
        // Nothing is shared when there is no tab or its URL is null. An empty or null title falls
        // back to a string resource.
        BrowserTab browserTab = getBrowserTab();
        if (browserTab != null) {
            String url = browserTab.getUrl();
            url = stripZumQuery(url);
            String title = browserTab.getTitle();
            if (url != null) {
                if (title == null || title.length() == 0) {
                    title = getString(2131165430);
                }
                // Marking the tab as a popup keeps onPause from pausing it while the share sheet
                // is open; onResume clears the mark.
                getBrowserTab().setPopup(true);
                shareText(this, title, url);
            }
        }
    }

    /**
     * Check whether the custom view is actually showing.
     */
    public final boolean hasCustomView() {
        return fullscreenHelper != null && fullscreenHelper.customView != null;
    }

    /**
     * Get the Video loading view to show as a splash on the full screen player.
     */
    @Override
    public final View getVideoView() {
        // Returns null while the activity is finishing. The loading layout is built once and kept
        // in the helper; when it is reused it is first removed from its old parent, because a view
        // can have only one parent.
        View videoView = null;
        if (fullscreenHelper == null) {
            fullscreenHelper = new FullscreenVideoHelper(BaseBrowser.this);
        }
        FullscreenVideoHelper helper = fullscreenHelper;
        Activity activity = helper.host.getActivity();
        if (!activity.isFinishing()) {
            if (helper.loadingView == null) {
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                layout.setGravity(Gravity.CENTER);
                View progressView = activity.getLayoutInflater().inflate(2130903123, null);
                ((ProgressBar) progressView.findViewById(2131624173)).getIndeterminateDrawable().setAlpha(100);
                layout.addView(progressView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                helper.loadingView = layout;
            } else {
                // detach the cached loading view before reusing it
                ViewGroup parent = (ViewGroup) helper.loadingView.getParent();
                if (parent != null) {
                    parent.removeView(helper.loadingView);
                }
            }
            videoView = helper.loadingView;
        }
        return videoView;
    }

    @Override
    public void showCustomView(View view, int requestedOrientation,
                               WebChromeClient.CustomViewCallback callback) {
        if (fullscreenHelper == null) {
            fullscreenHelper = new FullscreenVideoHelper(BaseBrowser.this);
        }
        fullscreenHelper.show(view, requestedOrientation, callback);
    }

    @Override
    public void hideCustomView() {
        // Any exception from hiding the view is swallowed.
        try {
            if (fullscreenHelper != null) {
                fullscreenHelper.hide();
            }
        } catch (Exception ignored) {
        }
    }

    public final void showContextMenu(ContextMenuState menuState, boolean isImage) {
        // Ignored while a dialog is showing, or when the hit has no URL. The state is stored for
        // the item listener and cleared in onContextMenuClosed.
        if (dialog != null) {
            return;
        }

        if (menuState.linkUrl == null) {
            return;
        }

        contextMenu = menuState;

        getMenuInflater().inflate(2131689481, menuState.menu);

        int size = menuState.menu.size();

        for (int i = 0; i < size; i++) {
            MenuItem menuItem = menuState.menu.getItem(i);
            // For images, every item title gets a prefix from a string resource, and every item
            // gets the shared listener.
            if (isImage) {
                menuItem.setTitle(getString(2131165376) + " " + menuItem.getTitle());
            }

            menuItem.setOnMenuItemClickListener(contextMenuItemListener);
        }

        if (!isImage) {
            // The download item is kept only for images.
            menuState.menu.removeItem(R.id.contextmenu_open_download);
        }

        menuState.menu.setHeaderTitle(menuState.linkUrl);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
                                    ContextMenu.ContextMenuInfo info) {
        // Anchor hits build the link menu. Image hits and image-anchor hits build the same image
        // menu. Any other hit type builds no menu.
        if (WebView.class.isInstance(view)) {
            WebView.HitTestResult hitTestResult = ((WebView) view).getHitTestResult();
            WebView webView = (WebView) view;

            webView.getFocusedChild();
            String href = hitTestResult.getExtra();


            switch (hitTestResult.getType()) {
                case WebView.HitTestResult.ANCHOR_TYPE:
                case WebView.HitTestResult.SRC_ANCHOR_TYPE: {
                    ContextMenuState menuState = new ContextMenuState(this);
                    menuState.linkUrl = href;
                    menuState.menu = menu;
                    menuState.menuInfo = info;
                    showContextMenu(menuState, false);
                    break;
                }
                case WebView.HitTestResult.IMAGE_TYPE: {
                    ContextMenuState menuState = new ContextMenuState(this);
                    menuState.linkUrl = href;
                    menuState.menu = menu;
                    menuState.menuInfo = info;
                    showContextMenu(menuState, true);
                    break;
                }
                case WebView.HitTestResult.IMAGE_ANCHOR_TYPE:
                case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE: {
                    ContextMenuState menuState = new ContextMenuState(this);
                    menuState.linkUrl = href;
                    menuState.menu = menu;
                    menuState.menuInfo = info;
                    showContextMenu(menuState, true);
                    break;
                }
            }
            // Runs for every hit type, including those that build no menu.
            webView.cancelLongPress();
        }
    }

    public final void downloadUrl(String url, boolean downloadThumbnail) {
        if (url != null) {
            startDownloadWithPermission(url, getWebView().getSettings().getUserAgentString(), null, downloadThumbnail ? "image/*" : null, true);
        }
    }

    @Override
    public void onContextMenuClosed(Menu menu) {
        super.onContextMenuClosed(menu);
        // Cleared only when the menu that is closing is the stored one, so closing an older menu
        // does not drop a newer state.
        if (contextMenu != null && contextMenu.menu == menu) {
            contextMenu = null;
        }
    }

    @Override
    public final void openFileChooser(ValueCallback<Uri> callback) {
        // Single file, any type; the result arrives in onActivityResult with request 1008.
        fileChooserCallback = callback;
        // create the custom chooser intent
        final Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, getString(2131165528)), 1008);
    }

    @Override
    public final boolean showFileChooser(ValueCallback<Uri[]> callback) {
        // A callback still waiting from an earlier request is answered with null before it is
        // replaced.
        if (fileChooserCallbacks != null) {
            fileChooserCallbacks.onReceiveValue(null);
        }
        fileChooserCallbacks = callback;
        // The method always returns true.
        boolean allowMultiple = true;

        // create the custom chooser intent
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // test camera availability for older Android SDKs
            launchFileChooser(true);
        } else {
            // Before M, the chooser opens with the camera offered. From M on, it opens directly
            // unless either permission still needs a request or the system asks for a rationale;
            // in that case an explanation dialog comes first, and its accept listener takes over.
            final AppPreferences preferences = AppPreferences.getInstance(getApplicationContext());
            boolean requestNeeded = RequestStateUtil.isRequestNeeded(Manifest.permission.CAMERA, preferences)
                    || RequestStateUtil.isRequestNeeded(Manifest.permission.READ_EXTERNAL_STORAGE, preferences);

            if (requestNeeded || shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) ||
                    shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(2131165525);
                final LayoutInflater inflater = LayoutInflater.from(this);
                final LinearLayout layout = (LinearLayout)inflater.inflate(2130903121,
                        null, false);
                ((TextView)layout.findViewById(R.id.text_message)).
                        setText(2131165380);
                ((TextView)layout.findViewById(R.id.text_detailed_message)).
                        setText(2131165421);
                builder.setView(layout);
                builder.setPositiveButton(2131165276, new CameraStoragePermissionListener(this, preferences));
                builder.show();
            } else {
                launchFileChooser(true);
            }
        }
        return allowMultiple;
    }

    /**
     * Builds a chooser around a GET_CONTENT picker, adding the camera as an extra choice when
     * cameraAvailable is true and some app can capture images; it is launched with request 1009.
     */
    private void launchFileChooser(boolean cameraAvailable) {
        Intent imageCaptureIntent = null;
        String mimeType = "*/*";


        if (cameraAvailable) {
            final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    // The photo goes to a temporary JPEG in the public Pictures directory, named
                    // with a timestamp prefix; an IOException leaves photoFile null.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    String imageFileName = "JPEG_" + timeStamp + "_";
                    photoFile = File.createTempFile(
                            imageFileName,  /* prefix */
                            ".jpg",         /* suffix */
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES)        /* directory */
                    );
                    takePictureIntent.putExtra("PhotoPath", cameraImagePath);
                } catch (IOException ignored) {
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // Kept as a file: URI so that onActivityResult can return it, or delete it
                    // when the user cancels.
                    cameraImagePath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                    imageCaptureIntent = takePictureIntent;
                } else {
                    imageCaptureIntent = null;
                }
                // Once a camera app resolves, the picker is narrowed to images, even when the
                // photo file could not be created.
                mimeType = "image/*";
            }
        }

        // create base intent to show content selection dialogue
        final Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(mimeType);

        // A created photo file gives one extra choice; otherwise the array is empty and only the
        // picker is shown.
        final Intent[] intentArray = (imageCaptureIntent != null) ? new Intent[]{imageCaptureIntent} : new Intent[0];

        final Intent currentChooserIntent = new Intent(Intent.ACTION_CHOOSER);
        currentChooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        currentChooserIntent.putExtra(Intent.EXTRA_TITLE, getString(2131165528));
        currentChooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        startActivityForResult(currentChooserIntent, 1009);
    }

    @Override
    public final void startDownload(String url, String userAgent,
                                    String contentDisposition, String mimeType) {
        // Downloads started by the page go through the non-forced check.
        startDownloadWithPermission(url, userAgent, contentDisposition, mimeType, false);
    }

    /**
     * Download waiting for the storage permission. It is cleared at the start of each request and
     * run or dropped when permission result 1 arrives.
     */
    protected DownloadRunnable pendingDownload;
    @SuppressLint("NewApi")
    public final void startDownloadWithPermission(String url, String userAgent,
                                    String contentDisposition, String mimeType, final boolean forceDownload) {
        pendingDownload = null;

        // Only a PERMISSION_NEEDED result from the check does anything further here; any other
        // result ends the method.
        if ((forceDownload ? DownloadHelper.checkForcedDownload(this, url, userAgent, contentDisposition, mimeType) :
                DownloadHelper.checkDownload(this, url, userAgent, contentDisposition, mimeType))
                == DownloadHelper.PERMISSION_NEEDED) {
            // Mark the current download request as pending
            pendingDownload = new DownloadRunnable(this, url, userAgent, contentDisposition, mimeType,
                    forceDownload);

            // We need to ask for storage permission for downloads
            final AppPreferences preferences = AppPreferences.getInstance(getApplicationContext());
            // When isRequestNeeded is false for write storage and the system asks for a rationale,
            // a long snackbar offers an action handled by OpenAppSettingsListener. In every other
            // case, an explanation dialog with accept and decline listeners is shown.
            if (!RequestStateUtil.isRequestNeeded(Manifest.permission.WRITE_EXTERNAL_STORAGE, preferences)
                    && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                final Snackbar snackbar = Snackbar.make(getContainerView(), 2131165411,
                        Snackbar.LENGTH_LONG);
                snackbar.setAction(2131165281, new OpenAppSettingsListener(this));
                snackbar.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(2131165523);
                final LayoutInflater inflater = LayoutInflater.from(this);
                final LinearLayout layout = (LinearLayout)inflater.inflate(2130903121,
                        null, false);
                ((TextView)layout.findViewById(R.id.text_message)).
                        setText(2131165377);
                ((TextView)layout.findViewById(R.id.text_detailed_message)).
                        setText(2131165419);
                builder.setView(layout);
                builder.setPositiveButton(2131165264, new StoragePermissionListener(this, preferences));
                builder.setNegativeButton(2131165265, new StoragePermissionDeclineListener(this));
                builder.show();
            }
        }
    }

    public boolean isDownloadAllowed() {
        return false;
    }

    @Override
    public final void showGeolocationPrompt(final BrowserTab tab, final String origin,
                                            final GeolocationPermissions.Callback callback, final boolean useHighAccuracy) {
        // When the preferences instance is null, no dialog is shown.
        final AppPreferences preferences = AppPreferences.getInstance(getApplicationContext());
        // The rationale dialog is shown before asking for the location permission; its buttons
        // answer the page.
        if (preferences != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(2131165526);
            final LayoutInflater inflater = LayoutInflater.from(this);
            final LinearLayout layout = (LinearLayout)inflater.inflate(2130903121,
                    null, false);
            ((TextView)layout.findViewById(R.id.text_message)).
                    setText(2131165381);
            ((TextView)layout.findViewById(R.id.text_detailed_message)).
                    setText(2131165422);
            builder.setView(layout);
            // Both listeners get the callback and the origin; only the accepting listener also
            // gets the tab and the accuracy flag.
            builder.setPositiveButton(2131165264, new LocationPermissionListener(this, tab, origin, callback, useHighAccuracy));
            builder.setNegativeButton(2131165265, new LocationDeniedListener(this, callback, origin));
            builder.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // For 1008, the data URI is used only when the result is OK. A file: URI goes to a
        // MediaScanRunnable on the UI thread and the callback is left set; any other result, null
        // included, is answered right away and the callback cleared.
        if (requestCode == 1008) {
            if (fileChooserCallback != null) {
                Uri result = null;

                if (intent != null && resultCode == RESULT_OK) {
                    result = intent.getData();
                }

                if (result != null && result.getScheme().equals("file")) {
                    runOnUiThread(new MediaScanRunnable(this, result));
                } else {
                    fileChooserCallback.onReceiveValue(result);
                    fileChooserCallback = null;
                }
            }
        } else if (requestCode == 1009) {
            Uri[] results = null;
            String cameraPath;

            // obtain the result data from the intent
            if (resultCode == RESULT_OK) {
                if (intent != null && intent.getData() != null) {
                    final String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                } else {
                    if (cameraImagePath != null) {
                        results = new Uri[]{Uri.parse(cameraImagePath)};
                    }
                }
            } else {

                // On cancel, the temporary photo file is deleted; errors while converting the path
                // or deleting the file are ignored.
                cameraPath = cameraImagePath;

                if (cameraPath != null) {
                    try {
                        // remove the camera file - we no longer need it
                        File photoFile = new File(new URI(cameraPath));
                        if (photoFile.exists()) {
                            photoFile.delete();
                        }

                    } catch (Exception ignored) {

                    }
                }
            }

            // The callback is always answered, with null on cancel or when there is no result;
            // none is held when the activity was recreated while the chooser was open.
            if (fileChooserCallbacks != null) {
                fileChooserCallbacks.onReceiveValue(results);
            }
            fileChooserCallbacks = null;
        } else {
            // Request codes other than 1008 and 1009 go to the superclass.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        boolean cameraAccepted;

        switch (requestCode) {
            // Geolocation is granted only when the first result is PERMISSION_GRANTED. The prompt
            // is then cleared so it is answered just once.
            case 3:
                if (geoPermissionPrompt != null) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        geoPermissionPrompt.respond(true);
                    } else {
                        geoPermissionPrompt.respond(false);
                        // the user has denied this permission
                        showShortToast(2131165413);
                    }
                    geoPermissionPrompt = null;
                }
                break;
            case 1:
                // When permission is granted, the stored download runs on the UI thread; it is
                // cleared in both cases.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (pendingDownload != null) {
                        runOnUiThread(pendingDownload);
                    }
                } else {
                    // the user has denied this permission
                    showShortToast(2131165517);
                }
                pendingDownload = null;
                break;
            case 2: {
                // True only when there is at least one result and every result is granted. For
                // example, [GRANTED, DENIED] gives false, and an empty array also gives false. The
                // chooser opens only when a callback is still waiting, and without the camera when
                // the value is false.
                cameraAccepted = false;

                for (final int permissionResult: grantResults) {
                    if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                        cameraAccepted = false;
                        break;
                    }

                    cameraAccepted = true;
                }

                if (fileChooserCallbacks != null) {
                    launchFileChooser(cameraAccepted);
                }

                break;
            }
        }
        // The superclass is called for every request code, including the three handled above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
