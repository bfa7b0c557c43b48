/*
 * Focuses the toolbar search field held by the activity's drawer listener, then asks the input
 * method manager to show the soft keyboard for it. The activity's resultReceiver receives the
 * outcome of the request.
 */
package unnamed;

import android.content.Context;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evvotia.android.search.ZUMMain;

public final class ShowKeyboardRunnable implements Runnable
{
      final ZUMMain main;

      public ShowKeyboardRunnable(ZUMMain activity)
      {
        super();
        main = activity;
      }

      @Override
      public final void run()
      {
        try
        {
          // The field gets focus first because the input method only shows for a focused view. A
          // null field throws here, before the null check below, and the catch drops it.
          DrawerToggleListener.getSearchField(ZUMMain.getDrawerListener(main)).requestFocus();
          InputMethodManager imm = null;


          EditText editText = DrawerToggleListener.getSearchField(ZUMMain.getDrawerListener(main));

          if (editText != null)
          {
            ResultReceiver receiver = main.resultReceiver;
            imm = ((InputMethodManager)(main.getSystemService(Context.INPUT_METHOD_SERVICE)));
            // Flag 0 makes a plain explicit request, with neither SHOW_IMPLICIT nor SHOW_FORCED.
            imm.showSoftInput(editText, 0, receiver);
          }
        }
        catch(Exception ignore)
        {
        }
      }
    }
