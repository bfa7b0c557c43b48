/*
 * Stand-in for com.google.zxing.client.android.camera.CameraManager (zxing's Barcode Scanner app, not
 * served by any registry), with the members QRCodeCaptureView, ViewfinderView, CaptureActivityHandler
 * and DecodeHandler call. It drives the device camera through android.hardware.Camera: opens the first
 * back-facing camera onto the preview surface, hands one preview frame at a time to the decode thread,
 * runs auto focus, and maps the framing rect (view coordinates) onto the preview frame for the crop.
 */
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.client.android.PlanarYUVLuminanceSource;

import java.io.IOException;

public final class CameraManager implements Camera.PreviewCallback, Camera.AutoFocusCallback {
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    private boolean previewing;
    private Rect framingRect;
    private int displayDegrees;
    private int frameRotation;

    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * Opens the camera once and (again) attaches it to the given surface.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            int count = Camera.getNumberOfCameras();
            if (count == 0) {
                throw new IOException("No camera");
            }
            int cameraId = 0;
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            }
            Camera.getCameraInfo(cameraId, cameraInfo);
            camera = Camera.open(cameraId);
            if (camera == null) {
                throw new IOException("Camera could not be opened");
            }
            setDisplayOrientation(displayDegrees);
        }
        camera.setPreviewDisplay(holder);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
        previewHandler = null;
        autoFocusHandler = null;
    }

    /**
     * The next preview frame goes to the handler as message what, arg1 = width, arg2 = height,
     * obj = the NV21 bytes.
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = what;
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Handler handler = previewHandler;
        previewHandler = null;
        if (handler != null) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            handler.obtainMessage(previewMessage, size.width, size.height, data).sendToTarget();
        }
    }

    /**
     * Focuses once; the handler gets message what (obj = success) a moment after the focus ends.
     */
    public synchronized void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = what;
            try {
                camera.autoFocus(this);
            } catch (RuntimeException e) {
                // a camera without auto focus
                autoFocusHandler = null;
            }
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Handler handler = autoFocusHandler;
        autoFocusHandler = null;
        if (handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(autoFocusMessage, success), AUTO_FOCUS_INTERVAL_MS);
        }
    }

    /**
     * The rect the viewfinder draws and the decoder reads, in view coordinates; by default the one
     * calcFramingRect gives.
     */
    public Rect getFramingRect() {
        // Computed even with no camera open; zxing's CameraManager gives null then.
        if (framingRect == null) {
            framingRect = calcFramingRect();
        }
        return framingRect;
    }

    public void setFramingRect(Rect rect) {
        framingRect = rect;
    }

    /**
     * A centred square five eighths of the screen's shorter side.
     */
    public Rect calcFramingRect() {
        Point screen = getScreenResolution();
        int side = Math.min(screen.x, screen.y) * 5 / 8;
        int left = (screen.x - side) / 2;
        int top = (screen.y - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    /**
     * Takes the display rotation in degrees and turns the preview so it shows upright.
     */
    public synchronized void setDisplayOrientation(int degrees) {
        displayDegrees = degrees;
        if (camera != null) {
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frameRotation = (cameraInfo.orientation + degrees) % 360;
                camera.setDisplayOrientation((360 - frameRotation) % 360);
            } else {
                frameRotation = (cameraInfo.orientation - degrees + 360) % 360;
                camera.setDisplayOrientation(frameRotation);
            }
        }
    }

    /**
     * The luminance of the part of the preview frame that shows under the framing rect.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview(width, height);
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height());
    }

    /**
     * The preview is stretched over the screen turned by frameRotation, so the rect is scaled to the
     * turned frame and then turned back into the frame's own coordinates.
     */
    private Rect getFramingRectInPreview(int width, int height) {
        Rect frame = getFramingRect();
        Point screen = getScreenResolution();
        boolean turned = frameRotation % 180 != 0;
        int shownWidth = turned ? height : width;
        int shownHeight = turned ? width : height;
        int left = frame.left * shownWidth / screen.x;
        int right = frame.right * shownWidth / screen.x;
        int top = frame.top * shownHeight / screen.y;
        int bottom = frame.bottom * shownHeight / screen.y;
        switch (frameRotation) {
            case 90:
                return new Rect(top, height - right, bottom, height - left);
            case 180:
                return new Rect(width - right, height - bottom, width - left, height - top);
            case 270:
                return new Rect(width - bottom, left, width - top, right);
            default:
                return new Rect(left, top, right, bottom);
        }
    }

    private Point getScreenResolution() {
        Point screen = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screen);
        return screen;
    }
}
