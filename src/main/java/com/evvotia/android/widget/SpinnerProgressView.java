/*
 * View that rotates in place as a progress indicator; it is shown while spinning and removed from
 * the layout when stopped.
 */
package com.evvotia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class SpinnerProgressView extends View {
	public SpinnerProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SpinnerProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpinnerProgressView(Context context) {
		super(context);
	}
	
	final public void setSpinning(boolean status) {
		if(status) {
			// An attached animation means the view is already spinning, so repeated true calls
			// don't restart it; each turn takes 3 seconds around the view's centre.
			if(getAnimation() == null) {
				RotateAnimation ra = new RotateAnimation(
						0, 
						360, 
						Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 0.5f);
				ra.setDuration(3000);
				ra.setRepeatCount(RotateAnimation.INFINITE);
				setAnimation(ra);
				setVisibility(View.VISIBLE);
			}
		} else {
			this.clearAnimation();
			setVisibility(View.GONE);
		}
	}
}
