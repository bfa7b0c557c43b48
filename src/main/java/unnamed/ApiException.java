package unnamed;

/**
 * Failure carrying a network response or a cause.
 */
public final class ApiException extends VolleyError {
    public ApiException() {}

    public ApiException(NetworkResponse response) {
        super(response);
    }

    public ApiException(Throwable th) {
        super(th);
    }
}
