/*
 * Builds the main settings list. In onCreateView it looks up preference items by key, makes this
 * fragment their value and bind listener, registers a storage broadcast receiver, and calls
 * refreshState. refreshState enables each delete entry only where it finds stored data. Clicks go
 * through handlePreferenceClick, which opens confirm dialogs whose button listeners receive this
 * fragment. Value changes go through onPreferenceChange, which may reject a change and instead
 * start the default-browser flow or a location permission request. The receiver is unregistered in
 * onDestroy, and the current delete-data dialog is kept in a field that clearDialogReference
 * resets.
 */
package com.evvotia.android.search.pref;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebViewDatabase;

import com.evvotia.android.search.R;
import com.evvotia.android.search.ZUMApp;
import com.evvotia.android.search.ZUMMain;
import com.evvotia.android.search.pref.expandable.ExpandablePreferenceFragment;

import java.util.ArrayList;

import unnamed.AppPreferences;
import unnamed.BasePreference;
import unnamed.BasePreferenceAdapter;
import unnamed.BrowserSettings;
import unnamed.ClearSearchHistoryListener;
import unnamed.ClearCookiesListener;
import unnamed.ClearVisitHistoryListener;
import unnamed.ClearLocationListener;
import unnamed.ClearOptionListener;
import unnamed.ClearCookiesCancelListener;
import unnamed.ChoicePreference;
import unnamed.ClearOptionCancelListener;
import unnamed.ClearVisitHistoryCancelListener;
import unnamed.GeolocationPermissionDb;
import unnamed.ClearLocationCancelListener;
import unnamed.HistoryDatabase;
import unnamed.HistoryManager;
import unnamed.HistoryToggleCancelListener;
import unnamed.MediaScanReceiver;
import unnamed.ClearSearchHistoryCancelListener;
import unnamed.OnValueChangeListener;
import unnamed.PreferenceListAdapter;
import unnamed.OnItemBindListener;
import unnamed.HistorySwitchOffListener;
import unnamed.OpenAppSettingsClickListener;
import unnamed.DeleteDataDialogDismissListener;
import unnamed.RequestStateUtil;
import unnamed.SimplePreference;
import unnamed.SwitchPreference;
import unnamed.UpdateStatusRunnable;
import unnamed.VersionInfo;

public class MainPreferenceFragment extends ExpandablePreferenceFragment
        implements OnValueChangeListener, OnItemBindListener
{
    /**
     * These entries are filled in by onCreateView through findItemByKey and are null before it
     * runs.
     */
    public SwitchPreference useVisitHistoryPref;
    public SwitchPreference saveSearchHistoryPref;
    public SimplePreference deleteSearchHistoryPref, deleteVisitHistoryPref;
    /**
     * Stays null on KitKat and later, because onCreateView only looks it up below that level;
     * refreshState checks for null before using it.
     */
    public SwitchPreference saveWebCachePref;
    public SimplePreference deleteCookiePref, deleteAuthDataPref, deleteFormDataPref, deleteWebCachePref;
    public SimplePreference deleteGeoInfoPref;

    SwitchPreference setDefaultBrowserPref, toolbarScrollPref, useGeoLocationPref;
    SimplePreference searchEnginePref;
    ChoicePreference usePlugInPref;
    /**
     * saveAuthDataPref is only looked up below JELLY_BEAN_MR2, so on later versions it stays null.
     */
    SwitchPreference saveFormDataPref, saveAuthDataPref;
    SimplePreference versionInfoPref;

    /**
     * Built once in onCreateView and shown as the version entry's summary by refreshState.
     */
    String versionString;
    /**
     * False until refreshState reads the version info; onBindPreferenceView also applies it to the
     * version entry.
     */
    private boolean updateAvailable;
    /**
     * Created with this fragment at construction, registered in onCreateView and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver storageReceiver = new MediaScanReceiver(this);

    public MainPreferenceFragment()
    {
        // Starts with no search key; MainPreferenceActivity replaces it with the intent's data
        // string right after construction.
        setSearchKey(null);
        expandAll = true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The base call runs first; listView and findItemByKey are only used after it.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        listView.setDivider(getResources().getDrawable(R.drawable.preferences_list_divider));

        searchEnginePref = (SimplePreference)findItemByKey("searchEngine");

        usePlugInPref = (ChoicePreference)findItemByKey("usePlugIn");
        // On SDK_INT above 7 the plugInOptionsNoOff arrays are used, otherwise the plugInOptions
        // arrays, and entries and values are always set as a matching pair.
        if (Build.VERSION.SDK_INT > 7)
        {
            usePlugInPref.setEntriesResource(R.array.plugInOptionsNoOff);
            usePlugInPref.setEntryValuesResource(R.array.plugInOptionsNoOffValues);
        }
        else
        {
            usePlugInPref.setEntriesResource(R.array.plugInOptions);
            usePlugInPref.setEntryValuesResource(R.array.plugInOptionsValues);
        }

        // Read after the arrays are set, so getEntry resolves the stored value against the lists
        // just chosen.
        String selectedPlugInTypeLabel = usePlugInPref.getEntry();
        usePlugInPref.setSummary(selectedPlugInTypeLabel);
        // Changes to this item are reported to onPreferenceChange, which updates the summary to
        // the new label.
        usePlugInPref.valueListener = this;

        toolbarScrollPref = (SwitchPreference)findItemByKey("toolbarActionWhenScroll");

        deleteSearchHistoryPref = (SimplePreference)findItemByKey("delete_search_history");
        deleteVisitHistoryPref = (SimplePreference)findItemByKey("delete_visit_history");
        deleteCookiePref = (SimplePreference)findItemByKey("delete_cookie");
        deleteAuthDataPref = (SimplePreference)findItemByKey("delete_auth_data");
        deleteFormDataPref = (SimplePreference)findItemByKey("delete_form_data");
        deleteWebCachePref = (SimplePreference)findItemByKey("delete_web_cache");

        useGeoLocationPref = (SwitchPreference)findItemByKey("useGeoLocation");
        useGeoLocationPref.valueListener = this;

        // A switch stored as on while fine location is not granted triggers a request at once;
        // below API 23 needsLocationPermission is false and nothing happens.
        if (useGeoLocationPref.isChecked() &&
                needsLocationPermission())
        {
            requestLocationPermission();
        }

        deleteGeoInfoPref = (SimplePreference)findItemByKey("deleteAllowGeoInfo");

        saveSearchHistoryPref = (SwitchPreference)findItemByKey("saveSearchHistory");
        useVisitHistoryPref = (SwitchPreference)findItemByKey("useVisitHistory");

        setDefaultBrowserPref = (SwitchPreference)findItemByKey("setDefaultBrowser");
        setDefaultBrowserPref.valueListener = this;

        // Looked up only below KitKat; on later versions the field stays null and refreshState
        // skips it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            saveWebCachePref = (SwitchPreference)findItemByKey("saveWebCacheToSDCard");
        }

        saveFormDataPref = (SwitchPreference)findItemByKey("saveFormData");

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            saveAuthDataPref = (SwitchPreference)findItemByKey("saveAuthData");
        }

        versionInfoPref = (SimplePreference)findItemByKey("version_info");
        // Makes onBindPreferenceView run whenever the version row's view is bound.
        versionInfoPref.bindListener = this;

        // Label and version name joined by a space, for example a label "Version" and name "2.3"
        // give "Version 2.3"; any exception leaves "1.0".
        try { versionString = String.format("%s %s", getString(R.string.pref_version), AppPreferences.getAppVersionName(getActivity())); }
        catch (Exception e) { versionString = "1.0"; }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);

        // The USB mass storage actions are only added below ICE_CREAM_SANDWICH.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            filter.addAction(Intent.ACTION_UMS_CONNECTED);
            filter.addAction(Intent.ACTION_UMS_DISCONNECTED);
        }

        filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        // These media broadcasts carry file: URIs, and a filter without a data scheme would not
        // match intents that carry data.
        filter.addDataScheme("file");
        getActivity().registerReceiver(storageReceiver, filter);

        // Runs after every lookup above, since refreshState dereferences the delete entries
        // without null checks.
        refreshState();

        return v;
    }


    /**
     * True only on API 23 and later while fine location is not granted; on older versions it is
     * always false.
     */
    private boolean needsLocationPermission()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            return (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED);
        }

        return false;
    }


    /**
     * The permission state is read through ActivityCompat here, and the prompt history is kept in
     * AppPreferences through RequestStateUtil.
     */
    private void requestLocationPermission()
    {
        Context ctx = getActivity().getApplicationContext();
        AppPreferences prefs = AppPreferences.getInstance(ctx);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED)
            {
                final String permKey = Manifest.permission.ACCESS_FINE_LOCATION;
                // True while the stored state for this permission still allows a prompt; it is
                // marked done below once a prompt is shown.
                boolean promptCurrentlyAllowed = RequestStateUtil.isRequestNeeded(permKey, prefs);

                // Case table: no prompt allowed and no rationale means the Snackbar links to app
                // settings and the switch is unchecked. Otherwise the system request is made, and
                // the prompt is marked done only if it was allowed until now, so a request made
                // because of a rationale does not change the stored state.
                if ( !promptCurrentlyAllowed &&
                        !shouldShowRequestPermissionRationale(permKey) )
                {
                    // The list, not getView(): this also runs from onCreateView, before the
                    // view is set.
                    Snackbar snackbar = Snackbar.make(listView,
                            R.string.geo_permission_prompt,
                            Snackbar.LENGTH_LONG);
                    snackbar.setAction(R.string.go_to_settings, new OpenAppSettingsClickListener(this));
                    snackbar.show();

                    useGeoLocationPref.setChecked(false);
                }
                else
                {
                    // request code 4: location permission
                    requestPermissions(new String[]{permKey}, 4);

                    if ( promptCurrentlyAllowed )
                    {
                        RequestStateUtil.markRequestDone(permKey, prefs);
                    }
                }
            }
            else
            {
                // Permission already granted, so the switch is simply turned on.
                useGeoLocationPref.setChecked(true);
            }
        }
    }


    @Override
    public void onDestroy()
    {
        // Pairs with the registerReceiver call in onCreateView.
        getActivity().unregisterReceiver(storageReceiver);
        super.onDestroy();
    }


    @Override
    public final BasePreferenceAdapter createAdapter(ArrayList<BasePreference> allPrefs)
    {
        // The list shown by the base fragment is backed by a PreferenceListAdapter over all
        // preference items.
        return new PreferenceListAdapter(getActivity(), allPrefs);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults)
    {
        switch (requestCode)
        {
            // Matches the code passed to requestPermissions in requestLocationPermission.
            case 4:
                // An empty grantResults array counts as a denial, so the switch is turned off and
                // the toast is shown.
                if ((grantResults.length > 0) &&
                    (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                {
                    useGeoLocationPref.setChecked(true);
                }
                else
                {
                    useGeoLocationPref.setChecked(false);
                    showToast(R.string.location_denied);
                }

                break;
        }

        // The base handler is called for every request code, including 4.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Each check first resets hasData to false and catches any exception, so a data source that
     * fails leaves its entry disabled instead of stopping the rest. It is called from onCreateView
     * and from the activity's onResume.
     */
    public final void refreshState()
    {
        // Null until onCreateView has run; the switch mirrors whether this browser is currently
        // the default.
        if (setDefaultBrowserPref != null)
        {
            if (BrowserSettings.isBrowserDefault(getActivity()))
            {
                setDefaultBrowserPref.setChecked(true);
            }
            else
            {
                setDefaultBrowserPref.setChecked(false);
            }
        }

        boolean hasData;
        try
        {
            ZUMApp zumApp = (ZUMApp)getActivity().getApplicationContext();
            // On an exception, for example a missing config, the catch leaves updateAvailable
            // unchanged.
            VersionInfo versionInfo = zumApp.appConfig.infoData;
            // updateAvailable holds whether an update is available and drives the version entry's
            // enabled state; on an exception it keeps its previous value.
            updateAvailable = versionInfo.isUpdateAvailable();
        }
        catch (Exception e) { }

        hasData = false;
        try { hasData = CookieManager.getInstance().hasCookies(); }
        catch (Exception e) {  }
        deleteCookiePref.setEnabled(hasData);

        WebViewDatabase webViewDatabase = WebViewDatabase.getInstance(getActivity());

        // Saved auth data is only checked below JELLY_BEAN_MR2; on later versions
        // deleteAuthDataPref keeps whatever enabled state it had.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            hasData = false;
            try
            {
                hasData = webViewDatabase.hasHttpAuthUsernamePassword();
                // Either HTTP auth credentials or saved username/password pairs are enough to
                // enable the entry.
                if (!hasData) hasData = webViewDatabase.hasUsernamePassword();
            }
            catch (Exception e) { }
            deleteAuthDataPref.setEnabled(hasData);
        }

        hasData = false;
        try { hasData = webViewDatabase.hasFormData(); }
        catch (Exception e) {  }
        deleteFormDataPref.setEnabled(hasData);

        hasData = false;
        try { hasData = GeolocationPermissionDb.hasAnyPermissions(getActivity()); }
        catch (Exception e) {}
        deleteGeoInfoPref.setEnabled(hasData);

        // If peekInstance returns null, manager.database throws inside each try below and both
        // history entries stay disabled.
        HistoryManager manager = HistoryManager.peekInstance();
        hasData = false;
        try
        {
            HistoryDatabase database = manager.database;
            if (database != null && database.db.isOpen())
            {
                // Table index 0 drives the visit history entry; any row in it enables the entry,
                // and the cursor is closed once counted.
                Cursor cursor = database.db.rawQuery(String.format("SELECT * FROM %s", HistoryDatabase.TABLE_NAMES[0]), null);
                hasData = (cursor != null) && (cursor.getCount() > 0);
                if (cursor != null) cursor.close();
            }
        }
        catch (Exception e) { }
        deleteVisitHistoryPref.setEnabled(hasData);

        hasData = false;
        try
        {
            HistoryDatabase database = manager.database;
            if (database != null && database.db.isOpen())
            {
                // Table index 1 drives the search history entry, checked the same way as the visit
                // table.
                Cursor cursor = database.db.rawQuery(String.format("SELECT * FROM %s", HistoryDatabase.TABLE_NAMES[1]), null);
                hasData = (cursor != null) && (cursor.getCount() > 0);
                if (cursor != null) cursor.close();
            }
        }
        catch (Exception e) {  }
        deleteSearchHistoryPref.setEnabled(hasData);

        // The web cache check only runs below KitKat, matching where saveWebCachePref is looked
        // up.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            hasData = false;
            try
            {
                hasData = BrowserSettings.hasWebViewCache(getActivity());
            }
            catch (Exception e) {  }
            deleteWebCachePref.setEnabled(hasData);
        }

        if (versionInfoPref != null)
        {
            versionInfoPref.setEnabled(updateAvailable);
            versionInfoPref.setSummary(versionString);
        }

        if (saveWebCachePref != null)
        {
            // Enabled only while external storage is mounted; a read-only mount counts as not
            // mounted.
            saveWebCachePref.setEnabled(isExternalStorageMounted());
        }
    }


    /**
     * UpdateStatusRunnable receives this fragment and runs on the UI thread; if getActivity
     * returns null, the call throws, the exception is caught and nothing is posted.
     */
    public final void refreshOnUiThread()
    {
        try
        {
            Runnable updateStatusRunnable = new UpdateStatusRunnable(this);
            getActivity().runOnUiThread(updateStatusRunnable);
        }
        catch (Exception e) { }
    }


    public static boolean isExternalStorageMounted()
    {
        // Only the exact MEDIA_MOUNTED state returns true; read-only, removed or shared states
        // return false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    @Override
    public final boolean handlePreferenceClick(BasePreference pref)
    {
        String key = pref.getKey();

        // processed becomes true only for the cookie entry and for the two history switches when
        // checked; for the other keys the dialog or action below still runs, and the click is then
        // also passed to the base handler.
        boolean processed = false;
        if (key.equals("delete_cookie"))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.confirmClearCookiesTitle);
            builder.setMessage(R.string.cookies_clear_confirm);
            builder.setPositiveButton(R.string.ok, new ClearCookiesListener(this));
            builder.setNegativeButton(R.string.cancel, new ClearCookiesCancelListener(this));
            builder.show();
            processed = true;
        }
        else if (key.equals("saveSearchHistory"))
        {
            SwitchPreference historySwitch = (SwitchPreference)pref;
            if (historySwitch.isChecked())
            {
                confirmHistoryToggle(false);
                processed = true;
            }
            else
            {
                return false;
            }
        }
        else if (key.equals("useVisitHistory"))
        {
            SwitchPreference historySwitch = (SwitchPreference)pref;
            if (historySwitch.isChecked())
            {
                confirmHistoryToggle(true);
                processed = true;
            }
            else
            {
                return false;
            }
        }

        else if (key.equals("delete_form_data"))
        {
            // Type codes passed to showDeleteDataDialog: 0 is form data, 1 is auth data, 2 is web
            // cache.
            showDeleteDataDialog(0);
        }
        else if (key.equals("delete_auth_data"))
        {
            showDeleteDataDialog(1);
        }
        else if (key.equals("delete_web_cache"))
        {
            showDeleteDataDialog(2);
        }
        else if (key.equals("deleteAllowGeoInfo"))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.clear_alert_title);
            builder.setMessage(R.string.geo_info_confirm);
            builder.setPositiveButton(R.string.ok, new ClearLocationListener(this));
            builder.setNegativeButton(R.string.cancel, new ClearLocationCancelListener(this));
            builder.show();
        }

        else if (pref == deleteSearchHistoryPref)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.search_history_clear_title);
            builder.setMessage(R.string.search_history_confirm);
            builder.setPositiveButton(R.string.ok, new ClearSearchHistoryListener(this));
            builder.setNegativeButton(R.string.cancel, new ClearSearchHistoryCancelListener(this));
            builder.show();
        }
        else if (pref == deleteVisitHistoryPref)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.visit_history_clear_title);
            builder.setMessage(R.string.history_clear_confirm);
            builder.setPositiveButton(R.string.ok, new ClearVisitHistoryListener(this));
            builder.setNegativeButton(R.string.cancel, new ClearVisitHistoryCancelListener(this));
            builder.show();
        }
        else if (pref == versionInfoPref)
        {
            ZUMMain.returnToMain(getActivity());
        }

        if ( !processed )
        {
            return super.handlePreferenceClick(pref);
        }
        else
        {
            return true;
        }
    }


    /**
     * The flag selects the title and message and is also handed to HistorySwitchOffListener, so
     * the positive button knows whether visit or search history is concerned.
     */
    private void confirmHistoryToggle(boolean useVisitHistory)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        int titleId, msgId;
        if (useVisitHistory)
        {
            titleId = R.string.tracking_on_title;
            msgId = R.string.tracking_on_message;
        }
        else
        {
            titleId = R.string.tracking_off_title;
            msgId = R.string.tracking_off_message;
        }

        builder.setTitle(titleId);
        builder.setMessage(msgId);

        // The positive button carries the setting_on label and the negative button setting_off.
        builder.setPositiveButton(R.string.setting_on, new HistorySwitchOffListener(this, useVisitHistory));
        builder.setNegativeButton(R.string.setting_off, new HistoryToggleCancelListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    @Override
    public final void onBindPreferenceView(BasePreference pref, View view)
    {
        // Only the version row is customized; its enabled state is re-applied from updateAvailable
        // on every bind.
        if (pref == versionInfoPref)
        {
            versionInfoPref.setEnabled(updateAvailable);

            View arrowView = view.findViewById(R.id.preference_arrow);
            if (arrowView != null)
            {
                try
                {
                    Activity activity = getActivity();
                    ZUMApp app = (ZUMApp) activity.getApplicationContext();
                    // initialize is called before appConfig is read; the arrow is shown only when
                    // infoData is non-null and reports an update, and any exception hides it.
                    app.initialize();
                    VersionInfo info = app.appConfig.infoData;
                    if ((info != null) && info.isUpdateAvailable())
                    {
                        arrowView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        arrowView.setVisibility(View.GONE);
                    }
                }
                catch (Exception ex)
                {
                    arrowView.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Called when a setting is changed.
     *
     * @param pref The Preference that was changed.
     * @param newValue The new value.
     */
    @Override
    public final boolean onPreferenceChange(BasePreference pref, Object newValue)
    {
        // The return value is true only for the plug-in choice and for a geolocation change that
        // needs no permission request; the default-browser switch, a geolocation enable that needs
        // a permission request, and any other item return false.
        boolean accepted = true;
        if (pref == setDefaultBrowserPref)
        {
            boolean reqStartChooser = (Boolean)newValue;
            // Turning the switch on shows the default-browser dialog. Turning it off shows the
            // chooser on API 23 and later; below that it clears this package's preferred
            // activities and re-syncs the switch with isBrowserDefault.
            if (reqStartChooser)
            {
                BrowserSettings.showDefaultBrowserDialog(getActivity());
            }
            else
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    BrowserSettings.showBrowserChooser(getActivity());
                }
                else
                {
                    Context ctx = getActivity();
                    PackageManager pm = ctx.getPackageManager();
                    pm.clearPackagePreferredActivities(ctx.getPackageName());

                    if (BrowserSettings.isBrowserDefault(getActivity()))
                    {
                        setDefaultBrowserPref.setChecked(true);
                    }
                    else
                    {
                        setDefaultBrowserPref.setChecked(false);
                    }
                }
            }
            // Always rejected, so the switch reflects isBrowserDefault as set by refreshState or
            // the re-sync above, not the tapped value.
            accepted = false;
        }
        else if ( pref == usePlugInPref )
        {
            String selectedValue = (String)newValue;
            // The selected value is mapped to its position in the value array, and the label at
            // the same position becomes the summary; for example, the second value gives index 1
            // and entries[1].
            int plugInPolicyIndex = usePlugInPref.indexOfValue(selectedValue);
            String plugInPolicyLabel = usePlugInPref.entries[plugInPolicyIndex];
            pref.setSummary(plugInPolicyLabel);
        }
        else if ( pref == useGeoLocationPref )
        {
            boolean enable = (Boolean)newValue;
            // Enabling while permission is missing unchecks the switch and starts the request;
            // onRequestPermissionsResult checks it again if the permission is granted. Disabling,
            // or enabling with permission present, is accepted as is.
            if ( enable &&
                 needsLocationPermission() )
            {
                useGeoLocationPref.setChecked(false);
                requestLocationPermission();
                accepted = false;
            }
        }
        else
        {
            accepted = false;
        }
        return accepted;
    }


    /**
     * The delete-data confirm dialog currently shown, or null when none is open.
     */
    private Dialog dialog;

    private void showDeleteDataDialog(int type)
    {
        // At most one delete-data dialog is kept open; an earlier one is closed before the new one
        // is built.
        if ( dialog != null )
        {
            // The listener is removed first so closing the old dialog does not clear the new reference.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }

        int titleResId, messageResId;
        // Type 0 selects form data and 1 auth data; any other value falls to the web cache texts.
        if (type == 0)
        {
            titleResId = R.string.formdata_clear_title;
            messageResId = R.string.formdata_clear_confirm;
        }
        else if (type == 1)
        {
            titleResId = R.string.authdata_clear_title;
            messageResId = R.string.authdata_clear_confirm;
        }
        else
        {
            titleResId = R.string.delete_cache;
            messageResId = R.string.web_cache_clear_confirm;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(titleResId);
        builder.setMessage(messageResId);
        // The same type code reaches ClearOptionListener, so the positive button clears the
        // matching kind of data.
        builder.setPositiveButton(R.string.ok, new ClearOptionListener(this, type));
        builder.setNegativeButton(R.string.cancel, new ClearOptionCancelListener(this));
        Dialog dialog = builder.create();
        // Closing the dialog by any means clears the stored dialog reference.
        dialog.setOnDismissListener(new DeleteDataDialogDismissListener(this));
        dialog.show();
        // Stored only after show, so the field always points to the dialog on screen.
        this.dialog = dialog;
    }

    /**
     * Static helper that sets the given fragment's dialog field to null; it always returns null.
     */
    public static Dialog clearDialogReference(MainPreferenceFragment prefFrag)
    {
        prefFrag.dialog = null;
        return null;
    }
}
