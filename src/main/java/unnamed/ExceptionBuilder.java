/*
 * Hit builder that sets the hit type to exception and records each construction.
 */
package unnamed;

public final class ExceptionBuilder extends HitBuilder<ExceptionBuilder> {
    public ExceptionBuilder() {
        UsageTracker.getInstance().record(UsageField.CONSTRUCT_EXCEPTION);
        setParam("&t", "exception");
    }
}
