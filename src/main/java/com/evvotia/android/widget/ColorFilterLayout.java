/*
 * Frame layout that intercepts every gesture and hands touch events to its first child, so it must
 * have at least one child.
 */
package com.evvotia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ColorFilterLayout extends FrameLayout {
	public ColorFilterLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public ColorFilterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ColorFilterLayout(Context context) {
		super(context);
	}
	
	//손을 뗄 때 첫 번째 자식 뷰에도 이벤트를 전달함.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP) {
			getChildAt(0).onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
	// 자식 뷰의 onTouch 이벤트 처리를 위함
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true on the down sends the rest of that gesture straight to onTouchEvent, so
		// the child gets the down here and the up there, but not the moves.
		getChildAt(0).onTouchEvent(ev);
		return true;
	}
}
