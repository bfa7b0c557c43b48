package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.evvotia.android.search.base.BaseActivity;

/**
 * Calls the activity's updateOrientation when the observed content changes.
 */
public final class ActivityContentObserver extends ContentObserver{
    final BaseActivity activity;

    public ActivityContentObserver(BaseActivity paramBaseActivity, Handler paramHandler)
    {
      super(paramHandler);
      activity = paramBaseActivity;
    }

    @Override
    public final void onChange(boolean paramBoolean)
    {
      // Failures are swallowed, so a refresh error never reaches the observer's handler.
      try
      {
        activity.updateOrientation();
      }
      catch (Exception e)
      {
      }
    }
  }
