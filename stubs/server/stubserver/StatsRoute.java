/*
 * Stand-in for the statistics host (estat.example): GET /at.gif?data=<base64 JSON>&time=<ms> keeps each decoded
 * event and answers with the 1x1 gif from the data files (DATA/estat.example/at.gif).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

public final class StatsRoute implements StubServer.Route
{
	/** The decoded JSON payloads, in the order they arrived. */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public static void install()
	{
		StubServer.route("estat.example", "/at.gif", new StatsRoute());
	}

	@Override
	public void handle(StubServer.Request request, HttpExchange exchange) throws IOException
	{
		String data = null;
		for (String pair : request.query == null ? new String[0] : request.query.split("&"))
			if (pair.startsWith("data="))
				data = pair.substring(5);
		if (data == null)
		{
			StubServer.reply(exchange, 400, "text/plain", new byte[0]);
			return;
		}
		events.add(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8));
		File gif = new File(new File(StubServer.dataDir(), "estat.example"), "at.gif");
		StubServer.reply(exchange, 200, "image/gif", Files.readAllBytes(gif.toPath()));
	}
}
