/*
 * Base for the app's FragmentActivity screens with the same lifecycle as the AppCompat base: flags
 * read in onCreate decide the custom title, dropping saved state, finishing when recreated and
 * watching auto-rotate, so subclasses set them before super.onCreate. Start and stop go to
 * analytics, and a pause that leaves another package's activity on top stores the time in
 * AppPreferences. setTitle writes into the window's android.R.id.title view, and setupWindow
 * stretches popup-mode windows. Its static isTablet is separate from the AppCompat base's, so each
 * class computes its own once per process.
 */
package com.evvotia.android.search.base;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.evvotia.android.search.R;

import java.util.List;

import unnamed.AppPreferences;
import unnamed.FragmentActivityRotationObserver;
import unnamed.ScreenHelper;
import unnamed.GoogleAnalytics;

/**
 * FragmentActivity 기반의 ZUM Base Componenet
 * 
 * 각 버전 별 기능 및 버그 situation Control
 * 
 * 
 */


public class BaseFragmentActivity extends FragmentActivity {

	/*************************************************************************************************
	 * Fields
	 *************************************************************************************************/
	
	protected static Boolean isTablet = null;			// 태블릿인지 확인하는 변수	

	protected boolean paused;
	/**
	 * True only when onCreate did not finish early; gates the menu-key handling below.
	 */
	protected boolean created;
	
	protected int contextMode;
	
	protected boolean useFeatureTitle;					// 타이틀 커스터마이징 사용 여부
	private int featureStyle;

	protected boolean keepFragments;
	protected boolean finishIfSavedState = false;
	
	public boolean observeRotation;
	private boolean rotationEnabled = true;
	/**
	 * Bound through new Handler() to the looper of the constructing thread; registered and
	 * unregistered only while observeRotation is true.
	 */
	private ContentObserver rotationObserver = new FragmentActivityRotationObserver(this, new Handler());
	
	public boolean legacyFlag;

	// Set by subclasses before super.onCreate to say which screen this is.
	protected boolean isStartGuideActivity;
	protected boolean popupMode;

	/** A popup-mode activity fills the window its dialog theme gives it. */
	protected void setupWindow() {
		// Does nothing unless popupMode is true; then the window is stretched to fill its parent
		// in both directions.
		if (popupMode)
			getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	
	private boolean menuKeyLongPressed;

	/*************************************************************************************************
	 * Life Cycle 
	 *************************************************************************************************/
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		if(isTablet == null) {

			boolean xlarge = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
	   
			if (xlarge) {
				DisplayMetrics metrics=new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);

				// Tablet means an xlarge screen at 160, 240 or 320 dpi; any other density, such as
				// 480, gives false.
				if ( (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) || 
						(metrics.densityDpi == DisplayMetrics.DENSITY_HIGH) ||
						(metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT) ||
						(metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH))
					isTablet = true;
				else
					isTablet = false;
			}
			else
				isTablet = false;
		}

		if(useFeatureTitle) {
			// Must come before any content is set; featureStyle is private and only defaults here
			// to the dark custom title layout.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			
			if(featureStyle == 0)
				featureStyle = R.layout.custom_title_dark;
		}		
	
		// Dropping both keys before super.onCreate stops old fragments and view state from being
		// restored unless keepFragments is set.
		if(savedInstanceState != null && !keepFragments)
		{
			// Remove fragment state
			savedInstanceState.remove("android:viewHierarchyState");
			savedInstanceState.remove("android:support:fragments");
		}
		
		super.onCreate(savedInstanceState);
		
		// The "savedState" marker from onSaveInstanceState makes a recreated activity finish here,
		// leaving created false and the observer unregistered.
		if(finishIfSavedState && hasSavedState(savedInstanceState))
			finish();
		else
		{
			created = true;
			
			contextMode = ScreenHelper.getScreenMode(this);
			
			if(observeRotation) {			
				getContentResolver().registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), true, rotationObserver);
			}
		}
	}
	

	@Override
	public void onStop() {
		super.onStop();

		try {
			// Analytics errors are printed and swallowed so they never break the lifecycle call.
			GoogleAnalytics.getInstance(this).reportActivityStop();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	@Override
    public void onStart() { 
		super.onStart();
		
		try {
		    GoogleAnalytics.getInstance(this).reportActivityStart(this);   
	
		} catch (Exception e) {
		    e.printStackTrace();
		}		
	}
	
	@Override
	public void onDestroy() {
		if(observeRotation) {
			getContentResolver().unregisterContentObserver(rotationObserver);
		}

		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		paused = false;		
		super.onResume();
		
		
		if (isFinishing()) {
			return;
		}
	}
	
	
	/**
	 * Activity가 백그라운드로 갈 경우의 처리
	 */
	@Override
	public void onPause() {
		paused = true;		
		super.onPause();
		
		try{
			if (!isFinishing()) {
				
				boolean movedToBackground = false;
				ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
				// Only the top task is fetched; its top activity being from another package marks
				// the app as backgrounded.
				List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
				if(!taskInfo.isEmpty()){
					// From Honeycomb on the top activity is always checked; earlier only when the
					// task's base activity belongs to another package.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ||
							!taskInfo.get(0).baseActivity.getPackageName().equals(getPackageName())){
						ComponentName componentInfo = taskInfo.get(0).topActivity;
						if(!componentInfo.getPackageName().equals(getPackageName()))
							movedToBackground = true;
					}
				}
				
				// If ZUM Browser is Background --> Count time in for statistics
				if(movedToBackground)
				{
					// The current time in milliseconds is stored; any failure in this block is
					// silently ignored.
					AppPreferences pref = AppPreferences.getInstance(getApplicationContext());
					if(pref != null){
						long currentTime = System.currentTimeMillis();
						pref.setSendToBackgroundTime(currentTime);
    				}
				}
			}
		}
		catch(Exception e){
		}
	}

	/*************************************************************************************************
	 * Methods 
	 *************************************************************************************************/
	
	
	// Update screen orientation
		public final void updateOrientation()
		{
			// Sensor orientation when auto-rotate is on, otherwise the system default.
			if(isAutoRotateEnabled(this))
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written on every save so hasSavedState can tell a recreation apart from a first start.
		outState.putBoolean("savedState", true);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Unlike onCreate, only the view hierarchy state is removed here; the fragment state key
		// is left in place.
		if(savedInstanceState != null && !keepFragments)
		{
			// Remove view hierarchy state
			savedInstanceState.remove("android:viewHierarchyState");
		}

		super.onRestoreInstanceState(savedInstanceState);
		
		// The isFinishing check keeps finish from being called a second time.
		if(finishIfSavedState && hasSavedState(savedInstanceState) && !isFinishing())
			finish();
	}
	
	private static boolean hasSavedState(Bundle savedInstanceState) {
		return savedInstanceState != null && savedInstanceState.getBoolean("savedState", false);
	}	
	
	@Override
	public void setContentView(int resId) {
		super.setContentView(resId);
		// The custom title layout is applied after the content on every setContentView overload.
		if(useFeatureTitle)
			applyFeatures();		
	}
	
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		if(useFeatureTitle)
			applyFeatures();		
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		if(useFeatureTitle)
			applyFeatures();		
	}
	
	private void applyFeatures() {
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, featureStyle);
	}	
	
	@Override
	public void setTitle(int titleId) {
		super.setTitle(titleId);
		// Also copies the text into the custom title's android.R.id.title view when the window has
		// one.
		TextView title = (TextView)findViewById(android.R.id.title);
		if(title!=null) {
			title.setText(titleId);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// This overload only updates the android.R.id.title view if present and does not call
		// super.
		TextView titleTxt = (TextView)findViewById(android.R.id.title);
		if(titleTxt!=null) {
			titleTxt.setText(title);
		}
	}


	public final boolean hideKeyboard()
	{
		View focus = getCurrentFocus();
		// Returns false when nothing has focus, otherwise the input method manager's result.
		if(focus == null)
			return false;
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		if(focus != null)
		{
			return imm.hideSoftInputFromWindow(focus !=null ? focus.getWindowToken() : null, 0);
		}
		else{
			return false;
		}
	}
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		super.setRequestedOrientation(requestedOrientation);
	}
	// 회전 가능 여부 검사
	private static boolean isAutoRotateEnabled(Context context) {
		// True only with an accelerometer present and the auto-rotate setting equal to 1; a
		// missing service, sensor or setting gives false.
		boolean screenstatus = false;
		 SensorManager sens = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

		if(sens == null)
			return screenstatus;

		 if(sens.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null)
		 {
			try {
				screenstatus = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
			} catch (Settings.SettingNotFoundException e) {
				
			}
		 }
		 else
			 return screenstatus;
		 return screenstatus;
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// Reached only because onKeyDown called startTracking on the menu key; the long press just
		// sets the flag.
		if (created && keyCode==KeyEvent.KEYCODE_MENU) {
			menuKeyLongPressed = true;
			return true;
		}
		
		return super.onKeyLongPress(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (created && keyCode==KeyEvent.KEYCODE_MENU) {
			// A short press opens the menu; after a long press it stays closed and the flag
			// resets.
			if (!menuKeyLongPressed) openOptionsMenu();
			menuKeyLongPressed = false;
			return true;
		}
		
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	  if (created && keyCode==KeyEvent.KEYCODE_MENU) {
	    event.startTracking();
	    return true;
	  }
	  
	  return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onSearchRequested() {
		// Returning true marks the search request handled without showing any search UI.
		return true;
	}
}
