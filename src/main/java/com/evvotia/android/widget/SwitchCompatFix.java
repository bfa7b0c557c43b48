/*
 * Switch that can change its checked state without the thumb sliding, by calling two private
 * methods of the base switch that each constructor finds through reflection.
 */
package com.evvotia.android.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

import java.lang.reflect.Method;

public class SwitchCompatFix extends SwitchCompat {
    private Method cancelPositionMethod = null, setThumbPositionMethod = null;
    public SwitchCompatFix(Context context) {
        super(context);
        findMethods();
    }

    public SwitchCompatFix(Context context, AttributeSet attrs) {
        super(context, attrs);
        findMethods();
    }

    public SwitchCompatFix(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findMethods();
    }

    /**
     * If a lookup fails, the exception is printed and the fields stay null or half set; setChecked
     * then skips the jump and the thumb animates as usual.
     */
    private void findMethods() {
        try {
            cancelPositionMethod = SwitchCompat.class.getDeclaredMethod("cancelPositionAnimator");
            setThumbPositionMethod = SwitchCompat.class.getDeclaredMethod("setThumbPosition", float.class);

            cancelPositionMethod.setAccessible(true);
            setThumbPositionMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public void setChecked(boolean checked, boolean animated) {
        super.setChecked(checked);
        // Without animation, any running thumb animator is cancelled and the thumb jumps to 1 when
        // checked or to 0 when not.
        if(!animated) {
            boolean newPos = isChecked();
            try {
                if(cancelPositionMethod!=null && setThumbPositionMethod != null) {
                    cancelPositionMethod.invoke(this);
                    setThumbPositionMethod.invoke(this, newPos?1:0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
