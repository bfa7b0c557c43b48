/*
 * A pull-to-refresh layout that takes over a touch gesture only when the first pointer drags
 * downward past twice the system touch slop and moves more vertically than horizontally; other
 * moves are left to the child views. ACTION_DOWN records the start point, ACTION_MOVE compares
 * against it, and ACTION_UP or ACTION_CANCEL resets the tracking state.
 */
package com.evvotia.android.search.base;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class CustomSwipeToRefresh extends SwipeRefreshLayout {
    /**
     * Id of the pointer tracked since ACTION_DOWN; -1 means no gesture is being tracked, and MOVE
     * events then go straight to the superclass.
     */
    private int activePointerId = -1;

    private float startX;
    private float startY;

    private static int touchSlop;
    private boolean isDragging;

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field is static, so every instance uses the slop computed by the most recently
        // constructed one.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
    }

    /**
     * Returns -1 when the pointer id is no longer present in the event; callers treat -1 as "not
     * found".
     */
    private static float getPointerY(MotionEvent event, int pointerId) {
        final int pointerIndex = MotionEventCompat.findPointerIndex(event, pointerId);
        if (pointerIndex < 0) {
            return -1;
        }
        return MotionEventCompat.getY(event, pointerIndex);
    }

    private static float getPointerX(MotionEvent event, int pointerId) {
        final int pointerIndex = MotionEventCompat.findPointerIndex(event, pointerId);
        if (pointerIndex < 0) {
            return -1;
        }
        return MotionEventCompat.getX(event, pointerIndex);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(event, 0);
                isDragging = false;
                float startDragY = getPointerY(event, activePointerId);
                float startDragX = getPointerX(event, activePointerId);
                // The start point is kept only when the pointer was found.
                if (startDragY != -1) {
                    startX = startDragX;
                    startY = startDragY;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (activePointerId == -1){
                    break;
                }
                final float y = getPointerY(event, activePointerId);
                final float x = getPointerX(event, activePointerId);

                if (y == -1) {
                    return false;
                }
                // With touchSlop 32, a move from (100,200) to (110,240) gives yDiff 40 and xDiff
                // 10, ratio 4, so the drag is accepted; a move to (150,240) gives ratio 0.8 and is
                // left to the child. An xDiff of 0 gives an infinite ratio, which passes.
                final float yDiff = y - startY;
                final float xDiff = x - startX;

                // Only intercept a mostly vertical downward drag past the slop
                if (yDiff > touchSlop && Math.abs(yDiff / xDiff) > 1 && !isDragging) {
                    isDragging = true;
                } else {
                    // Every move that does not newly start a drag returns false here without
                    // reaching the superclass, including moves after isDragging is set.
                    return false;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = -1;
                isDragging = false;
                break;
        }

        // DOWN, the accepted MOVE, UP, CANCEL and other actions all reach the superclass, which
        // makes the final decision.
        return super.onInterceptTouchEvent(event);
    }
}
