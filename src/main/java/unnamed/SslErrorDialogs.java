package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.HashMap;

/**
 * Dialogs that show information about SSL errors.
 */
public class SslErrorDialogs {

	public Context context;
	
    /**
     * Keyed by WebView, so a tab is found through its current WebView; a tab that swaps WebViews
     * loses its entry.
     */
    HashMap<WebView, SslErrorInfo> errorStates = new HashMap<WebView, SslErrorInfo>();
    
    public boolean dismissable;

    /**
     * Text color for message views; 0 keeps the default color.
     */
    private int textColor;
    
    /**
     * @param tab The tab whose error state is dropped.
     * @return Whether an error state was being tracked for that tab.
     */
    public final boolean removeErrorState(BrowserTab tab) {
        return errorStates.remove(tab.getWebView()) != null;
    }
    
    /**
     * @param tab
     * @return The error state being tracked for a tab, if any.
     */
    public final SslErrorInfo getErrorState(BrowserTab tab) {
        return errorStates.get(tab.getWebView());
    }
    
    /**
     * Constructor. 
     * 
     * @param context The context used for dialogs and strings.
     */
    public SslErrorDialogs(Context context) {
        this.context = context;
    }
        
    /**
     * Add a message with appropriate formatting.
     * @param layout The parent view of the message (will be modified).
     * @param message The message to show.
     */
    final void addMessage(LinearLayout layout, int message) {
        Context context = layout.getContext();

        TextView messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        // A zero color keeps the TextView's default.
        if (this.textColor != 0)
            messageView.setTextColor(this.textColor);

        messageView.setText(message);
        int p = DisplayUtils.dpToPx(10, context);
        // Horizontal padding is twice the bottom padding; at 10dp that gives 20dp sides and 10dp
        // below.
        messageView.setPadding(2*p, 0, 2*p, p);

        layout.addView(messageView);
    }
    
    static String formatDate(Context context, Date date) {
        // A null date gives an empty string rather than an exception.
        return date == null ? "" : DateFormat.getDateFormat(context).format(date);
    }

    /**
     * Hook for a dialog showing the certificate view; returns null by default.
     */
    public Dialog createViewDialog(View certificateView, BrowserTab tab) {
        return null;
    }
        
    // Hook for a custom error dialog; when it returns null a default
    // AlertDialog is built instead.
    public Dialog createErrorDialog(BrowserTab tab,
            DialogInterface.OnClickListener proceedListener,
            DialogInterface.OnClickListener cancelListener,
            DialogInterface.OnClickListener certificateViewListener) {
        return null;
    }

	/**
	 * Handles an SSL error: records the error state for the tab and shows a dialog
	 * letting the user proceed, cancel or view the certificate.
	 * 
	 * @param tab
	 *            The tab with the SSL certificate problem.
	 * @param handler
	 *            A handler for proceeding around the error.
	 * @param error
	 *            The SSL error that occurred.
	 */
	public final void onSslError(BrowserTab tab, SslErrorHandler handler, SslError error) {
		// Only the first error for a WebView is stored; later errors keep the first error and
		// handler, though the dialog gets the new handler.
		if (this.getErrorState(tab) == null) {
			if (this.errorStates.get(tab.getWebView()) == null) {
				SslErrorInfo i = new SslErrorInfo(this);
				i.error = error;
				i.errorHandler = handler;
				this.errorStates.put(tab.getWebView(), i);
			}
		}

		Context context = this.context;

		final SslErrorHandler finalHandler = handler;
		final ProceedOnClickListener proceedListener = new ProceedOnClickListener(this, handler);
		final CancelOnClickListener cancelListener = new CancelOnClickListener(this, finalHandler);
		final SslCertificateDialogListener certificateViewListener = new SslCertificateDialogListener(this, tab);

		String title = context.getString(StringResources.ssl_error_title);
		String message = context.getString(StringResources.ssl_error_message);

		// A subclass dialog is shown only when not already showing, and it gets no dismiss
		// listener from here.
		Dialog d = createErrorDialog(tab, proceedListener, cancelListener, certificateViewListener);
		if (d == null) {
			AlertDialog.Builder b = new AlertDialog.Builder(context);
			b.setTitle(StringResources.ssl_error_title);
			b.setMessage(StringResources.ssl_error_message);
			b.setPositiveButton(StringResources.ssl_error_btn_ok, proceedListener);
			b.setNegativeButton(StringResources.ssl_error_btn_cancel, cancelListener);
			b.setNeutralButton(StringResources.ssl_error_btn_view, certificateViewListener);
			d = b.create();

			// Dismissing the default dialog calls SslErrorClearListener for this tab.
			d.setOnDismissListener(new SslErrorClearListener(this, tab));
			// The dialog cannot be cancelled with back, so the user must choose one of the three
			// buttons.
			d.setCancelable(false);
			d.show();
		} else if (!d.isShowing()) {
			d.show();
		}
	}
}
