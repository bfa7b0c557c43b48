/*
 * Click listener whose onClick does nothing. Setting it on a view makes that view clickable, so
 * the view takes taps without reacting to them.
 */
package unnamed;

import android.view.View;

import com.evvotia.android.search.ZUMMain;

/** Click listener that does nothing. */
public final class NoOpClickListener implements View.OnClickListener
{
    final ZUMMain main;

    public NoOpClickListener(ZUMMain activity)
    {
      main = activity;
    }

    @Override
    public final void onClick(View paramView)
    {
    }
  }
