/*
 * Stands for the support library's v7 SwitchCompat; hands on to android.widget.Switch. The two private methods
 * (looked up by name through reflection by callers) hand on to the platform Switch's private methods of the
 * same names.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import java.lang.reflect.Method;

/**
 * Unlike the support class, which extends CompoundButton, this is a Switch.
 */
public class SwitchCompat extends Switch
{
	public SwitchCompat(Context context)
	{
		super(context);
	}

	public SwitchCompat(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SwitchCompat(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	private void cancelPositionAnimator() throws Exception
	{
		Method m = Switch.class.getDeclaredMethod("cancelPositionAnimator");
		m.setAccessible(true);
		m.invoke(this);
	}

	private void setThumbPosition(float position) throws Exception
	{
		Method m = Switch.class.getDeclaredMethod("setThumbPosition", float.class);
		m.setAccessible(true);
		m.invoke(this, position);
	}
}
