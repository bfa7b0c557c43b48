/*
 * Immutable width-and-height pair used as a hash key; two keys are equal exactly when both
 * dimensions match.
 */
package unnamed;

import java.util.Arrays;

public final class CacheKey {
    public final int width;
    public final int height;

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal keys hash alike.
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.width), Integer.valueOf(this.height)});
    }

    public CacheKey(int realWidth, int realHeight) {
        this.width = realWidth;
        this.height = realHeight;
    }

    @Override
    public final boolean equals(Object obj) {
        // Also rejects null, since instanceof is false for null.
        if (!(obj instanceof CacheKey)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        CacheKey other = (CacheKey) obj;
        if (other.width != this.width) {
            return false;
        }
        return other.height == this.height ? true : false;
    }
}
