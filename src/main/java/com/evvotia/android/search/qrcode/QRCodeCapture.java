package com.evvotia.android.search.qrcode;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.evvotia.android.qrcode.QRCodeCaptureView;
import com.evvotia.android.search.R;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.URIParsedResult;

import unnamed.AddressBookActions;
import unnamed.CameraPermissionRequester;
import unnamed.FrameRectCalcListener;
import unnamed.CaptureActivityHandler;
import unnamed.DecoderMessages;
import unnamed.RescanListener;
import unnamed.ScanDismissListener;
import unnamed.ScanHistoryStore;
import unnamed.ScanResetListener;
import unnamed.ScanResultListener;
import unnamed.SearchResultListener;

/**
 * QR code scanner screen: the camera preview with the viewfinder, a result dialog for each decoded
 * code (saved to the scan history) and a button to the history.
 */
public class QRCodeCapture extends Activity implements ScanResultListener, FrameRectCalcListener, View.OnClickListener {

    /**
     * The result dialog now on screen, or null. While it is set, new scan results are dropped.
     */
    public Dialog dialog;
    public ScanHistoryStore historyStore;
    public QRCodeCaptureView captureView;
    private boolean permissionAsked;

    public static Dialog getDialog(QRCodeCapture capture) {
        return capture.dialog;
    }

    public static void resetDialog(QRCodeCapture capture) {
        capture.dialog = null;
    }

    public static ScanHistoryStore getHistoryStore(QRCodeCapture capture) {
        return capture.historyStore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_capture);
        // CameraManager.get() is used by stopCamera and by the capture view, so init has to run
        // before either of them.
        CameraManager.init(getApplication());

        historyStore = new ScanHistoryStore(this);
        historyStore.open();

        captureView = (QRCodeCaptureView) findViewById(R.id.qrcode_capture_view);
        captureView.setQRCodeScanResultListener(this);
        captureView.setFrameRectCalcListener(this);
        findViewById(R.id.btn_qrcode_history).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            captureView.resume();
        } else {
            showCameraError(true);
            // Asked once per screen; a refusal leaves the camera message showing.
            if (!permissionAsked) {
                permissionAsked = true;
                new AlertDialog.Builder(this)
                        .setTitle(R.string.qrcode_permission_title)
                        .setMessage(R.string.qrcode_permission_message)
                        .setPositiveButton(R.string.ok, new CameraPermissionRequester(this))
                        .show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a grant for request code 2 reopens the camera. Every other result is just passed on
        // to super.
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The dialog is kept, and the camera is closed and opened again now that it may be
            // used.
            restartScan(false, true);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        // The camera is released before the screen pauses, so nothing keeps it open while the
        // screen is in the background.
        stopCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Closes the history database that onCreate opened.
        historyStore.helper.close();
        super.onDestroy();
    }

    /**
     * The view's handler has no quit of its own: its decode thread is ended here and the handler
     * dropped, so the next camera start builds a new one (which starts the preview again).
     */
    private void stopCamera() {
        CaptureActivityHandler handler = captureView.captureHandler;
        if (handler != null) {
            // Detached before the quit, so the handler has no listener to hand a late result to.
            handler.resultListener = null;
            Message.obtain(handler.decodeThread.getHandler(), DecoderMessages.quit).sendToTarget();
            // A null token removes every pending callback and message of the handler.
            handler.removeCallbacksAndMessages(null);
            captureView.captureHandler = null;
        }
        CameraManager.get().stopPreview();
        CameraManager.get().closeDriver();
        // Cleared so that the next resume opens the driver again.
        captureView.cameraOpened = false;
    }

    /**
     * Decodes frames again after a result (the handler is in its SUCCESS state then).
     */
    public void resumeScan() {
        // Null while the camera is stopped. There is no decoding to resume then.
        if (captureView.captureHandler != null) {
            captureView.captureHandler.sendEmptyMessage(DecoderMessages.restart_preview);
        }
    }

    /**
     * @param clearDialog    forget the result dialog, so its dismissal does not resume a second time
     * @param restartCamera  close and open the camera again instead of only resuming the decoding
     */
    public void restartScan(boolean clearDialog, boolean restartCamera) {
        if (clearDialog) {
            resetDialog(this);
        }
        if (restartCamera) {
            stopCamera();
            captureView.resume();
        } else {
            resumeScan();
        }
    }

    @Override
    public void onScanRestarted() {
        captureView.viewfinderView.invalidate();
    }

    @Override
    public void onScanResult(Result result) {
        // One dialog at a time. A result that arrives while a dialog is showing is neither saved
        // nor shown.
        if (dialog != null) {
            return;
        }
        // Saved before the dialog, so the scan stays in the history even if the dialog is
        // cancelled.
        historyStore.saveResult(result);

        ParsedResult parsedResult = ResultParser.parseResult(result);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.qrcode_result_title);
        // A URI opens that URI and an address book entry adds a contact. Anything else searches
        // for the raw text.
        if (parsedResult.getType() == ParsedResultType.URI) {
            String uri = ((URIParsedResult) parsedResult).getURI();
            builder.setMessage(uri);
            builder.setPositiveButton(R.string.qrcode_open_url, new SearchResultListener(this, result, uri));
        } else if (parsedResult.getType() == ParsedResultType.ADDRESSBOOK) {
            final AddressBookParsedResult contact = (AddressBookParsedResult) parsedResult;
            builder.setMessage(parsedResult.getDisplayResult());
            builder.setPositiveButton(R.string.qrcode_add_contact, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AddressBookActions.addContact(QRCodeCapture.this, contact);
                }
            });
        } else {
            builder.setMessage(parsedResult.getDisplayResult());
            // The search uses the raw result text, not the display text shown above it.
            builder.setPositiveButton(R.string.qrcode_search, new SearchResultListener(this, result, result.getText()));
        }
        builder.setNeutralButton(R.string.qrcode_rescan, new RescanListener(this));
        builder.setNegativeButton(R.string.cancel, new ScanResetListener(this));
        // Assigned before show(), so results that arrive while the dialog is up hit the null check
        // above.
        dialog = builder.create();
        dialog.setOnDismissListener(new ScanDismissListener(this));
        dialog.show();
    }

    /**
     * The frame marker of the layout, in the capture view's coordinates; null before the layout.
     */
    @Override
    public Rect getFramingRect() {
        View frame = findViewById(R.id.qrcode_frame);
        // The width is 0 until the layout pass, and callers get null then.
        if (frame.getWidth() == 0) {
            return null;
        }
        return new Rect(frame.getLeft(), frame.getTop(), frame.getRight(), frame.getBottom());
    }

    /**
     * Called by the capture view with true when the camera could not be opened, false once it is.
     */
    @Override
    public void showCameraError(boolean cameraError) {
        findViewById(R.id.tv_camera_error).setVisibility(cameraError ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(this, QRCodeHistoryActivity.class));
    }
}
