/*
 * Contract for turning a message and a Throwable into one descriptive string.
 */
package unnamed;

public interface ErrorFormatter {
    String formatError(String message, Throwable throwable);
}
