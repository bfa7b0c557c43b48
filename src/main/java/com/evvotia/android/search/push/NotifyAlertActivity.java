/*
 * Presents a pushed message as a popup with up to three buttons, as a status-bar notification, or
 * both, and exposes static postNotification so other classes can post one. onCreate and
 * onNewIntent both reach handleIntent, which reads the "arg" bundle and an optional image file and
 * lets the message "type" choose what to show. Behind the keyguard the popup becomes the
 * activity's own content. Otherwise it is an overlay added straight to the WindowManager, which
 * removeViews must take down. showPopupView queues message 1 on timeoutHandler after the display
 * time, and the started, popupShown and backPressed flags, reset for each intent, decide whether a
 * dismissed popup is reposted.
 */
package com.evvotia.android.search.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evvotia.android.search.R;
import com.evvotia.android.search.StartActivity;

import java.io.File;

import unnamed.AlertActionListener;
import unnamed.AlertButton1Listener;
import unnamed.AlertButton2Listener;
import unnamed.AlertButton3Listener;
import unnamed.AlertMessageHandler;
import unnamed.AlertHideRunnable;
import unnamed.AlertViewBuilder;
import unnamed.DisplayUtils;
import unnamed.FileUtils;
import unnamed.ImageUtils;
import unnamed.NoticeType;
import unnamed.GoogleAnalytics;

@SuppressLint("NewApi")
public class NotifyAlertActivity extends Activity {
	/**
	 * launchAction sets this to null, and onPause then dismisses at once instead of posting
	 * hideRunnable.
	 */
	private Handler handler = new Handler();
	/**
	 * Acquired when handleIntent finds the screen off, so that the screen wakes; released in
	 * onDestroy.
	 */
	private PowerManager.WakeLock wakeLock;
	
	/**
	 * Set by onBackPressed so that removeViews skips reposting the message as a notification.
	 */
	private boolean backPressed;
	private boolean started;
	/**
	 * True once a notification was posted for the current message or a button was acted on;
	 * showNotification posts only while it is false.
	 */
	private boolean popupShown;
	/**
	 * Read only in onCreate, so a later onNewIntent keeps the value from creation.
	 */
	private boolean keyguardLocked;

	private ImageView imageView;
	/**
	 * Only one of these holds the popup: fullscreenLayout when locked, popupView otherwise.
	 */
	private FrameLayout fullscreenLayout;
	private View popupView;
	private Bundle args;
	private Vibrator vibrator;

	
	/**
	 * These static accessors let the listener, runnable and handler objects reach this activity's
	 * private state and methods.
	 */
	public static Bundle getArgs(NotifyAlertActivity activity){
		return activity.args;
	}
	
	public static void dismissActivity(NotifyAlertActivity activity) {
		activity.dismiss();
	}

	public static void postSilentNotification(NotifyAlertActivity activity, Bundle data) {
		activity.showNotification(data, false);
	}

	/**
	 * An empty action only closes the popup; any other action is opened through StartActivity as a
	 * Popup notice. Example: action null becomes "", so no intent is started and the activity
	 * closes; the finish triggers onPause, which sees the null handler and calls dismiss;
	 * removeViews then finds popupShown true and does not repost.
	 */
	public static void launchAction(NotifyAlertActivity activity, String buttonAction, String msgId) {
		if (buttonAction == null) {
			buttonAction = "";
		}
		// Falling back to "0" gives Long.parseLong in buildIntent a number to parse.
		if (msgId == null) {
			msgId = "0";
		}
		activity.handler = null;
		activity.popupShown = true;
		
		if (buttonAction != null && buttonAction.length() != 0) {
			Intent i = buildIntent(activity, buttonAction, NoticeType.Popup, msgId);
			activity.startActivity(i);
		}
		
		activity.closeActivity();
	}

	public static void finishActivity(NotifyAlertActivity activity) {
		activity.closeActivity();
	}

	private Runnable hideRunnable = new AlertHideRunnable(this);
	private Handler timeoutHandler = new AlertMessageHandler(this);
	private boolean screenWasOff;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// The previous popup is removed first and reposted to the status bar if it was type 1 and
		// not backed out of; this still reads args holding the old message.
		removeViews(true);		
		
		started = false;
		popupShown = false;
		backPressed = false;
		// The old image belongs to the popup just removed; the new message loads its own.
		imageView = null;
		
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		
		handleIntent(intent);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Analytics failures are only logged and never stop the activity.
		try {
			GoogleAnalytics.getInstance(this).reportActivityStart(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		try {
			GoogleAnalytics.getInstance(this).reportActivityStop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This is true while the lock screen is showing; the window flags let the activity appear
		// above it and keep the screen on.
		keyguardLocked = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
		if (keyguardLocked) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		started = false;
		popupShown = false;
		backPressed = false;
		
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		
		handleIntent(getIntent());
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void handleIntent(final Intent intent) {
		// Cancels a previous popup's pending timeout.
		timeoutHandler.removeMessages(1);
		
		// This runs once per intent: onCreate starts with started false, and onNewIntent resets
		// it.
		if (!started) {
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			// With the screen off, a bright wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen
			// on for the popup; a failure to get it is only logged.
			if (pm.isScreenOn()) {
				screenWasOff = false;
			} else {
				try {
					wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bbbb");
					wakeLock.acquire();
				} catch (Exception e) {
					e.printStackTrace();
					
				}
				screenWasOff = true;
			}

			// The "arg" extra must be present, because a missing bundle leaves args null and the
			// next line throws.
			this.args = intent.getExtras().getBundle("arg");

			String imageUrl = args.getString("imageUrl");
			// The image is looked for only when the message names an imageUrl; the local file path
			// arrives separately as the "imagePath" extra.
			if (imageUrl != null && imageUrl.length() > 0) {
				String imagePath = intent.getExtras().getString("imagePath");
				if (imagePath != null) {
					loadImageView(imagePath);
				}
			}

			// A missing type counts as 1 and a non-numeric one as 0, which the switch treats like
			// 2; for example, "x" becomes 0 and shows a popup.
			String typeStr = args.getString("type");
			if (typeStr == null)
				typeStr = "1";
			
			int type;
			try {
				type = Integer.parseInt(typeStr);
			} catch (Exception e) {
				type = 0;
			}

			// When the "runningZumApp" extra is true and the keyguard was not locked at creation,
			// nothing is shown, though started still becomes true.
			if (intent.getExtras().getBoolean("runningZumApp") && !keyguardLocked) {
				// do nothing
			} else {
				switch (type) {
				default:
				case 2:
					showPopupView(args, this);
					break;
				case 1:
					// If imageUrl is non-null, even empty, and no image view was built, the
					// message is posted as a notification with sound and the activity closes
					// instead of showing a popup.
					if (imageUrl == null || imageView != null) {
						showPopupView(args, this);
					} else {
						showNotification(args, true);
						closeActivity();
					}
					break;
				// Type 3 shows the popup and also posts a notification with sound; popupShown then
				// blocks a second post on dismiss.
				case 3:
					showPopupView(args, this);
					showNotification(args, true);
					break;
				}
			}
			
			started = true;
		}
	}

	/**
	 * Decodes the file into a view 200 dp wide, with the height kept to the bitmap's ratio, and
	 * deletes the file whether or not decoding worked.
	 */
	private void loadImageView(String imagePath) {
		if (imagePath != null && imagePath.length() > 0) {
			try {
				File file = new File(imagePath);
				Bitmap bm = ImageUtils.loadBitmap(this, Uri.fromFile(file));
				if (bm != null) {
					// Marks the bitmap as xhdpi so that drawing scales it relative to that
					// density.
					bm.setDensity(DisplayMetrics.DENSITY_XHIGH);
					
					int imageWidth = DisplayUtils.dpToPx(200, this);
					int imageHeight;
					try {
						// Multiplying before dividing keeps integer precision: a 400×300 bitmap
						// with a width of 400 px gives 300*400/400 = 300 px. A zero width throws
						// ArithmeticException and falls back to 100 dp.
						imageHeight = bm.getHeight() * imageWidth / bm.getWidth();
					} catch (Exception e) {
						imageHeight = DisplayUtils.dpToPx(100, this);
					}
					
					imageView = new ImageView(this);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setMinimumWidth(imageWidth);
					imageView.setMinimumHeight(imageHeight);
					imageView.setAdjustViewBounds(true);
					imageView.setImageBitmap(bm);
				}
				FileUtils.delete(file);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		FileUtils.delete(new File(imagePath));
	}
	
	/**
	 * Reposts as removeViews(true) allows and then closes; it is reached from onPause when handler
	 * is null and through dismissActivity.
	 */
	private void dismiss() {
		removeViews(true);
		closeActivity();
	}

	/**
	 * onDestroy passes false so that a message is never posted again while the activity is torn
	 * down.
	 */
	private void removeViews(boolean repostToBar) {
		if (repostToBar) {
			// args must already be set by an earlier handleIntent.
			String typeStr = args.getString("type");
			if (typeStr == null)
				typeStr = "1";
			
			int type;
			try {
				type = Integer.parseInt(typeStr);
			} catch (Exception e) {
				type = 0;
			}
			
			if (type == 1 && !backPressed) {
				showNotification(args, false);
			}
		}

		// The full-screen layout is the activity's content view and goes away with the activity,
		// so only the reference is dropped.
		if (fullscreenLayout != null) {
			fullscreenLayout = null;
		}
		
		// The overlay was added directly to the WindowManager, so it stays on screen until it is
		// removed here.
		if (popupView != null) {
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			wm.removeView(popupView);
			popupView = null;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Leaving the activity hands off to hideRunnable after 500 ms; after a button action the
		// handler is null and dismissal is immediate.
		if (this.handler != null) {
			handler.postDelayed(hideRunnable, 500);
		} else {
			dismiss();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Super is not called; the flag makes any later removeViews(true) skip the repost.
		backPressed = true;
		closeActivity();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nothing is reposted here, and the wake lock, if one was taken, is released so the screen
		// can turn off again.
		this.removeViews(false);
		if (wakeLock != null)
			try {
				wakeLock.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	private void closeActivity() {
		// Message 2 makes AlertMessageHandler drop a pending timeout.
		timeoutHandler.sendEmptyMessage(2);
		// Calling overridePendingTransition(0, 0) after finish makes the activity vanish with no
		// exit animation.
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * Builds an ACTION_VIEW intent for StartActivity whose data is the action URI, or the
	 * default_app_url resource when there is none. It adds a "pushBundle" with the notice type and
	 * message id, which DummyActionActivity also reads.
	 */
	private static Intent buildIntent(Context context, String buttonAction,
			final NoticeType type, String msgId) {
		Intent i = new Intent(context, StartActivity.class);
		
		if (buttonAction == null) {
			Uri uri = Uri.parse(context.getString(R.string.default_app_url));
			i.setData(uri);
		} else {		
			i.setData(Uri.parse(buttonAction));
		}
		Bundle pushBundle = new Bundle();
		// NEW_TASK is needed because postNotification may be given a non-activity context;
		// CLEAR_TOP reuses an existing StartActivity.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("pushRequest", true);
		pushBundle.putString("type", type.toString());
		// msgId must be numeric, since Long.parseLong throws otherwise.
		pushBundle.putLong("messageId", Long.parseLong(msgId));
		i.putExtra("pushBundle", pushBundle);
		i.setAction(Intent.ACTION_VIEW);
		return i;
	}
	
	/**
	 * Posts at most once per message, guarded by popupShown.
	 */
	private void showNotification(final Bundle data, boolean doSound) {
		if (!popupShown) {
			postNotification(this, data, doSound, false, false);
			popupShown = true;
		}
	}

	/**
	 * Only a fully silent ringer counts; vibrate mode still lets sound and vibration flags
	 * through.
	 */
	private static boolean isSilentMode(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(AUDIO_SERVICE);
		return am.getRingerMode() == AudioManager.RINGER_MODE_SILENT;
	}
	
	/**
	 * The notification id is the numeric messageId: a missing id becomes 0, and a non-numeric one
	 * means nothing is posted. A later message with the same id replaces the earlier notification.
	 */
	public static void postNotification(Context context, final Bundle data, boolean doSound, boolean doLights, boolean isHeadUp) {
		String title = data.getString("title");
		String msg = data.getString("message");
		String buttonAction = data.getString("action");
		String msgIdStr = data.getString("messageId");
		if (msgIdStr == null) msgIdStr = "0";
		int msgId;
		try {
			msgId = Integer.parseInt(msgIdStr);
		} catch (Exception e1) {
			return;
		}

		// With request code 0 and FLAG_UPDATE_CURRENT, intents that compare equal (same data URI
		// and component) share one PendingIntent, which carries the latest extras.
		PendingIntent pi = PendingIntent.getActivity(context, 0, buildIntent(context, buttonAction,
				NoticeType.Notibar, msgIdStr),
				PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context)
				.setSmallIcon(
						Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_launcher
								: R.drawable.ic_launcher_orig)
				.setContentTitle(title)
				.setContentText(msg)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setTicker(title).setAutoCancel(true).setOngoing(false);

		// Heads-up mode needs Lollipop or later; public visibility, vibration and maximum priority
		// let the system show it as a heads-up notification.
		if (isHeadUp && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setVisibility(Notification.VISIBILITY_PUBLIC);
			builder.setDefaults(Notification.DEFAULT_VIBRATE);
			builder.setPriority(Notification.PRIORITY_MAX);
			
			String imagePath = data.getString("imagePath");
			if (imagePath != null) {
				// A picture that fails to load leaves the earlier BigTextStyle in place.
				try {
					File imageFile = new File(imagePath);
					NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
					style.bigPicture(ImageUtils.loadBigPicture(context, Uri.fromFile(imageFile)));
					style.setSummaryText(msg);
					builder.setStyle(style);
				} catch (Exception e) {
				}
			}
		
			int buttonCount;
			try {
				buttonCount = Integer.parseInt(data.getString("buttonCount"));
			} catch (Exception e) {
				buttonCount = 0;
			}
			// Keys 1 to 3 fill buttons 0 to 2; for example, a count of "2" adds two actions from
			// buttonAction1/buttonText1 and buttonAction2/buttonText2. Counts above 3 add buttons
			// with a null title and action.
			for (int i = 0; i < buttonCount; i++) {
				String buttonStr = null;
				String buttonTitle = null;
				if (i == 0) {
					buttonStr = data.getString("buttonAction1");
					buttonTitle = data.getString("buttonText1");
				} else if (i == 1) {
					buttonStr = data.getString("buttonAction2");
					buttonTitle = data.getString("buttonText2");
				} else if (i == 2) {
					buttonStr = data.getString("buttonAction3");
					buttonTitle = data.getString("buttonText3");
				}
				
				Intent intent = buildIntent(context, buttonStr, NoticeType.Popup, msgIdStr);
				// A button without an action only needs to clear the notification, so its intent
				// is redirected to DummyActionActivity.
				if (buttonStr == null) {
					intent.setClass(context, DummyActionActivity.class);
				}
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				
				builder.addAction(0, buttonTitle, pendingIntent);
			}
		}
		
		// A silent ringer turns off doSound before the defaults below are chosen.
		if (doSound) {
			if (isSilentMode(context)) {
				doSound = false;
			}
		}
		
		// When either flag is set, these defaults replace the heads-up vibrate default. doSound
		// alone gives vibration; doLights alone gives sound plus a blue light, one second on and
		// one second off.
		if (doSound && doLights) {
			builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
			builder.setLights(Color.BLUE, 1000, 1000);
		} else if (doSound) {
			builder.setDefaults(Notification.DEFAULT_VIBRATE);
		} else if (doLights) {
			builder.setDefaults(Notification.DEFAULT_SOUND);
			builder.setLights(Color.BLUE, 1000, 1000);
		}
				
		builder.setContentIntent(pi);
		notificationManager.notify(msgId, builder.build());
	}
	
	/**
	 * Builds the popup from the title, the message, the optional image and up to three buttons,
	 * whose listeners receive this activity, the data and the message id.
	 */
	private void showPopupView(final Bundle data, Context context) {
		AlertViewBuilder builder = new AlertViewBuilder(this);
		builder.title = data.getString("title");
		builder.message = data.getString("message");
		
		if (imageView != null) {
			builder.image = imageView;
		}
		
		int buttonCount;
		try {
			buttonCount = Integer.parseInt(data.getString("buttonCount"));
		} catch (Exception e) {
			buttonCount = 0;
		}
		
		String msgId = data.getString("messageId");
		for (int i = 0; i < buttonCount; i++) {
			if (i == 0) {
				String text = data.getString("buttonText1");
				AlertButton1Listener listener = new AlertButton1Listener(this, data, msgId);
				builder.firstButtonText = text;
				builder.firstButtonListener = listener;
			} else if (i == 1) {
				String text = data.getString("buttonText2");
				AlertButton2Listener listener = new AlertButton2Listener(this, data, msgId);
				builder.secondButtonText = text;
				builder.secondButtonListener = listener;
			} else if (i == 2) {
				String text = data.getString("buttonText3");
				AlertButton3Listener listener = new AlertButton3Listener(this, data, msgId);
				builder.thirdButtonText = text;
				builder.thirdButtonListener = listener;
			} 
		}
		builder.closeListener = new AlertActionListener(this, data, msgId);
		
		// When locked, the popup fills the activity window on black above the lock screen;
		// otherwise it is a transparent overlay. A null build closes the activity at once.
		if (keyguardLocked) {
			fullscreenLayout = builder.build(Color.BLACK);
			if (fullscreenLayout == null) {
				closeActivity();
				return;
			}
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setContentView(fullscreenLayout);
		} else {
			popupView = builder.build(Color.TRANSPARENT);
			if (popupView == null) {
				closeActivity();
				return;
			}
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            WindowManager.LayoutParams popupParams = new WindowManager.LayoutParams();
            popupParams.format = PixelFormat.TRANSLUCENT;
            // The overlay is not focusable, so key input goes to the window behind it.
            popupParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            popupParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        	popupParams.width  = WindowManager.LayoutParams.WRAP_CONTENT;
        	popupParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        	wm.addView(popupView, popupParams);
		}
		
		try {
			// Timeout message 1 fires after displayTime ms, 3000 by default; a non-numeric value
			// is logged and no timeout is scheduled.
			String displayTimeStr = data.getString("displayTime");
			if (displayTimeStr == null) displayTimeStr = "3000";
			timeoutHandler.sendEmptyMessageDelayed(1, Long.parseLong(displayTimeStr));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Vibrates for 500 ms unless the ringer is silent.
		if (!NotifyAlertActivity.isSilentMode(context)) {
			if (vibrator != null) {
				vibrator.vibrate(500);
			}
		}
	}
}
