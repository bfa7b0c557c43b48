/*
 * Hosts the settings screen. On creation it initializes the application object and builds a bare
 * FrameLayout as the content view. It then adds a MainPreferenceFragment, tagged "root", that
 * carries the intent's data string as its search key. On resume it finds that fragment by tag and
 * refreshes its state, and on pause it reloads BrowserSettings.
 */
package com.evvotia.android.search.pref;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.evvotia.android.search.R;
import com.evvotia.android.search.ZUMApp;
import com.evvotia.android.search.base.BaseActivity;

import unnamed.BrowserSettings;

public class MainPreferenceActivity extends BaseActivity {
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
        // Set before super.onCreate, so the flag is already true for anything the base class does
        // during its own onCreate.
        isPreferenceScreen = true;
        ((ZUMApp) getApplicationContext()).initialize();
        super.onCreate(savedInstanceState);

        FrameLayout frameLayout = new FrameLayout(this);
        // Giving the frame the android.R.id.content id makes it the container that the fragment
        // transaction below adds into.
        frameLayout.setId(android.R.id.content);
        setContentView(frameLayout);

        setTitle(R.string.tag_pref);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        MainPreferenceFragment mainPrefFragment = new MainPreferenceFragment();
        mainPrefFragment.setSearchKey(getIntent().getDataString());
        transaction.add(android.R.id.content, mainPrefFragment, "root");
        transaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume( ) {
        super.onResume();
        // The "root" tag matches the one used in onCreate; if no fragment is found, nothing is
        // refreshed.
        MainPreferenceFragment preferenceFragment = (MainPreferenceFragment)getSupportFragmentManager().findFragmentByTag("root");
        if ( preferenceFragment != null ) {
            preferenceFragment.refreshState();
        }
    }

    @Override
    public void onPause( ) {
        super.onPause();
        BrowserSettings.loadSettings();
    }
}
