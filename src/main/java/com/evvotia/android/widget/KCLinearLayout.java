/*
 * Linear layout that lets one listener see each key event before the input method gets it.
 */
package com.evvotia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import unnamed.OnDispatchKeyEventPreImeListener;

public class KCLinearLayout extends LinearLayout {
	OnDispatchKeyEventPreImeListener preImeListener;
	public KCLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public KCLinearLayout (Context context) {
		super(context);
	}
	
	public void setDispatchKeyEventPreImeListener(OnDispatchKeyEventPreImeListener listener) {
		preImeListener = listener;
	}
	
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// The listener's result is ignored, and the event always goes on to the normal pre-IME
		// dispatch.
		if(preImeListener != null) preImeListener.onDispatchKeyEventPreIme(event);
		return super.dispatchKeyEventPreIme(event);
	}
}
