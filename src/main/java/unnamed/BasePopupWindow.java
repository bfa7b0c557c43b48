package unnamed;

import android.widget.PopupWindow;

/** Base class for popup windows. */
public abstract class BasePopupWindow extends PopupWindow{

  /**
   * Has no extra state; subclasses configure the window themselves.
   */
  public BasePopupWindow()
  {
  }

}
