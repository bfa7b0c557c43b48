package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.evvotia.android.search.base.BaseFragmentActivity;

/**
 * Runs updateOrientation on the fragment activity when the observed data changes.
 */
public final class RefreshContentObserver extends ContentObserver {
    final BaseFragmentActivity activity;

    public RefreshContentObserver(BaseFragmentActivity paramBaseFragmentActivity, Handler paramHandler)
    {
      super(paramHandler);
      activity = paramBaseFragmentActivity;
    }

    @Override
    public final void onChange(boolean paramBoolean)
    {
      // Exceptions are ignored; refresh failures never reach the handler's thread.
      try
      {
        activity.updateOrientation();
      }
      catch (Exception e)
      {
      }
    }
  }
