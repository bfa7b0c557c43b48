package unnamed;

/**
 * The shapes the ActionHost icon can show.
 */
public enum NavIconState {
	BURGER, ARROW, X, CHECK
}
