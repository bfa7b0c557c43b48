/*
 * Integer-typed Flag that only forwards its name and default to Flag.
 */
package unnamed;

final class IntFlag extends Flag<Integer> {
    IntFlag(String name, Integer defaultValue) {
        super(name, defaultValue);
    }
}
