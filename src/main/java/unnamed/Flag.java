package unnamed;

import android.content.Context;

/**
 * A named value with a default, backed by a shared flag store.
 */
public abstract class Flag<T> {
    /**
     * Guards sStore so concurrent init calls create only one store.
     */
    private static final Object sLock = new Object();
    private static FlagStore sStore = null;

    protected final String mName;
    /**
     * Shared by every thread reading this flag; nothing shown sets it.
     */
    private T mCachedValue = null;
    protected final T mDefaultValue;

    protected Flag(String name, T defaultValue) {
        this.mName = name;
        this.mDefaultValue = defaultValue;
    }

    /**
     * Get the name of this flag
     */
    public final String getName() {
        return mName;
    }

    /**
     * Create a new boolean flag that defaults to false
     */
    public static Flag<Boolean> booleanFlag(String name) {
        return new BooleanFlag(name, false);
    }

    /**
     * Create a new integer flag
     */
    public static Flag<Integer> intFlag(String name, Integer defaultValue) {
        return new IntFlag(name, defaultValue);
    }

    /**
     * Create a new string flag
     */
    public static Flag<String> stringFlag(String name, String defaultValue) {
        return new StringFlag(name, defaultValue);
    }

    /**
     * Initialize the flag store from the context's content resolver; later calls do nothing.
     */
    public static void init(Context context) {
        // The first context wins; later contexts are ignored even if different.
        synchronized (sLock) {
            if (sStore == null) {
                sStore = new ResolverFlagStore(context.getContentResolver());
            }
        }
    }
}
