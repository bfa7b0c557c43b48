package unnamed;

final class DeferredRefreshCallback extends ActionCallback {
	/**
	 * コールバックを受け取るアクションホストです。
	 */
	final ActionHost controller;

	DeferredRefreshCallback(final ActionHost controller) {
		this.controller = controller;
	}

	@Override
	public void execute() {
		// prepareRefresh must run before refresh, which reads currentState at call time.
		controller.prepareRefresh();
		controller.refresh(this.controller.currentState);
	}
}
