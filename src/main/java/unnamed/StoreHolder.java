/*
 * Holds one Store built from the given Context at construction.
 */
package unnamed;

import android.content.Context;

public final class StoreHolder {
    public final Store store;

    public StoreHolder(Context context) {
        store = new Store(context);
    }
}
