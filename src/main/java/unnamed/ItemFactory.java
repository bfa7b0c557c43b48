/*
 * Static shortcut that builds an AdSpec from width, height and unit id.
 */
package unnamed;

public final class ItemFactory {
    public static AdSpec create(int width, int height, String unitId) {
        return new AdSpec(width, height, unitId);
    }
}
