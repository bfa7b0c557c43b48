/*
 * A RecyclerView whose scrolling can be switched off by refusing to intercept touches, which
 * leaves the gesture with the touched child. Scrolling starts disabled until
 * setScrollEnabled(true) is called, as TabFragment does in onCreateView and after every release.
 */
package com.evvotia.android.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TabRecyclerView extends RecyclerView {
    private boolean scrollEnabled;

    public TabRecyclerView(Context context) {
        super(context);
    }

    public TabRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // When disabled this returns false without consulting RecyclerView, so the list never
        // takes the gesture over.
        return scrollEnabled && super.onInterceptTouchEvent(e);
    }
}
