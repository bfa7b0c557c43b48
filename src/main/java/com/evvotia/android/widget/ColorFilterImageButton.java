package com.evvotia.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import unnamed.AlphaDrawable;

public class ColorFilterImageButton extends ImageButton {
	
	public ColorFilterImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ColorFilterImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColorFilterImageButton(Context context) {
		super(context);
	}
	
	@Override
	public void setImageResource(int resId) {
		// Resource 0 gives a null drawable, which leaves the current image unchanged instead of
		// clearing it.
		final Drawable drawableResource = resId == 0 ? null : getContext().getResources().getDrawable(resId);
		if (drawableResource != null) {
			setImageDrawable(drawableResource);
		}
	}
	
	/**
	 * Drawables that are already AlphaDrawable are passed through unchanged, so setting one twice
	 * does not wrap it twice. A null drawable clears the background.
	 */
	@Override
	public void setBackgroundDrawable(Drawable d) {
        super.setBackgroundDrawable((d == null || d.getClass().equals(StateListDrawable.class)||d.getClass().equals(AlphaDrawable.class))?
                d:new AlphaDrawable(d));
    }
	
	/**
	 * A null drawable is passed on unwrapped, so it clears the image.
	 */
	@Override
	public void setImageDrawable(Drawable d) {
		super.setImageDrawable((d == null || d.getClass().equals(StateListDrawable.class)||d.getClass().equals(AlphaDrawable.class))?
				d:new AlphaDrawable(d));
	}
}
