/*
 * Request that parses a response body into a JSONArray and attaches cache metadata from the
 * response headers.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

public final class JsonArrayRequest extends JsonRequest<JSONArray> {

    public JsonArrayRequest(String url, RequestListener<JSONArray> listener, ErrorListener errorListener) {
        // Method 0 with a null body is passed to the superclass constructor.
        super(0, url, null, listener, errorListener);
    }

    @Override
    protected final Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response headers and falls back to utf-8 when none is
            // given.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Decoding and JSON errors are both returned as a ParseError response instead of being
            // thrown.
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
