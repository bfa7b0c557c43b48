/*
 * Animation listener for a dismissed browser's slide-out. When the slide ends, it finishes the
 * browser and drops the swipe snapshot without making the content's children visible again.
 */
package unnamed;

import android.view.animation.Animation;

final class SlideOutFinishListener implements Animation.AnimationListener {

	final SwipeDismissTouchListener owner;

	SlideOutFinishListener(SwipeDismissTouchListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.browser.finish();
		owner.resetContent(false);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		// NOOP
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// NOOP
	}
}
