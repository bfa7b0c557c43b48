/*
 * Hosts a looper thread whose DecodeHandler does the decoding, and builds the hint table that
 * handler's reader uses. run creates the handler on this thread and then releases a latch, so
 * callers of getHandler block until the handler exists.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.EnumSet;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;

public final class DecodeThread extends Thread {
    private final Hashtable<DecodeHintType, Object> hints;
    private Handler handler;
    private Context context;
    private final Handler resultHandler;
    private final CountDownLatch handlerInitLatch;

    DecodeThread(Context context, Handler resultHandler, EnumSet<BarcodeFormat> decodeFormats, String characterSet, ResultPointCallback resultPointCallback) {

        this.context = context;
        this.resultHandler = resultHandler;
        this.handlerInitLatch = new CountDownLatch(1);
        this.hints = new Hashtable<>(3);
        // A null or empty format set falls back to QR codes only.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            PreferenceManager.getDefaultSharedPreferences(context);
            // A new set is built rather than changing the caller's argument.
            decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
            decodeFormats.addAll(AddressBookActions.QR_CODE_FORMATS);
        }

        this.hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            this.hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }

        // Hashtable rejects null values, so the point callback passed in must not be null.
        this.hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }



    public final Handler getHandler() {
        try {
            // If the wait is interrupted it ends early, and the returned handler may still be
            // null.
            this.handlerInitLatch.await();
        } catch (InterruptedException ie) {

        }
        return this.handler;
    }

    @Override
    public final void run() {
        Looper.prepare();
        // Created after Looper.prepare so the handler binds to this thread's looper rather than
        // the caller's.
        this.handler = new DecodeHandler(this.resultHandler, this.hints);
        this.handlerInitLatch.countDown();
        Looper.loop();
    }
}
