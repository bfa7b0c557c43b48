/*
 * Request that sends a JSONObject as its string body and parses the response bytes back into a
 * JSONObject. The charset comes from the response headers, with utf-8 as the fallback. Success
 * carries the cache headers parsed from the response; a bad encoding or malformed JSON yields an
 * error Response wrapping a ParseError.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonObjectRequest extends JsonRequest<JSONObject> {

    public JsonObjectRequest(int method, String url, JSONObject jsonRequest, RequestListener<JSONObject> listener, ErrorListener errorListener) {
        // jsonRequest must be non-null, because its toString() becomes the body.
        super(method, url, jsonRequest.toString(), listener, errorListener);
    }

    @Override
    protected final Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
    	Response<JSONObject> result;
    	try {
    		String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "utf-8"));
    		result = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
    	} catch (UnsupportedEncodingException e) {
    		result = Response.error(new ParseError(e));
    	} catch (JSONException e) {
    		result = Response.error(new ParseError(e));
    	}
        return result;
    }
}
