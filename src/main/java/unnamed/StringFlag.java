/*
 * String-typed Flag that only forwards its name and default to Flag.
 */
package unnamed;

final class StringFlag extends Flag<String> {
    StringFlag(String name, String defaultValue) {
        super(name, defaultValue);
    }
}
