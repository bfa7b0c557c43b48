package unnamed;

public final class DebugFlags {

    /**
     * Whether debug-only behaviour is enabled.
     */
    public static final boolean DEBUG = false;
}
