/*
 * Hit builder whose hits carry the type event, with fluent setters for the category and action
 * parameters; each construction is also recorded by the usage tracker.
 */
package unnamed;

public final class EventBuilder extends HitBuilder<EventBuilder> {
    public EventBuilder() {
        UsageTracker.getInstance().record(UsageField.CONSTRUCT_EVENT);
        setParam("&t", "event");
    }

    public final EventBuilder setCategory(String category) {
        setParam("&ec", category);
        return this;
    }

    public final EventBuilder setAction(String action) {
        setParam("&ea", action);
        return this;
    }
}
