/*
 * Boolean-typed Flag that only forwards its name and default to Flag.
 */
package unnamed;

final class BooleanFlag extends Flag<Boolean> {
    BooleanFlag(String name, Boolean defaultValue) {
        super(name, defaultValue);
    }
}
