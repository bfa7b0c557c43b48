/*
 * Holds browser preferences in static fields read from a SharedPreferences instance, and applies
 * them to WebViews. setPreferences loads the values and registers a change listener; loadSettings
 * copies them into the static fields and clears the dirty flag; the listener and clearWebCaches
 * set that flag again, and isSettingsDirty reports it. configureWebView sets the fixed per-WebView
 * defaults, and applyWebViewSettings then applies the user's choices to a tab. The rest clears
 * stored web data and shows dialogs that check or change which browser handles web links.
 */
package unnamed;

import com.evvotia.android.search.R;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvotia.android.weblib.base.WebViewEx;

import java.io.File;

/**
 * Class for maintaining Browser settings.
 */
public final class BrowserSettings {

    /**
     * Dirty flag: cleared by loadSettings, set by PrefChangeListener for watched keys and by
     * clearWebCaches.
     */
    static boolean settingsChanged = false;
    private static boolean showZoomControls = false;
    private static int pluginState = 0;             //WebSettings.PluginState 인덱스
    private static boolean saveFormData = false;    //폼데이터 저장하기
    private static boolean saveWebCacheToSDCard = false;
    private static boolean saveAuthData = false;    //인증 데이터 저장하기
    private static boolean blockPopup = false;      //팝업차단하기
    private static boolean useGeoLocation = false;
    private static boolean viewDesktopMode = false; //데스크탑 브라우징
    /**
     * Set by clearWebCaches and cleared only through markCacheClearDone, so the caller decides
     * when the clear counts as done.
     */
    private static boolean cacheClearPending = false;
    /**
     * 1024 × 1024 × 30 = 31,457,280 bytes, applied only below API 18.
     */
    private static final int APP_CACHE_MAX_SIZE = 1024 * 1024 * 30;

    public static String PREF_FILE_NAME = "sharedWebViewSettings";
    public static String PREF_USE_PLUGIN = "usePlugIn";
    public static String PREF_USE_GEOLOCATION = "useGeoLocation";
    public static String PREF_SAVE_AUTH_DATA = "saveAuthData";
    public static String PREF_SAVE_FORM_DATA = "saveFormData";
    public static String PREF_SHOW_ZOOM_CONTROLS = "showZoomControls";
    public static String PREF_BLOCK_POPUP = "blockPopup";
    public static String PREF_VIEW_DESKTOP_MODE = "viewDesktopMode";
    public static String PREF_SAVE_WEB_CACHE_TO_SDCARD = "saveWebCacheToSDCard";

    /**
     * Alternation of every watched key; PrefChangeListener tests keys with String.matches, which
     * needs a whole-string match, so "blockPopup" matches but "blockPopupX" and
     * "toolbarActionWhenScroll" do not.
     */
    static String PREF_KEYS_PATTERN =
            PREF_USE_PLUGIN + "|" + PREF_USE_GEOLOCATION + "|" + PREF_SAVE_AUTH_DATA + "|" + PREF_SAVE_FORM_DATA
                    + "|" + PREF_SHOW_ZOOM_CONTROLS + "|" + PREF_BLOCK_POPUP + "|" + PREF_VIEW_DESKTOP_MODE
                    + "|" + PREF_SAVE_WEB_CACHE_TO_SDCARD;

    /**
     * Kept in a static field because SharedPreferences holds registered listeners only weakly; a
     * listener with no other reference could be collected and stop receiving changes.
     */
    private static final SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener = new PrefChangeListener();

    private static SharedPreferences prefs;

    /**
     * Unregisters from a previous, different instance first, so the old instance stops setting the
     * dirty flag. Values are loaded before the listener is registered, so loading does not mark
     * the settings dirty. pref must be non-null.
     */
    public static void setPreferences(SharedPreferences pref) {
        if (prefs != null && prefs != pref) {
            prefs.unregisterOnSharedPreferenceChangeListener(prefChangeListener);
        }

        prefs = pref;
        loadSettings();
        prefs.registerOnSharedPreferenceChangeListener(prefChangeListener);
    }

    public static boolean isSettingsDirty() {
        return settingsChanged;
    }

    /**
     * Does nothing while no preferences are attached, so the fields keep their last values.
     */
    public static void loadSettings() {
        if (prefs != null) {
            // The plugin value is stored as a numeric string; a non-numeric value makes parseInt
            // throw NumberFormatException out of this method.
            pluginState = Integer.parseInt(
                    prefs.getString(PREF_USE_PLUGIN, Build.VERSION.SDK_INT == 18 ? "1" : "0"));
            useGeoLocation = prefs.getBoolean(PREF_USE_GEOLOCATION, false);
            // Saving auth data defaults to on only below API 18; later versions default to off.
            saveAuthData = prefs.getBoolean(PREF_SAVE_AUTH_DATA, Build.VERSION.SDK_INT < 18);
            saveFormData = prefs.getBoolean(PREF_SAVE_FORM_DATA, true);
            showZoomControls = prefs.getBoolean(PREF_SHOW_ZOOM_CONTROLS, false);
            blockPopup = prefs.getBoolean(PREF_BLOCK_POPUP, true);
            viewDesktopMode = prefs.getBoolean(PREF_VIEW_DESKTOP_MODE, false);
            saveWebCacheToSDCard = prefs.getBoolean(PREF_SAVE_WEB_CACHE_TO_SDCARD, false);
            // Resetting the flag here means reloading counts as taking in every pending change.
            settingsChanged = false;
        }
    }

    /**
     * Once detached, loadSettings does nothing and isBottomToolbarEnabled returns false.
     */
    public static void detachPreferences() {
        if (prefs != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(prefChangeListener);
        }

        prefs = null;
    }

    /**
     * The "toolbarActionWhenScroll" setting (hide the toolbar when scrolling), on by default
     * as the settings screen shows it.
     */
    public static boolean isBottomToolbarEnabled() {
        return prefs != null && prefs.getBoolean("toolbarActionWhenScroll", true);
    }

    public static boolean isShowZoomControls() {
        return showZoomControls;
    }

    public static boolean isSaveWebCacheToSDCard() {
        return saveWebCacheToSDCard;
    }

    public static boolean isCacheClearPending() {
        return cacheClearPending;
    }

    public static void markCacheClearDone() {
        cacheClearPending = false;
    }

    public static void clearFormData2(Context context) {
        WebViewDatabase db = WebViewDatabase.getInstance(context);
        db.clearFormData();
    }

    /**
     * Clears stored HTTP auth credentials on every version; stored form usernames and passwords
     * are also cleared below API 18.
     */
    public static void clearAuthData(Context context) {
        WebViewDatabase db = WebViewDatabase.getInstance(context);
        db.clearHttpAuthUsernamePassword();
        if (Build.VERSION.SDK_INT < 18) {
            db.clearUsernamePassword();
        }
    }

    /**
     * Deletes only the files directly inside each immediate subdirectory of baseDir. Files at the
     * top level stay, and a nested directory that still has contents is not removed because
     * File.delete fails on it. Any exception is logged and stops the pass.
     */
    private static void clearSubdirectoryFiles(File baseDir) {
        if (baseDir != null && baseDir.isDirectory()) {
            try {
                File[] list = baseDir.listFiles();
                if (list.length > 0) {
                    int length = list.length;
                    for (int i = 0; i < length; i++) {
                        if (list[i].isDirectory()) {
                            File[] files = list[i].listFiles();
                            if (files != null) {
                                int fLength = files.length;
                                for (int j = 0; j < fLength; j++) {
                                    files[j].delete();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("Cache", "failed cache clean");
            }
        }
    }

    /**
     * Both flags are set before anything is deleted, so they are raised even when a clear fails;
     * any exception, such as a missing external cache directory, is swallowed.
     */
    public static void clearWebCaches(Context context) {
        try {
            settingsChanged = true;
            cacheClearPending = true;
            clearSubdirectoryFiles(context.getCacheDir());
            clearSubdirectoryFiles(context.getExternalCacheDir());
            clearSubdirectoryFiles(context.getDir("appcache", Context.MODE_PRIVATE));
        } catch (Exception e) {
        }
    }

    /**
     * Returns true as soon as a directory whose path contains "webviewCache" holds at least one
     * entry, checking the internal cache before the external one. An exception, such as a null
     * external cache directory, is printed and the answer is false.
     */
    public static boolean hasWebViewCache(Context context) {
        try {
            for (File f : context.getCacheDir().listFiles()) {
                if (f.getAbsolutePath().contains("webviewCache")) {
                    File[] files = f.listFiles();
                    if (files != null && files.length > 0) {
                        return true;
                    }
                }
            }

            for (File f : context.getExternalCacheDir().listFiles()) {
                if (f.getAbsolutePath().contains("webviewCache")) {
                    File[] files = f.listFiles();
                    if (files != null && files.length > 0) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sets fixed engine defaults for a new WebView: JavaScript, zoom, wide viewport, multiple
     * windows, DOM storage, geolocation, app cache and a marked user agent. User preferences are
     * applied separately by applyWebViewSettings. A null WebView is ignored.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void configureWebView(WebView webview) {
        if (webview != null) {
            WebSettings s = webview.getSettings();
            s.setJavaScriptEnabled(true);
            s.setSupportZoom(true);
            s.setBuiltInZoomControls(true);
            if (Build.VERSION.SDK_INT < 18) {
                s.setRenderPriority(WebSettings.RenderPriority.HIGH);
                s.setLightTouchEnabled(true);
            }
            s.setLoadsImagesAutomatically(true);
            s.setUseWideViewPort(true);
            s.setLoadWithOverviewMode(true);
            s.setSupportMultipleWindows(true);
            s.setJavaScriptCanOpenWindowsAutomatically(true);
            s.setNeedInitialFocus(true);
            // The default text encoding is EUC-KR, used for pages that do not declare their own
            // charset.
            s.setDefaultTextEncodingName("euc-kr");
            s.setGeolocationEnabled(true);
            s.setDomStorageEnabled(true);

            // Points the web databases and the geolocation database at the app's database
            // directory, taken as the parent of the "geo" database path with a trailing slash.
            String databasePath = webview.getContext().getDatabasePath("geo").getParent() + "/";
            s.setDatabasePath(databasePath);
            s.setGeolocationDatabasePath(databasePath);

            s.setAppCacheEnabled(true);
            s.setCacheMode(WebSettings.LOAD_DEFAULT);
            if (Build.VERSION.SDK_INT < 18) {
                s.setAppCacheMaxSize(APP_CACHE_MAX_SIZE);
            }
            if (Build.VERSION.SDK_INT >= 21) {
                // allow passive http resources (images, media) on https pages
                s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            // The app token and version are added only when the token is missing, so configuring
            // the same WebView twice does not add it twice.
            String userAgent = s.getUserAgentString();
            if (!userAgent.contains("portalapp")) {
                userAgent += " portalapp/" + AppPreferences.getAppVersionName(webview.getContext());
            }
            s.setUserAgentString(userAgent);

            // A scale of 0 leaves the initial zoom to the WebView's default, which works with the
            // overview-mode and wide-viewport settings above.
            webview.setInitialScale(0);
            webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webview.setFocusable(true);
            webview.setFocusableInTouchMode(true);
            webview.setClickable(false);
            webview.setHapticFeedbackEnabled(true);
            webview.setLongClickable(true);
        }
    }

    /**
     * Applies the stored choices to the tab's WebView: form data, password saving, zoom controls,
     * plugin state, cache location and cookies. It returns false in every case, so callers cannot
     * learn from the result whether anything was applied.
     */
    @SuppressLint("NewApi")
    public static boolean applyWebViewSettings(BrowserTab tab) {
        if (tab != null && tab.getWebView() != null) {
            WebSettings s = tab.getWebView().getSettings();
            s.setSaveFormData(saveFormData);
            // Password saving follows the setting only below API 18 and is forced off otherwise;
            // an exception from setSavePassword is ignored.
            boolean auth = Build.VERSION.SDK_INT < 18 ? saveAuthData : false;
            try {
                    s.setSavePassword(auth);
            } catch(Exception e) {

            }
            boolean zoomControls = BrowserSettings.showZoomControls;
            // Below API 11 the zoom controls are toggled on the WebView itself; otherwise through
            // WebSettings, and hidden controls are also removed with WebViewEx.hideZoomControls.
            if (Build.VERSION.SDK_INT < 11) {
                tab.getWebView().setDisplayZoomControls(zoomControls);
            } else {
                WebSettings s2 = tab.getWebView().getSettings();
                s2.setDisplayZoomControls(zoomControls);
                if (!zoomControls) {
                    WebViewEx.hideZoomControls(tab.getWebView());
                }
            }
            int pState = BrowserSettings.pluginState;
            // pState indexes WebSettings.PluginState.values(), so a stored number outside the
            // enum's range throws ArrayIndexOutOfBoundsException.
            s.setPluginState(WebSettings.PluginState.values()[pState]);
            s.setJavaScriptCanOpenWindowsAutomatically(true);

            Context context = tab.getWebView().getContext();
            String cacheDirPath = null;
            // Falls back to the internal cache dir when the external dir is unavailable or cannot
            // be created.
            if (saveWebCacheToSDCard && context.getExternalCacheDir() != null) {
                    cacheDirPath = context.getExternalCacheDir().toString();
                    File dirFile = new File(cacheDirPath);
                    if (!dirFile.exists()) {
                            if (!dirFile.mkdirs()) {
                                    cacheDirPath = null;
                            }
                    }
            }
            // The internal path gets a trailing slash, while the external path is used as
            // File.toString gives it.
            if (cacheDirPath == null) {
                    cacheDirPath = context.getCacheDir().getPath() + "/";
            }
            s.setAppCachePath(cacheDirPath);

            // Third-party and first-party cookies are turned on only on API 21 and later, where
            // the per-WebView third-party call exists.
            if (Build.VERSION.SDK_INT >= 21) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptThirdPartyCookies(tab.getWebView(), true);
                cookieManager.setAcceptCookie(true);
            }
        }

        return false;
    }

    /**
     * Treated as default when the query for browsable handlers of the configured URL reports
     * exactly one match.
     */
    public static boolean isBrowserDefault(Context context) {
        int browserCount = AppStoreLauncher.queryActivityCount(context, context.getString(R.string.browser_default_url), Intent.CATEGORY_BROWSABLE);
        return browserCount == 1;
    }

    /**
     * Shows the chooser explanation dialog for whichever activity resolves the configured URL; it
     * shows only when buildChooserView returns a view.
     */
    public static void showBrowserChooser(Context context) {
        String url = context.getString(R.string.browser_default_url);
        PackageManager pm = context.getPackageManager();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo resolveInfo = AppStoreLauncher.queryResolveInfo(context, url, Intent.CATEGORY_BROWSABLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = buildChooserView(context, pm, resolveInfo, builder, inflater);
        if (view != null) {
            builder.setView(view);
            builder.show();
        }
    }

    /**
     * When no handler resolves the URL, or it resolves to this app or to the system package
     * "android", it opens the system resolver with setDefault and localRequest extras. Otherwise a
     * dialog about the current default browser is shown.
     */
    public static void showDefaultBrowserDialog(Context context) {
        String url = context.getString(R.string.browser_default_url);
        PackageManager pm = context.getPackageManager();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo resolveInfo = AppStoreLauncher.queryResolveInfo(context, url, Intent.CATEGORY_BROWSABLE);
        String pkgName = null;
        try {
            pkgName = resolveInfo.activityInfo.packageName;
        } catch(Exception e) {

        }

        if (resolveInfo == null || pkgName.equals(context.getPackageName()) || pkgName.equals("android")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.setData(Uri.parse(url));
            intent.putExtra("setDefault", true);
            intent.putExtra("localRequest", true);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Starting the resolver by explicit component can fail; the fallback clears the
            // component and sends the same implicit intent.
            try {
                intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
                context.startActivity(intent);
            } catch(Exception e) {
                intent.setComponent(null);
                context.startActivity(intent);
            }
            return;
        }


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Below API 23 the dialog shows the current handler's icon and label with a button that
        // launches it; from API 23 on it reuses the chooser view with its buttons.
        if (Build.VERSION.SDK_INT < 23) {
            view = inflater.inflate(R.layout.dialog_set_default_browser, null);
            ImageView iconImage = (ImageView) view.findViewById(R.id.browser_icon);
            Drawable icon = resolveInfo.loadIcon(pm);
            if (icon != null) {
                iconImage.setImageDrawable(icon);
            }
            TextView labelView = (TextView) view.findViewById(R.id.browser_label);
            CharSequence label = resolveInfo.loadLabel(pm);
            labelView.setText(label);

            builder.setPositiveButton(R.string.confirm, new OpenAppClickListener(context, resolveInfo));
            builder.setNegativeButton(R.string.close, new DefaultBrowserCloseListener());
        } else {
            view = buildChooserView(context, pm, resolveInfo, builder, inflater);
        }
        builder.setView(view);
        builder.show();
    }

    /**
     * Inflates the chooser layout and sets the dialog title and buttons on the builder passed in.
     * The positive button opens app management and the negative one only dismisses. With a null
     * resolveInfo only the default title and buttons are set, and the text fields keep their
     * layout values.
     */
    private static View buildChooserView(Context context, PackageManager pm, ResolveInfo resolveInfo, AlertDialog.Builder builder, LayoutInflater inflater) {
        int title = R.string.browser_default_url_choose_browser;
        View view = inflater.inflate(R.layout.dialog_choose_browser, null);
        if (resolveInfo != null) {
            // setDefault is true when the resolved handler is another app; when this app already
            // handles the URL, the title changes and the label line is hidden.
            boolean setDefault = !resolveInfo.activityInfo.packageName.equals(context.getPackageName());
            title = setDefault ? R.string.browser_default_url_choose_browser : R.string.browser_default_url_choose_browser_out_app;
            TextView labelView = (TextView) view.findViewById(R.id.chosen_browser_label);
            if (!setDefault) {
                labelView.setVisibility(View.GONE);
            }
            CharSequence label = resolveInfo.loadLabel(pm);
            labelView.setText(String.format(context.getString(R.string.browser_default_url_chosen_browser), label));
            TextView tView2 = (TextView) view.findViewById(R.id.browser_desc);
            if (Build.VERSION.SDK_INT < 23) {
                tView2.setText(String.format(context.getString(R.string.chosen_browser_desc), label));
            } else {
                tView2.setText(String.format(context.getString(R.string.browser_default_url_chosen_browser_desc)));
            }
            // The second description line exists only from API 23 on, and its text depends on
            // which app currently handles the URL.
            if (Build.VERSION.SDK_INT >= 23) {
                TextView tView3 = (TextView) view.findViewById(R.id.browser_desc2);
                tView3.setText(setDefault ? context.getString(R.string.browser_default_url_chosen_browser_desc_remove_default_in1) : context.getString(R.string.browser_default_url_chosen_browser_desc_remove_default_in2));
            }
        }
        builder.setTitle(title);
        builder.setPositiveButton(R.string.browser_default_url_site_manage_apps, new ManageAppsClickListener(context));
        builder.setNegativeButton(R.string.draw_action_cancel, new CancelClickListener());
        return view;
    }
}
