package unnamed;

import android.view.animation.Animation;

/**
 * Animation listener that knows which state the animated bar goes to (1 = shown, 0 = hidden).
 */
public abstract class BarAnimationAdapter implements Animation.AnimationListener {
    /**
     * 0 (hidden) until setState is called.
     */
    private int state;

    public final int getState() {
        return state;
    }

    public final void setState(int state) {
        this.state = state;
    }

    /**
     * Left empty so subclasses only need onAnimationEnd.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
