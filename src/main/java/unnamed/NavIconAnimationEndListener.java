package unnamed;

/**
 * Added to the animator in initAnimator. It settles the icon on targetState once the animator
 * calls back.
 */
final class NavIconAnimationEndListener extends ActionCallback {
	/**
	 * The icon whose finished animation this listener settles.
	 */
	final NavIconDrawable drawable;

	NavIconAnimationEndListener(final NavIconDrawable drawable) {
		this.drawable = drawable;
	}

	@Override
	public void execute() {
		// The flag must be cleared before setState, which ends a running animation otherwise.
		drawable.animating = false;
		drawable.setState(this.drawable.targetState);
	}
}
