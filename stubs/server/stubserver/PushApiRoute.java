/*
 * Stand-in for the push API host (api.push-service.example, https): PUT /api/1/registrations/{registrationId}
 * keeps the JSON body it is sent under that id and answers 200 with it, as the push library's
 * updateServerRegistration expects.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PushApiRoute implements StubServer.Route
{
	static final String PREFIX = "/api/1/registrations/";

	/** Registration id -> the body last sent for it. */
	public static final Map<String, String> registrations = new ConcurrentHashMap<String, String>();

	public static void install()
	{
		StubServer.route("api.push-service.example", PREFIX, new PushApiRoute());
	}

	@Override
	public void handle(StubServer.Request request, HttpExchange exchange) throws IOException
	{
		String id = request.path.substring(PREFIX.length());
		if (!"PUT".equals(request.method) || id.isEmpty())
		{
			StubServer.reply(exchange, 405, "text/plain", new byte[0]);
			return;
		}
		registrations.put(id, request.body);
		StubServer.reply(exchange, 200, "application/json; charset=utf-8", request.body.getBytes(StandardCharsets.UTF_8));
	}
}
