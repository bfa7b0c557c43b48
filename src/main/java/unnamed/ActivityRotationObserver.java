/*
 * Passes content-change notifications on to an activity so it can update its orientation. The
 * Handler given to the constructor decides which thread runs onChange.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.evvotia.android.search.base.BaseActivity;

/**
 * Calls the activity's updateOrientation when the observed content changes.
 */
public final class ActivityRotationObserver extends ContentObserver{
    final BaseActivity activity;

    public ActivityRotationObserver(BaseActivity baseActivity, Handler handler)
    {
      super(handler);
      activity = baseActivity;
    }

    @Override
    public final void onChange(boolean selfChange)
    {
      // Any exception from updateOrientation is caught and dropped, so it does not leave the
      // observer callback.
      try
      {
        activity.updateOrientation();
      }
      catch (Exception e)
      {
      }
    }
  }
