/*
 * Acts only when a ViewFlipperEx animation ends; start and repeat are ignored. It first clears the
 * flipper's animating state, then, if a page-change listener is set, passes it the index of the
 * child now displayed.
 */
package unnamed;

import android.view.animation.Animation;

import com.evvotia.android.widget.ViewFlipperEx;

/**
 * Ends ViewFlipperEx's settle/flip animation and reports the child now shown.
 */
public final class FlipperAnimationListener implements Animation.AnimationListener {

	final ViewFlipperEx flipper;

	public FlipperAnimationListener(ViewFlipperEx flipper) {
		this.flipper = flipper;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		ViewFlipperEx.clearAnimating(flipper);
		OnPageChangeListener listener = ViewFlipperEx.getPageChangeListener(flipper);
		if (listener != null) {
			listener.onPageSelected(flipper.getDisplayedChild());
		}
	}
}
