package unnamed;

public final class LoadMode {

	public static final int MODE_DOUBLE = 2;

	public static final int MODE_QUAD = 4;

	public static final int MODE_SINGLE = 1;

	public static final int MODE_TRIPLE = 3;

	/**
	 * values() returns a copy, so callers cannot change this array.
	 */
	private static final int[] MODES = { MODE_SINGLE, MODE_DOUBLE, MODE_TRIPLE, MODE_QUAD };

	public static int[] values() {
		return MODES.clone();
	}

}
