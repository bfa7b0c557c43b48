package com.evvotia.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import unnamed.AlphaDrawable;

public class ColorFilterButton extends Button {

	public ColorFilterButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ColorFilterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColorFilterButton(Context context) {
		super(context);
	}
	
	/**
	 * Every drawable except an exact StateListDrawable gets wrapped in AlphaDrawable; subclasses
	 * of StateListDrawable are wrapped too, because the class check is exact. A null drawable
	 * clears the background.
	 */
	@Override
	public void setBackgroundDrawable(Drawable d) { 
	    super.setBackgroundDrawable(d == null || d.getClass().equals(StateListDrawable.class)?
                d:new AlphaDrawable(d,100));
	}
}
