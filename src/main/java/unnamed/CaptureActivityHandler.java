/*
 * Runs on the looper of the thread that constructs it and drives the scan loop: it owns a
 * DecodeThread, asks the camera for preview frames and autofocus, and reacts to the decoder's
 * replies. state is PREVIEW while a frame is out for decoding and SUCCESS once a barcode is found.
 * A failed decode loops straight back to requesting another frame. Results and restarts reach
 * resultListener only when one is set.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;

import java.util.EnumSet;

public final class CaptureActivityHandler extends Handler {
    private static final String TAG = CaptureActivityHandler.class.getSimpleName();
    public final DecodeThread decodeThread;
    /**
     * Holds a State constant; the constructor sets SUCCESS first so that restartPreviewAndDecode
     * gets past its guard.
     */
    public int state;

    public ScanResultListener resultListener;

    public CaptureActivityHandler(Context context, ViewfinderPointCallback viewfinderPointCallback, EnumSet<BarcodeFormat> decodeFormats, String characterSet) {
        // The decode thread gets this handler as its reply target, so decode results come back
        // into handleMessage.
        this.decodeThread = new DecodeThread(context, this, decodeFormats, characterSet, viewfinderPointCallback);
        this.decodeThread.start();
        this.state = State.SUCCESS;
        // Preview is started before restartPreviewAndDecode requests the first frame.
        CameraManager.get().startPreview();
        // resultListener is still null here, so onScanRestarted is not called during construction.
        this.restartPreviewAndDecode();
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == DecoderMessages.auto_focus) {
            // Autofocus is requested again only while previewing, so the focus cycle stops after a
            // successful decode.
            if (this.state == State.PREVIEW) {
                CameraManager.get().requestAutoFocus(this, DecoderMessages.auto_focus);
            }
        } else if (message.what == DecoderMessages.restart_preview) {
            Log.d(TAG, "Got restart preview message");
            this.restartPreviewAndDecode();
        } else if (message.what == DecoderMessages.decode_succeeded) {
            Log.d(TAG, "Got decode succeeded message");
            this.state = State.SUCCESS;
            Bundle bundle = message.getData();

            if (bundle != null) {
                bundle.getParcelable("barcode_bitmap");
            }

            if ( resultListener != null ) {
                resultListener.onScanResult((Result)message.obj);
            }
        } else if (message.what == DecoderMessages.decode_failed) {
            // A failed frame returns to PREVIEW and asks for the next frame; the listener is not
            // told about failures.
            this.state = State.PREVIEW;
            // getHandler blocks until the decode thread has created its handler.
            CameraManager.get().requestPreviewFrame(this.decodeThread.getHandler(), DecoderMessages.decode);
        } else if (message.what == DecoderMessages.return_scan_result) {
            Log.d(TAG, "Got return scan result message");
            if ( resultListener != null ) {
                Object result = message.obj;
            }
        } else {
            int what = message.what;
        }
    }

    private void restartPreviewAndDecode() {
        // The SUCCESS guard keeps a restart from queuing a second frame request while one is still
        // being decoded.
        if (this.state == State.SUCCESS) {
            this.state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(this.decodeThread.getHandler(), DecoderMessages.decode);
            CameraManager.get().requestAutoFocus(this, DecoderMessages.auto_focus);
            if ( resultListener != null) {
                resultListener.onScanRestarted();
            }
        }

    }
}
