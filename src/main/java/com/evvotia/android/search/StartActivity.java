/*
 * An invisible entry point that records how the app was opened and then hands the launch to the
 * real screen. For widget launches it sends an analytics event chosen by the intent action. For
 * push launches it reports the push start and cancels the notification. It then forwards the
 * action, flags, categories and extras to ZUMBrowser or ZUMMain, or simply finishes, and it closes
 * itself within onCreate.
 */
package com.evvotia.android.search;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.analytics.Tracker;
import com.dortevia.sdk.Dortevia;
import com.evvotia.android.search.base.BaseFragmentActivity;

import java.util.Iterator;
import java.util.Set;

import unnamed.AppPreferences;
import unnamed.EventBuilder;
import unnamed.StatSender;
import unnamed.TrackerType;

public class StartActivity extends BaseFragmentActivity {
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String action = intent.getAction();
        boolean isWidgetRequest = intent.getBooleanExtra("widgetRequest", false);
        boolean isPushRequest = intent.getBooleanExtra("pushRequest", false);
        boolean isLaunchedFromHistory =
                ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);

        // Only widget launches that carry an action are tracked. MAIN, SEARCH and VIEW map to
        // their event labels, and any other action leaves -1, so nothing is sent.
        if (isWidgetRequest && action != null) {
            int actionStringResource = -1;

            if (action.equals(Intent.ACTION_MAIN)) {
                actionStringResource = R.string.ga_action_search_notification;
            } else if (action.equals(Intent.ACTION_SEARCH)) {
                actionStringResource = R.string.ga_action_search_expand;
            } else if (action.equals(Intent.ACTION_VIEW)) {
                actionStringResource = R.string.ga_action_search_urlbar;
            }

            if (actionStringResource != -1) {
                // Any failure while building or sending the event is printed and dropped, so the
                // launch still goes on.
                try {
                    Tracker gaTracker = ((ZUMApp) getApplication()).getTracker(TrackerType.APP_TRACKER);
                    if (gaTracker != null) {
                        final EventBuilder gaEvent = new EventBuilder();
                        gaEvent.setCategory(getString(R.string.ga_category_search));
                        gaEvent.setAction(getString(actionStringResource));
                        // With the SDK flag on, the event is passed to Dortevia together with the
                        // tracker; otherwise it goes straight to the tracker.
                        if (ZUMApp.dorteviaEnabled) {
                            Dortevia.logGAEvent(gaTracker, gaEvent.build());
                        } else {
                            gaTracker.send(gaEvent.build());
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /* extract the message id from the bundle */
        if (isPushRequest && !isLaunchedFromHistory) {
            // Launches replayed from the recents list carry the history flag and skip this report,
            // so reopening the task does not count the push twice. The notification is still
            // cancelled below.
            AppPreferences prefs = AppPreferences.getInstance(this);
            StatSender statSender = StatSender.getInstance();
            if (prefs != null && statSender != null) {
                Bundle pushBundle = intent.getBundleExtra("pushBundle");
                // A bundle without messageId reads as 0 here and in the cancel step.
                long messageId = pushBundle.getLong("messageId", 0);
                String messageType = pushBundle.getString("type");
                statSender.sendPushStart(prefs.getSendToBackgroundTime(), messageId, messageType);
            }
        }

        /* clear push notification */
        if (isPushRequest) {
            // The notification was posted under the id that pushBundle's long "messageId" holds.
            int messageId = (int) intent.getBundleExtra("pushBundle").getLong("messageId", 0);
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.cancel(messageId);
        }

        Intent newIntent = null;
        // A null or MAIN action is treated as a plain launch. Any other action not listed below
        // leaves newIntent null, so the activity only finishes.
        if (action != null && !action.equals(Intent.ACTION_MAIN)) {
            if (action.equals(Intent.ACTION_WEB_SEARCH)) {
                newIntent = new Intent(this, ZUMBrowser.class);
                // Categories are copied one by one; a null set adds none.
                Set<String> categories = intent.getCategories();
                if (categories != null) {
                    Iterator<String> iter = categories.iterator();
                    while (iter.hasNext()) {
                        newIntent.addCategory(iter.next());
                    }
                }
            } else if (action.equals(Intent.ACTION_VIEW)) {
                newIntent = new Intent(this, ZUMBrowser.class);
                newIntent.setData(intent.getData());
                // Marks for the browser that the launch came from a VIEW intent, along with the
                // data URI set above.
                newIntent.putExtra("isFromActionView", true);
                Set<String> categories = intent.getCategories();
                if (categories != null) {
                    Iterator<String> iter = categories.iterator();
                    while (iter.hasNext()) {
                        newIntent.addCategory(iter.next());
                    }
                }
            } else if (action.equals(Intent.ACTION_SEARCH) || action.equals(Intent.ACTION_ASSIST) || action.equals(Intent.ACTION_SEARCH_LONG_PRESS)) {
                newIntent = new Intent(this, ZUMMain.class);
                Set<String> categories = intent.getCategories();
                if (categories != null) {
                    Iterator<String> iter = categories.iterator();
                    while (iter.hasNext()) {
                        newIntent.addCategory(iter.next());
                    }
                }
            }
        } else {
            // A plain launch opens ZUMMain only when this activity is the task root. Otherwise an
            // existing activity lies beneath it, and finishing reveals that activity.
            if (isTaskRoot()) {
                newIntent = new Intent(this, ZUMMain.class);
                newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            } else {
                finish();
                return;
            }
        }
        /* if we got an intent to process? */
        if (newIntent != null) {
            // Flags, action and extras from the original intent are copied, so the target sees the
            // same launch. Zero transition animations keep this hop invisible.
            newIntent.addFlags(intent.getFlags());
            newIntent.setAction(action);
            newIntent.putExtras(intent);
            startActivity(newIntent);
            overridePendingTransition(0, 0);
        }
        finish();
    }

    /**
     * Back is ignored; the activity already finishes itself in onCreate.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }
}
