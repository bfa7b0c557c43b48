package unnamed;

/**
 * Options slot of NavIconDrawable; it holds nothing.
 */
public final class ArrowAnimatorOptions {
}
