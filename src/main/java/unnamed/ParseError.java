/*
 * A VolleyError subtype that can be built empty, from a NetworkResponse, or from a cause.
 */
package unnamed;

public final class ParseError extends VolleyError {
    public ParseError() {}

    public ParseError(NetworkResponse response) {
        super(response);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}
