/*
 * onTouch returns true for every event. Each touch counts as consumed, so the view's own touch
 * handling never runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evvotia.android.search.base.BaseFragment;

/** Touch listener that consumes every touch event. */
public final class TouchBlocker implements View.OnTouchListener
{
    final BaseFragment fragment;

    public TouchBlocker(BaseFragment baseFragment)
    {
      fragment = baseFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent)
    {
      return true;
    }
  }
