package unnamed;

/**
 * The pair of NavIconState shapes an NavIconDrawable is morphing between.
 */
public enum IconCombo {
	/**
	 * In each pair, the first name is drawn at progress 0 and the second at progress 1.
	 */
	BURGER_ARROW, BURGER_X, ARROW_X, ARROW_CHECK, BURGER_CHECK, X_CHECK
}
