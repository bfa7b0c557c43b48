package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener that runs execute() when the animation ends (or is cancelled, which ends it too).
 */
abstract class ActionCallback extends AnimatorListenerAdapter {

	public abstract void execute();

	@Override
	public void onAnimationEnd(Animator animation) {
		// A cancel also arrives here, so execute() must suit an animation that did not finish.
		execute();
	}
}
