/*
 * Integer codes for a loader's source; values returns a fresh copy ordered raw, asset, file,
 * network.
 */
package unnamed;

public final class LoadMode {

	public static final int SOURCE_ASSET = 2;

	public static final int SOURCE_NETWORK = 4;

	public static final int SOURCE_RAW = 1;

	public static final int SOURCE_FILE = 3;

	private static final int[] MODES = { SOURCE_RAW, SOURCE_ASSET, SOURCE_FILE, SOURCE_NETWORK };

	public static int[] values() {
		return MODES.clone();
	}

}
