/*
 * Integer codes stored in CaptureActivityHandler.state to track the scan loop.
 */
package unnamed;

public final class State {
    public static final int
            PREVIEW = 1,
            SUCCESS = 2,
            DONE = 3;

    private static final int[] VALUES = new int[]{
            PREVIEW,
            SUCCESS,
            DONE };


}
