/*
 * Passes content-change notifications on to a fragment activity so it can update its orientation.
 * onChange runs on the Handler given to the constructor.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.evvotia.android.search.base.BaseFragmentActivity;

/**
 * Runs updateOrientation on the fragment activity when the observed data changes.
 */
public final class FragmentActivityRotationObserver extends ContentObserver {
    final BaseFragmentActivity activity;

    public FragmentActivityRotationObserver(BaseFragmentActivity fragmentActivity, Handler handler)
    {
      super(handler);
      activity = fragmentActivity;
    }

    @Override
    public final void onChange(boolean selfChange)
    {
      // Exceptions from updateOrientation are caught and dropped, so a failed update never leaves
      // the observer callback.
      try
      {
        activity.updateOrientation();
      }
      catch (Exception e)
      {
      }
    }
  }
