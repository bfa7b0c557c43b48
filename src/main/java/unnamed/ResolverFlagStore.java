/*
 * FlagStore that holds the content resolver Flag.init passes in.
 */
package unnamed;

import android.content.ContentResolver;

final class ResolverFlagStore implements FlagStore {

    private final ContentResolver resolver;

    public ResolverFlagStore(ContentResolver resolver) {
        this.resolver = resolver;

    }
}
