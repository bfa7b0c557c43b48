/*
 * A FrameLayout that shows every intercept-stage touch event to an optional handler before its
 * children get it. The handler only observes the event; whether to intercept is still decided by
 * FrameLayout alone.
 */
package com.evvotia.android.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import unnamed.TouchEventHandler;

public class WebViewFrameLayout extends FrameLayout {
    private TouchEventHandler touchListener;

    public WebViewFrameLayout(Context context) {
        super(context);
    }

    public WebViewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptTouchEventListener(TouchEventHandler listener) {
        touchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            // The handler's outcome is not used; with no handler set, events pass straight
            // through.
            touchListener.handleTouch(ev);
        }

        return super.onInterceptTouchEvent(ev);
    }
}
