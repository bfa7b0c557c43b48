package unnamed;

/**
 * Options slot of ActionHost; it holds nothing.
 */
public final class ArrowAnimatorOptions {
}
