package unnamed;

/**
 * The shapes the NavIconDrawable icon can show.
 */
public enum NavIconState {
	/**
	 * Declaration order fixes each value's ordinal, so reordering changes ordinal().
	 */
	BURGER, ARROW, X, CHECK
}
