package com.evvotia.android.qrcode;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.camera.CameraManager;

import java.io.IOException;
import java.util.EnumSet;

import unnamed.FrameRectCalcListener;
import unnamed.CaptureActivityHandler;
import unnamed.ScanResultListener;
import unnamed.ViewfinderPointCallback;

/**
 * Camera preview surface with a viewfinder overlay on top. The camera opens only once the surface
 * exists.
 */
public class QRCodeCaptureView extends FrameLayout implements SurfaceHolder.Callback {
    private static final String TAG = QRCodeCaptureView.class.getSimpleName();

    public QRCodeCaptureView(Context context) {
        this(context, null);
    }

    public QRCodeCaptureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeCaptureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // SurfaceView 초기화
        SurfaceView surfaceView = new SurfaceView(context);
        this.surfaceView = surfaceView;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The surface is added first so the viewfinder, appended after it, draws on top of the
        // preview.
        addView(surfaceView, -1, layoutParams);
        surfaceView.setVisibility(View.VISIBLE);

        // 파인더 뷰 초기화
        ViewfinderView finderView = new ViewfinderView(context);
        this.viewfinderView = finderView;
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(finderView, -1, layoutParams);

        surfaceEnabled = true;
    }

    /**
     * QRCode 인식 콜백 리스너 등록
     */
    public void setQRCodeScanResultListener(ScanResultListener listener) {
        // The handler may not exist yet. The listener is kept and passed on when initCamera
        // creates the handler.
        if (captureHandler != null) {
            captureHandler.resultListener = listener;
        }
        scanResultListener = listener;
    }

    /**
     * 카메라 프리뷰에서의 프레임 위치를 계산하기 위한 리스너 등록
     *
     * @param listener listener
     */
    public void setFrameRectCalcListener(FrameRectCalcListener listener) {
        frameRectCalcListener = listener;
    }

    /**
     * 카메라 프리뷰에 나타나는 프레임 이미지 지정
     *
     * @param resid frame resource id
     */
    public void setFrameImage(int resid) {
        viewfinderView.setFrameImage(resid);
    }

    /**
     * 카메라 프리뷰에 나타나는 프레임 색상 지정
     *
     * @param color frame color
     */
    public void setFrameColor(int color) {
        viewfinderView.setFrameColor(color);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag stops a second open for the same surface. surfaceDestroyed clears it.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        /* ignore */
    }

    /**
     * 카메라 초기화
     */
    private void initCamera(SurfaceHolder holder) {
        // If the open fails, nothing after the catch runs: no config update and no handler. The
        // view is marked uninitialized instead.
        try {
            CameraManager.get().openDriver(holder);
        } catch (IOException e) {
            Log.w(TAG, e);
            notifyCameraError();
            return;
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializating camera", e);
            notifyCameraError();
            return;
        }

        initialized = true;
        updateCameraConfig();

        // The handler is created once and reused on later camera inits.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(getContext(),
                    new ViewfinderPointCallback(viewfinderView), decodeFormats, characterSet);
            if (scanResultListener != null) {
                captureHandler.resultListener = scanResultListener;
            }
        }
        cameraOpened = true;

        // After a successful open the listener's camera error is hidden. The error path shows it.
        if (frameRectCalcListener != null) {
            frameRectCalcListener.showCameraError(false);
        }
    }

    /**
     * 카메라 프리뷰 on
     */
    public final void resume() {
        if (surfaceEnabled) {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            if (hasSurface) {
                // The activity was paused but not stopped, so the surface still exists. Therefore
                // surfaceCreated() won't be called, so init the camera here.
                initCamera(surfaceHolder);
            } else {
                // Install the callback and wait for surfaceCreated() to init the camera.
                surfaceHolder.addCallback(this);
                // Before Honeycomb a camera preview surface must be set to the push-buffer type.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                }
            }
        }
        viewfinderView.setVisibility(View.VISIBLE);
        viewfinderView.requestLayout();
        surfaceView.setVisibility(View.VISIBLE);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
        }
        updateCameraConfig();
    }

    /**
     * 카메라 설정을 화면 및 프레임 사이즈에 맞게 변경
     */
    public final void updateCameraConfig() {
        // Any exception is swallowed and skips the remaining setters, so a failure before
        // setFramingRect leaves the previous config in place.
        try {
            Display defaultDisplay = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int rotation = defaultDisplay.getRotation();

            Rect framingRect = null;
            if (frameRectCalcListener != null) {
                framingRect = frameRectCalcListener.getFramingRect();
            }
            // Without a listener the default rect is moved 40 px down with its height kept, e.g.
            // top 100, bottom 400 becomes 140, 440.
            if (frameRectCalcListener == null) {
                framingRect = CameraManager.get().calcFramingRect();
                framingRect.top += 40;
                framingRect.bottom += 40;
            }

            CameraManager.get().setFramingRect(framingRect);
            // getRotation() returns 0 to 3 quarter turns, so ROTATION_270 (3) gives 270 degrees.
            CameraManager.get().setDisplayOrientation(90 * rotation);
        } catch (Exception e) {
            // Do Nothing
        }
    }

    /**
     * Marks the camera unusable and reports it through showCameraError(true) on the listener, if
     * one is set.
     */
    private void notifyCameraError() {
        initialized = false;

        if (frameRectCalcListener != null) {
            frameRectCalcListener.showCameraError(true);
        }
    }

    private boolean hasSurface;
    private EnumSet<BarcodeFormat> decodeFormats;
    private String characterSet;

    private boolean initialized;
    public boolean cameraOpened;
    private boolean surfaceEnabled;

    public CaptureActivityHandler captureHandler;
    public ViewfinderView viewfinderView;
    public SurfaceView surfaceView;

    private ScanResultListener scanResultListener;
    private FrameRectCalcListener frameRectCalcListener;
}
