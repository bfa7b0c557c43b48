/*
 * When the dialog this is attached to closes, removes it from the main screen's dialog manager and
 * may open a geolocation prompt. The prompt appears only if preferences exist, geolocation use is
 * off, and no dialog is registered as "geo". Its OK button requests permission, cancel only closes
 * it, and its dismiss listener unregisters it.
 */
package unnamed;

import com.evvotia.android.search.R;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvotia.android.search.ZUMMain;

public final class WelcomePromptDismissListener implements DialogInterface.OnDismissListener {

    final ZUMMain main;

    public WelcomePromptDismissListener(ZUMMain activity) {
        main = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ZUMMain.getDialogManager(main).removeDialog((Dialog)dialog, false);
        AppPreferences prefs = AppPreferences.getInstance(main.getApplicationContext());
        if (prefs != null && !prefs.isUseGeoLocation() && !main.dialogManager.hasDialog("geo")) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(main);
            dialogBuilder.setTitle(R.string.ZUM_geolocation_prompt);
            // The two message lines are set in an inflated layout instead of as a plain dialog
            // message.
            LinearLayout messageLayout = (LinearLayout) LayoutInflater.from(main).inflate(R.layout.dialog_with_text, null, false);

            TextView messageView1 = (TextView) messageLayout.findViewById(R.id.firstLine);
            messageView1.setText(R.string.ZUM_geolocation_prompt_message_first_line);

            TextView messageView2 = (TextView) messageLayout.findViewById(R.id.secondLine);
            messageView2.setText(R.string.ZUM_geolocation_prompt_message_second_line);

            dialogBuilder.setView(messageLayout);
            dialogBuilder.setPositiveButton(R.string.ZUM_action_ok, new GeoPromptPositiveListener(main));
            dialogBuilder.setNegativeButton(R.string.ZUM_action_cancel, new GeoPromptNegativeListener(main));
            AlertDialog infoDialog = dialogBuilder.create();
            infoDialog.setOnDismissListener(new GeoPromptDismissListener(main));
            infoDialog.show();
            // Registering under "geo" after show makes the hasDialog check skip a second prompt
            // until GeoPromptDismissListener removes it.
            main.dialogManager.addDialog(infoDialog, "geo");
        }
    }
}
