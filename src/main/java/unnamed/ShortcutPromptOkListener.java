/*
 * Dialog button listener that asks the activity to create a shortcut and then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.ZUMMain;

/** Dialog click listener that creates the shortcut, then dismisses the dialog. */
public final class ShortcutPromptOkListener implements android.content.DialogInterface.OnClickListener
{
    final ZUMMain main;

    public ShortcutPromptOkListener(ZUMMain activity)
    {
      main = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
      // Any failure while creating the shortcut is dropped, so the dialog is still dismissed
      // afterwards.
      try
      {
        ZUMMain.createShortcut(main);
      }
      catch (Exception e)
      {
      }

      dialog.dismiss();
    }
  }
