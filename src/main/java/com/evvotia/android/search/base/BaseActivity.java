/*
 * Shared base for the app's AppCompat activities. onCreate reads protected flags (useFeatureTitle,
 * keepFragments, finishIfSavedState, observeRotation), so subclasses must set them before calling
 * super.onCreate; they pick the custom title, whether saved fragment and view state is dropped,
 * whether a recreated activity finishes at once, and whether the auto-rotate setting is watched.
 * The lifecycle methods report start and stop to analytics and, when a pause leaves another
 * package's activity on top, store the time in AppPreferences. The three menu-key callbacks
 * together make a short press open the options menu and a long press do nothing. Static helpers
 * start voice recognition with request code 1000 and share text through a chooser.
 */
package com.evvotia.android.search.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.evvotia.android.search.R;

import java.util.List;
import java.util.Locale;

import unnamed.ActivityRotationObserver;
import unnamed.AppPreferences;
import unnamed.ScreenHelper;
import unnamed.GoogleAnalytics;

/**
 * Activity기반의 Class
 * 
 * 버전 별 기능 및 버그 situation에 대한 처리
 * 
 * 
 */
public class BaseActivity extends AppCompatActivity {

	/*************************************************************************************************
	 * Fields
	 *************************************************************************************************/

	protected static Boolean isTablet = null; // 태블릿인지 확인하는 변수

	/**
	 * False after onResume and true from onPause on.
	 */
	public boolean paused;
	/**
	 * Set only when onCreate does not finish early; the menu-key overrides act only while it is
	 * true.
	 */
	public boolean created;

	/**
	 * Screen mode from ScreenHelper, read once in onCreate and not refreshed on configuration
	 * changes here.
	 */
	protected int contextMode;

	protected boolean useFeatureTitle; // 커스터마이징 된 타이틀 사용 여부 지정
	private int featureStyle; // 커스터마이징 된 타이틀 ID

	protected boolean keepFragments; // 액티비티 초기화 되기 전 프래그먼트 지울 것인지
										// 여부 지정 (액티비티가 증전에 메모리에서
										// 죽고 프래그먼트만 남았을 케이스를 대비)
	protected boolean finishIfSavedState = false;

	/**
	 * Read both in onCreate and in onDestroy, so it must not change between them or register and
	 * unregister no longer pair up.
	 */
	public boolean observeRotation;
	private boolean rotationEnabled = true;

	// Set by subclasses before super.onCreate to say which screen this is.
	protected boolean isPreferenceScreen;
	protected boolean miniBrowserMode;
	/**
	 * new Handler() binds to the looper of the thread building the activity, so observer callbacks
	 * arrive on that thread.
	 */
	private ContentObserver rotationObserver = new ActivityRotationObserver(
			this, new Handler());

	/**
	 * Set by onKeyLongPress and cleared by onKeyUp, so one long press suppresses exactly one menu
	 * opening.
	 */
	private boolean menuKeyLongPressed;

	// 공유한 텍스트를 받기 위한 ResultReceiver
	public ResultReceiver resultReceiver;

	/*************************************************************************************************
	 * Life Cycles
	 *************************************************************************************************/

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Static, so it is computed by the first activity of this class in the process and reused
		// by every later one, even after a configuration change.
		if (isTablet == null) {
			boolean xlarge = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);

			if (xlarge) {
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);

				// Tablet means an xlarge screen at 160, 240 or 320 dpi (DEFAULT equals MEDIUM); an
				// xlarge screen at 480 dpi counts as not a tablet.
				if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM
						|| metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
						|| metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT
						|| metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH)
					isTablet = true;
				else
					isTablet = false;
			} else {
				isTablet = false;
			}
		}

		if (useFeatureTitle) {
			// requestWindowFeature has to run before any content is set, which is why it sits
			// before super.onCreate and the subclass's setContentView.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

			if (featureStyle == 0) {
				// featureStyle is private and only assigned here, so applyFeatures always installs
				// the dark custom title layout.
				featureStyle = R.layout.custom_title_dark;
			}
		}

		// Removing these keys before super.onCreate keeps the framework from restoring old
		// fragments and view state; subclasses setting keepFragments get them back as usual.
		if (savedInstanceState != null && !keepFragments) {
			// Remove fragment state
			savedInstanceState.remove("android:viewHierarchyState");
			savedInstanceState.remove("android:support:fragments");
		}

		super.onCreate(savedInstanceState);

		// hasSavedState finds the marker written by onSaveInstanceState, so with
		// finishIfSavedState a recreated activity finishes at once and created, contextMode and
		// the rotation observer stay unset.
		if (finishIfSavedState && hasSavedState(savedInstanceState))
			finish();
		else {
			created = true;

			contextMode = ScreenHelper.getScreenMode(this);

			if (observeRotation) {
				// Watches the system auto-rotate setting, including descendant URIs.
				getContentResolver().registerContentObserver(
						Settings.System.getUriFor("accelerometer_rotation"),
						true, rotationObserver);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		try {
			// Analytics errors are printed and swallowed so they cannot break onStop.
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
		if (observeRotation) {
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

		try {
			if (!isFinishing()) {
				boolean movedToBackground = false;

				ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				// Only the top task is fetched; the app counts as moved to background when that
				// task's top activity belongs to another package.
				List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
				if (!taskInfo.isEmpty()) {
					// From Honeycomb on the top activity is always checked; before it, only when
					// the task's base activity is from another package.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
							|| !taskInfo
									.get(0).baseActivity.getPackageName()
									.equals(getPackageName())) {
						ComponentName componentInfo = taskInfo.get(0).topActivity;
						if (!componentInfo.getPackageName().equals(
								getPackageName()))
							movedToBackground = true;
					}
				}

				// If ZUM Browser is Background --> Count time in for statistics
				if (movedToBackground) {
					AppPreferences pref = AppPreferences
							.getInstance(getApplicationContext());
					if (pref != null) {
						long currentTime = System.currentTimeMillis();
						pref.setSendToBackgroundTime(currentTime);
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/*************************************************************************************************
	 * Methods
	 *************************************************************************************************/

	// Update screen orientation
	public final void updateOrientation() {
		// Follows the sensor when auto-rotate is on, otherwise hands orientation back to the
		// system default.
		if (isAutoRotateEnabled(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Marker read by hasSavedState; written on every save, so any bundle this class saved
		// carries it.
		outState.putBoolean("savedState", true);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Same key removal as in onCreate, applied to the bundle handed over for restoring.
		if (savedInstanceState != null && !keepFragments) {
			// Remove fragment state
			savedInstanceState.remove("android:viewHierarchyState");
			savedInstanceState.remove("android:support:fragments");
		}

		super.onRestoreInstanceState(savedInstanceState);

		// The isFinishing check keeps finish from being called a second time.
		if (finishIfSavedState && hasSavedState(savedInstanceState)
				&& !isFinishing()) {
			finish();
		}
	}

	private static boolean hasSavedState(Bundle savedInstanceState) {
		return savedInstanceState != null
				&& savedInstanceState.getBoolean("savedState", false);
	}

	@Override
	public void setContentView(int resId) {
		super.setContentView(resId);
		// The custom title layout is applied after the content each time any setContentView
		// overload runs.
		if (useFeatureTitle)
			applyFeatures();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		if (useFeatureTitle)
			applyFeatures();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		if (useFeatureTitle)
			applyFeatures();
	}

	private void applyFeatures() {
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, featureStyle);
	}

	// 키보드 감추기 위함
	public final boolean hideKeyboard() {
		// Returns false when nothing has focus, otherwise what the input method manager reports
		// for hiding from the focused view's window.
		View focus = getCurrentFocus();
		if (focus == null)
			return false;
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		if (focus != null) {
			return imm.hideSoftInputFromWindow(focus != null ? focus
					.getWindowToken() : null, 0);
		} else {
			return false;
		}
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		super.setRequestedOrientation(requestedOrientation);
	}

	// 회전 가능 여부 검사
	private static boolean isAutoRotateEnabled(Context context) {
		// True only when an accelerometer exists and the auto-rotate setting equals 1; a missing
		// service, sensor or setting all give false.
		boolean screenstatus = false;
		SensorManager sens = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);

		if (sens == null)
			return screenstatus;

		if (sens.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
			try {
				screenstatus = Settings.System.getInt(
						context.getContentResolver(),
						Settings.System.ACCELEROMETER_ROTATION) == 1;
			} catch (Settings.SettingNotFoundException e) {

			}

		} else {
			return screenstatus;
		}
		return screenstatus;
	}

	public final Toast showShortToast(int messageId) {
		Toast toast = Toast.makeText(this, getString(messageId),
				Toast.LENGTH_SHORT);

		toast.show();
		return toast;
	}

	public final Toast showCenteredToast(int messageId) {
		Toast toast = Toast.makeText(this, getString(messageId),
				Toast.LENGTH_SHORT);

		// Centered with zero offsets; returned so the caller can cancel it early.
		toast.setGravity(Gravity.CENTER, 0, 0);

		toast.show();
		return toast;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private static Intent createSpeechIntent(Context ctx) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);

		// Locale strings use underscores and the extra gets dashes, so ko_KR becomes ko-KR.
		String sLanguage = Locale.getDefault().toString();
		if (sLanguage != null)
			sLanguage = sLanguage.replace('_', '-');
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, sLanguage);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
				ctx.getString(R.string.activity_zsearch_input_clue));
		return intent;
	}

	/**
	 * Starts voice recognition from an activity (request code 1000)
	 */

	public static void startVoiceSearch(Activity ctx) {
		PackageManager pm = ctx.getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		// With no resolving activity the toast is shown and the start is still tried; if it then
		// throws ActivityNotFoundException the same toast appears again.
		if (activities.size() == 0) {
			Toast.makeText(
					ctx,
					ctx.getResources()
							.getString(R.string.speak_now_noactivity),
					Toast.LENGTH_LONG).show();
		}

		try {
			// The result comes back to this activity's onActivityResult with requestCode 1000.
			ctx.startActivityForResult(createSpeechIntent(ctx), 1000);
		} catch (ActivityNotFoundException anf) {

			Toast.makeText(ctx,
					ctx.getResources().getString(R.string.speak_now_noactivity),
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Starts voice recognition from a fragment (request code 1000)
	 */

	public static void startVoiceSearchFromFragment(Fragment fragment) {
		// getActivity must be non-null, so the fragment has to be attached when this is called.
		Activity ctx = fragment.getActivity();
		PackageManager pm = ctx.getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() == 0) {
			Toast.makeText(
					ctx,
					ctx.getResources()
							.getString(R.string.speak_now_noactivity),
					Toast.LENGTH_LONG).show();
		}

		try {
			// Started through the fragment so that the fragment's own onActivityResult receives
			// request 1000.
			fragment.startActivityForResult(createSpeechIntent(ctx), 1000);
		} catch (ActivityNotFoundException anf) {

			Toast.makeText(ctx,
					ctx.getResources().getString(R.string.speak_now_noactivity),
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// The system sends onKeyLongPress only because onKeyDown called startTracking; here it
		// just flags the press.
		if (created && keyCode == KeyEvent.KEYCODE_MENU) {
			menuKeyLongPressed = true;
			return true;
		}

		return super.onKeyLongPress(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (created && keyCode == KeyEvent.KEYCODE_MENU) {
			// A short press opens the options menu; after a long press it stays closed and the
			// flag is reset for the next press.
			if (!menuKeyLongPressed)
				openOptionsMenu();

			menuKeyLongPressed = false;
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (created && keyCode == KeyEvent.KEYCODE_MENU) {
			event.startTracking();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onSearchRequested() {
		// Returning true reports the search request as handled while opening no search UI.
		return true;
	}

	/*************************************************************************************************
	 * Static Method
	 *************************************************************************************************/

	/**
	 * 다른 어플리케이션에 문자열 공유
	 * 
	 * @param context
	 * @param title
	 * @param url
	 */
	public static void shareText(Context context, String title, String url) {
		// A null context makes this a no-op.
		if (context != null) {
			String message = context.getString(R.string.send_dialog_title);
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
			sharingIntent.putExtra(Intent.EXTRA_TEXT, url);

			// NEW_TASK lets a non-activity context, such as the application context, start the
			// chooser.
			sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			context.startActivity(Intent.createChooser(sharingIntent, message));
		}
	}
}
