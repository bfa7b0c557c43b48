package unnamed;

/**
 * Class with utility methods for testing equality between objects. There is only one method in this
 * class, which compares two objects for equality.
 */
public final class ObjectEquality {

    /**
     * Returns whether or not two objects are equal. This is only true if they are either both null,
     * or if they are non-null and compare values (via the .equals() method).
     *
     * Thus this method accepts null as a valid argument, and can be used for comparing objects
     * when either could be null without throwing an exception.
     *
     * @param a the first object (or null) to compare with the second object
     * @param b the second object (or null) to compare with the first object
     * @return true if both are null, or if both are not null and compare values, else false
     */
    public static <T> boolean equal(T a, T b) {
        // Null-safe: equal(null, null) is true, while equal(null, x) and equal(x, null) are false
        // without calling equals.
        return (a == null && b == null) || (a != null && b != null && a.equals(b));
    }
}
