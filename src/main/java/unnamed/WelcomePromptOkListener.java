package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.ZUMMain;

/** Dialog click listener that dismisses the dialog, then shows the shortcut dialog. */
public final class WelcomePromptOkListener implements android.content.DialogInterface.OnClickListener
{
    final ZUMMain main;

    public WelcomePromptOkListener(ZUMMain activity)
    {
      main = activity;
    }

    /**
     * Dismisses this dialog before showShortcutDialog opens the next one, so both are never open
     * at once.
     */
    public final void onClick(DialogInterface dialog, int which)
    {
      // The which argument is ignored, so any button wired to this listener leads to the shortcut
      // dialog.
      dialog.dismiss();
      main.showShortcutDialog();
    }
  }
