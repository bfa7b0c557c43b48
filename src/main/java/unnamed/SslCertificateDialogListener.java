/*
 * Responds to a dialog button by showing the certificate details for the SSL error that
 * SslErrorDialogs has recorded for one tab. It first asks the platform for its certificate view
 * through the hidden SslCertificate.inflateCertificateView. On any failure it inflates
 * ssl_certificate and fills the issued-to, issued-by and validity fields itself. It then adds one
 * line per SslError flag to a placeholder layout and shows the result, preferring a dialog from
 * handler.createViewDialog and otherwise building a non-cancelable AlertDialog with a close
 * button.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

/**
 * Listener for SSL certificate dialog.
 */
final class SslCertificateDialogListener implements DialogInterface.OnClickListener {
    /**
     * Supplies the context, the per-tab error state, the message helper and the optional client
     * dialog.
     */
    final SslErrorDialogs handler;
    final BrowserTab tab;
    SslCertificateDialogListener(
            SslErrorDialogs handler,
            BrowserTab tab) {
        this.handler = handler;
        this.tab = tab;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final SslErrorDialogs handler = this.handler;
        final BrowserTab tab = this.tab;
        // A null state means no error is recorded for this tab, and the click does nothing.
        final SslErrorInfo errorState = handler.getErrorState(tab);
        if (errorState != null) {
            // Get the holding layout.
            ViewGroup certificateLayout = null;

            final Context context = handler.context;
            LinearLayout placeHolder = null;
            LayoutInflater inflater = LayoutInflater.from(context);

            // Inflate the certificate view through the hidden SslCertificate.inflateCertificateView
            try {
                SslCertificate certificate = errorState.error.getCertificate();
            
                // getDeclaredMethod finds only methods declared on the certificate's runtime
                // class. A missing method, a failed invoke, or a layout whose first child's first
                // child is not a LinearLayout all fall through to the catch branch.
                Method method = certificate.getClass().getDeclaredMethod("inflateCertificateView", Context.class);
                certificateLayout = (ViewGroup) method.invoke(certificate, context);
            
                // The platform view's nested LinearLayout becomes the container for the validity
                // messages added below.
                placeHolder = (LinearLayout) ((ViewGroup) certificateLayout.getChildAt(0)).getChildAt(0);
            }
            catch(Exception ex) {
                // Inflate the certificate view implemented by us.
                certificateLayout = (ViewGroup) inflater.inflate(LayoutResources.ssl_certificate, null);
                placeHolder = (LinearLayout) certificateLayout.findViewById(IdResources.placeholder);

                TextView textView = null;

                // Issued to.
                SslCertificate certificate = errorState.error.getCertificate();
                SslCertificate.DName dname = certificate.getIssuedTo();
                // A null subject name leaves these three fields at the layout's defaults; the
                // issuer block below works the same way.
                if (dname != null) {
                    textView = (TextView) certificateLayout.findViewById(IdResources.to_common);
                    textView.setText(dname.getCName());
                    textView = (TextView) certificateLayout.findViewById(IdResources.to_org);
                    textView.setText(dname.getOName());
                    textView = (TextView) certificateLayout.findViewById(IdResources.to_org_unit);
                    textView.setText(dname.getUName());
                }
            
                // Issued by.
                dname = certificate.getIssuedBy();
                if (dname != null) {
                    textView = (TextView) certificateLayout.findViewById(IdResources.by_common);
                    textView.setText(dname.getCName());
                    textView = (TextView) certificateLayout.findViewById(IdResources.by_org);
                    textView.setText(dname.getOName());
                    textView = (TextView) certificateLayout.findViewById(IdResources.by_org_unit);
                    textView.setText(dname.getUName());
                }
            
                // Validity
                final String notBefore = SslErrorDialogs.formatDate(context, certificate.getValidNotBeforeDate());
                textView = (TextView) certificateLayout.findViewById(IdResources.issued_on);
                textView.setText(notBefore);
            
                final String notAfter = SslErrorDialogs.formatDate(context, certificate.getValidNotAfterDate());
                textView = (TextView) certificateLayout.findViewById(IdResources.expires_on);
                textView.setText(notAfter);
            }

            // Add the validity messages.
            if (errorState.error == null) {
                // When given a root, inflate attaches ssl_success to placeHolder and returns
                // placeHolder itself, so the success view is looked up inside it.
                LinearLayout layout = (LinearLayout) inflater.inflate(LayoutResources.ssl_success, placeHolder);
                TextView success = (TextView) layout.findViewById(IdResources.success);
                success.setText(StringResources.ssl_certificate_is_valid);
            } else {
                // Flags are tested independently, so one certificate can produce several lines, in
                // the order untrusted, mismatch, expired, not yet valid.
                if (errorState.error.hasError(SslError.SSL_UNTRUSTED)) {
                    handler.addMessage(placeHolder, StringResources.ssl_untrusted);
                }

                if (errorState.error.hasError(SslError.SSL_IDMISMATCH)) {
                    handler.addMessage(placeHolder, StringResources.ssl_mismatch);
                }

                if (errorState.error.hasError(SslError.SSL_EXPIRED)) {
                    handler.addMessage(placeHolder, StringResources.ssl_expired);
                }

                if (errorState.error.hasError(SslError.SSL_NOTYETVALID)) {
                    handler.addMessage(placeHolder, StringResources.ssl_not_yet_valid);
                }

                // The child count covers everything in the placeholder, including views the
                // platform layout already held, so the unknown message appears only when the
                // placeholder is still empty.
                if (placeHolder.getChildCount() == 0) {
                    handler.addMessage(placeHolder, StringResources.ssl_unknown);
                }
            }

            // Show the dialog
            final String title = context.getString(StringResources.ssl_certificate);
            
            // Use client supplied dialog view if exists.
            Dialog dialog2 = handler.createViewDialog(certificateLayout, tab);
            // A client dialog is shown only if it is not already showing, and none of the
            // listeners below are attached to it.
            if (dialog2 != null) {
                if (dialog2.isShowing() == false) {
                    dialog2.show();
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
            
                builder.setTitle(StringResources.ssl_certificate);
                builder.setView(certificateLayout);
            
                DismissOnClickListener dismiss1 = new DismissOnClickListener(handler);
                builder.setPositiveButton(StringResources.btn_close, dismiss1);
            
                Dialog certificateDialog = builder.create();
                CertificateDialogDismissListener dismiss2 = new CertificateDialogDismissListener(handler);
                certificateDialog.setOnDismissListener(dismiss2);
                // Being non-cancelable, the dialog ignores back presses and outside touches and
                // ends through its close button, after which CertificateDialogDismissListener
                // runs.
                certificateDialog.setCancelable(false);
                certificateDialog.show();
            }
        }
    }

}
