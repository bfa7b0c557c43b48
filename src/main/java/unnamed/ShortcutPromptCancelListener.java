/*
 * Dialog button listener that closes the dialog whichever button index is passed, and creates no
 * shortcut.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.ZUMMain;

/** Dialog click listener that only dismisses the dialog. */
public final class ShortcutPromptCancelListener implements android.content.DialogInterface.OnClickListener
{
    final ZUMMain main;

    public ShortcutPromptCancelListener(ZUMMain activity)
    {
      main = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
      dialog.dismiss();
    }
  }
