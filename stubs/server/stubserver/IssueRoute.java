/*
 * Stand-in for the portal's trending-keyword feed (m.portal.example): GET /api/search/issue answers a JSON array
 * of arrays, one per line of DATA/m.portal.example/issue_keywords.txt (tab-separated fields, the keyword first),
 * read on each request; 503 while the file is missing.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class IssueRoute implements StubServer.Route
{
	public static void install()
	{
		StubServer.route("m.portal.example", "/api/search/issue", new IssueRoute());
	}

	@Override
	public void handle(StubServer.Request request, HttpExchange exchange) throws IOException
	{
		File file = new File(new File(StubServer.dataDir(), "m.portal.example"), "issue_keywords.txt");
		if (!file.isFile())
		{
			StubServer.reply(exchange, 503, "text/plain", new byte[0]);
			return;
		}
		StringBuilder json = new StringBuilder("[");
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
		{
			if (line.trim().isEmpty())
				continue;
			json.append(json.length() > 1 ? "," : "").append('[');
			String[] fields = line.split("\t");
			for (int i = 0; i < fields.length; i++)
				json.append(i > 0 ? "," : "").append(quote(fields[i]));
			json.append(']');
		}
		json.append(']');
		StubServer.reply(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String quote(String s)
	{
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
