package unnamed;

import com.loopj.android.http.ResponseHandlerInterface;

/**
 * Receives a request's response (android-async-http's ResponseHandlerInterface).
 */
public interface ResponseListener extends ResponseHandlerInterface {
}
