package unnamed;

import android.view.View;

import com.evvotia.android.search.R;

/** Popup window that dismisses itself when its dismiss button is clicked. */
public final class DismissablePopupWindow extends BasePopupWindow implements View.OnClickListener
{
  /**
   * Every view using this listener calls here; those without that id are ignored.
   */
  @Override
  public final void onClick(View view)
  {
    // Only the view with id dismissButton closes the popup.
    if (view.getId() == R.id.dismissButton)
    {
      dismiss();
    }
  }
}
