package unnamed;

final class DeferredRefreshCallback extends ActionCallback {
	/**
	 * コールバックを受け取るアクションホストです。
	 */
	final NavIconDrawable controller;

	DeferredRefreshCallback(final NavIconDrawable controller) {
		this.controller = controller;
	}

	@Override
	public void execute() {
		// The flag must be cleared before setState, which ends a running animation otherwise.
		controller.animating = false;
		controller.setState(this.controller.targetState);
	}
}
