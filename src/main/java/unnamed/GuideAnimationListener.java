package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.evvotia.android.search.StartGuideActivity;

/**
 * Keeps pageAnimating true while a guide page animates; at the end it marks the indicator and shows
 * the page.
 */
public final class GuideAnimationListener implements Animation.AnimationListener {

	final StartGuideActivity activity;

	public GuideAnimationListener(StartGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		StartGuideActivity.selectIndicatorAt(activity, activity.getCurrentPageIndex());
		activity.pager.getCurrentView().setVisibility(View.VISIBLE);
		activity.pageAnimating = false;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		activity.pageAnimating = true;
	}

}
