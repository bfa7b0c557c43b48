/*
 * Draws the scanning overlay on top of the camera preview. It reads the framing rectangle from
 * CameraManager, shades the bands above and below it, then draws either a captured result bitmap
 * or the frame (a border or a scaled image) plus candidate points. Callers add points to
 * possibleResultPoints and show a result by setting resultBitmap; both are public fields read on
 * each draw. While no result is shown, each draw schedules another redraw of the frame area 100 ms
 * later, so candidate points fade out across frames.
 */
package com.evvotia.android.qrcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

import unnamed.ViewfinderColors;

final public class ViewfinderView extends View {

    /**
     * Frame rectangle 내부 레이저 애니메이션 alpha 값
     */
    private static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};
    /**
     * Optional image stretched over the framing rectangle; while null, onDraw draws a plain border
     * in frameColor instead.
     */
    private Bitmap frameBitmap;

    private final Paint paint;
    public Bitmap resultBitmap;
    private int maskColor;
    private int resultColor;
    private int frameColor;
    private int laserColor;
    private int resultPointColor;
    private int scannerAlpha;
    /**
     * Points reported since the last draw; onDraw swaps in a new empty set and keeps this one as
     * previousPossibleResultPoints.
     */
    public Collection<ResultPoint> possibleResultPoints;
    /**
     * Points from the previous draw, drawn again smaller and half-transparent; null once a draw
     * finds no new points.
     */
    private Collection<ResultPoint> previousPossibleResultPoints;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Initialize these once for performance rather than calling them every time in onDraw().
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(ViewfinderColors.viewfinder_mask);
        resultColor = resources.getColor(ViewfinderColors.result_view);
        frameColor = resources.getColor(ViewfinderColors.viewfinder_frame);
        laserColor = resources.getColor(ViewfinderColors.viewfinder_laser);
        resultPointColor = resources.getColor(ViewfinderColors.possible_result_points);
        scannerAlpha = 0;
        possibleResultPoints = new HashSet<>(5);
    }

    /**
     * Frame rectangle 이미지 지정
     */
    public final void setFrameImage(int resid) {
        // The resource is decoded once here, so onDraw only has to scale the bitmap.
        frameBitmap = BitmapFactory.decodeResource(getResources(), resid);
    }

    /**
     * Frame rectangle 색상 지정
     */
    public final void setFrameColor(int color) {
        frameColor = color;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        try {
            // Frame rectangle subview 위치
            Rect frame = CameraManager.get().getFramingRect();
            // Until a framing rectangle is set, nothing is drawn, not even the mask.
            if (frame == null) {
                return;
            }

            int width = canvas.getWidth();
            int height = canvas.getHeight();

            paint.setColor(resultBitmap != null ? resultColor : maskColor);
            // Only the bands above and below the frame are shaded; the areas beside it are left
            // clear. The shade uses resultColor while a result bitmap is shown.
            canvas.drawRect(0, 0, width, frame.top, paint);
            canvas.drawRect(0, frame.bottom + 1, width, height, paint);

            if (resultBitmap != null) {
                paint.setAlpha(0xFF);
                canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
            } else {
                if (frameBitmap == null) {
                    paint.setColor(frameColor);
                    // Four bars 2 pixels thick for the top, left, right and bottom edges; the top
                    // bar, for example, spans frame.left to frame.right + 1 and frame.top to
                    // frame.top + 2.
                    canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
                    canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
                    canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
                    canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);
                } else {
                    Rect frameOriginalRect = new Rect();
                    frameOriginalRect.right = frameBitmap.getWidth();
                    frameOriginalRect.bottom = frameBitmap.getHeight();
                    paint.setAlpha(0xFF);
                    // The source rect covers the whole bitmap, so the image is scaled to fill the
                    // framing rectangle.
                    canvas.drawBitmap(frameBitmap, frameOriginalRect, frame, paint);
                }

                // Frame rectangle 근접 point 표시
                Collection<ResultPoint> currentPossible = possibleResultPoints;
                Collection<ResultPoint> currentLast = previousPossibleResultPoints;
                if (currentPossible.isEmpty()) {
                    previousPossibleResultPoints = null;
                } else {
                    // The set is replaced rather than cleared, so the collection just drawn
                    // becomes the next draw's faded set.
                    possibleResultPoints = new HashSet<>(5);
                    previousPossibleResultPoints = currentPossible;
                    paint.setAlpha(0xFF);
                    paint.setColor(resultPointColor);
                    for (ResultPoint point : currentPossible) {
                        // Point coordinates are relative to the frame's top-left corner, hence the
                        // frame.left and frame.top offsets.
                        canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
                    }
                }
                if (currentLast != null) {
                    // Previous points use radius 3 at alpha 127, against radius 6 at full alpha
                    // for current ones, so a point added once appears in at most two consecutive
                    // draws.
                    paint.setAlpha(127);
                    paint.setColor(resultPointColor);
                    for (ResultPoint point : currentLast) {
                        canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
                    }
                }

                // Request another update at the animation interval, repainting only the frame area.
                postInvalidateDelayed(100L, frame.left, frame.top, frame.right, frame.bottom);
            }
        } catch (Exception e) {
            // Any failure while drawing falls back to the default View drawing.
            super.onDraw(canvas);
        }
    }
}
