/*
 * Positive-button handler for the HTTP authentication dialog. It reads the username and password
 * fields from the inflated dialog view and passes them to the handler only when both are
 * non-empty. Its owner field references the chrome client but is never read here.
 */
package unnamed;

import com.evvotia.android.search.R;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

final class HttpAuthClickListener implements DialogInterface.OnClickListener {

    final BrowserChromeClient owner;
    final View dialogView;
    final HttpAuthHandler authHandler;

    HttpAuthClickListener(BrowserChromeClient browser, View view, HttpAuthHandler handler) {
        owner = browser;
        dialogView = view;
        authHandler = handler;
    }

    public final void onClick(DialogInterface dialog, int which) {
        String username = ((EditText)dialogView.findViewById(R.id.http_auth_username)).getText().toString();
        String password = ((EditText)dialogView.findViewById(R.id.http_auth_password)).getText().toString();
        // With either field empty, proceed is never called here.
        if(username != null && !username.isEmpty() &&
                password != null && !password.isEmpty()) {
            authHandler.proceed(username, password);
            dialog.dismiss();
        }
    }
}
