/*
 * Runs on the decode thread and turns the camera frame in each decode message into a reply to the
 * result handler: decode_succeeded with the ZXing Result and a cropped greyscale bitmap, or
 * decode_failed. A quit message stops this thread's looper.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.android.PlanarYUVLuminanceSource;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

final class DecodeHandler extends Handler {
    private static final String TAG = DecodeHandler.class.getSimpleName();
    /**
     * One reader serves every frame; its hints are set once in the constructor.
     */
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();
    private final Handler resultHandler;

    DecodeHandler(Handler resultHandler, Hashtable<DecodeHintType, Object> hints) {
        this.multiFormatReader.setHints(hints);
        this.resultHandler = resultHandler;
    }


    @Override
    public final void handleMessage(Message message) {

        if (message.what == DecoderMessages.decode) {
            // The frame bytes arrive in obj, with the width in arg1 and the height in arg2.
            byte[] data = (byte[]) message.obj;
            int width = message.arg1;
            int height = message.arg2;

            long start = System.currentTimeMillis();

            Result rawResult = null;
            PlanarYUVLuminanceSource source = null;
            try {
                // Both expected decode errors are swallowed, so rawResult stays null and a failure
                // reply is sent.
                source = CameraManager.get().buildLuminanceSource(data, width, height);
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                rawResult = multiFormatReader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // continue
            } catch (IllegalArgumentException iae) {
                // continue
            } finally {
                // reset clears the reader's per-decode state so the next frame starts fresh,
                // whether this one succeeded or not.
                multiFormatReader.reset();
            }

            if (null != rawResult) {
                long end = System.currentTimeMillis();
                Log.d(TAG, "Found barcode (" + (end - start) + " ms):\n" + rawResult.toString());

                Message reply = Message.obtain(this.resultHandler, DecoderMessages.decode_succeeded, rawResult);

                Bundle bundle = new Bundle();
                // source is not null here, because rawResult can only be set after the luminance
                // source was built.
                bundle.putParcelable("barcode_bitmap", source.renderCroppedGreyscaleBitmap());
                reply.setData(bundle);
                reply.sendToTarget();
            } else {
                Message reply = Message.obtain(this.resultHandler, DecoderMessages.decode_failed);
                reply.sendToTarget();
            }

        } else if (message.what == DecoderMessages.quit) {
            // Ends the loop that DecodeThread.run entered, which lets that thread finish.
            Looper.myLooper().quit();
        }
    }
}
