/*
 * Stand-in for the suggestion host's GET /json.zum?method=ssug&query=... (and method=ssug.dl, direct links
 * only). It answers in the JSON shape SuggestionFetcher parses, computed from the word list in
 * DATA/suggest/words.txt: every entry whose text (whitespace removed, any case) starts with the query.
 * Entries with addresses come back as a "directlink" object, the others under category "autocomplete".
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

public final class SuggestRoute implements StubServer.Route
{
	public static final String HOST = "m.ssug.api.search.suggest.example";

	public static void install()
	{
		StubServer.route(HOST, "/json.zum", new SuggestRoute());
	}

	@Override
	public void handle(StubServer.Request request, HttpExchange exchange) throws IOException
	{
		String method = param(request.query, "method");
		String query = param(request.query, "query");
		if (query == null || !("ssug".equals(method) || "ssug.dl".equals(method)))
		{
			StubServer.reply(exchange, 400, "text/plain", new byte[0]);
			return;
		}
		try
		{
			byte[] body = answer(query, "ssug.dl".equals(method)).toString().getBytes(StandardCharsets.UTF_8);
			StubServer.reply(exchange, 200, "application/json; charset=utf-8", body);
		}
		catch (JSONException e)
		{
			throw new IOException(e);
		}
	}

	/** The suggestions for query: the autocomplete words (unless linksOnly) and the direct links. */
	static JSONArray answer(String query, boolean linksOnly) throws IOException, JSONException
	{
		String prefix = compact(query);
		JSONArray words = new JSONArray();
		JSONArray links = new JSONArray();
		File list = new File(new File(StubServer.dataDir(), "suggest"), "words.txt");
		for (String line : Files.readAllLines(list.toPath(), StandardCharsets.UTF_8))
		{
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			String[] fields = line.split("\t");
			if (prefix.isEmpty() || !compact(fields[0]).startsWith(prefix))
				continue;
			if (fields.length >= 3)
				links.put(new JSONObject().put("category", "directlink").put("title", fields[0])
						.put("link", fields[1]).put("urlType", "PC")
						.put("secondLink", fields[2]).put("secondUrlType", "MOBILE"));
			else
				words.put(new JSONObject().put("title", fields[0]));
		}
		JSONArray answer = new JSONArray();
		if (links.length() > 0)
			answer.put(new JSONObject().put("entry", links));
		if (!linksOnly)
			answer.put(new JSONObject().put("category", "autocomplete").put("entry", words));
		return answer;
	}

	private static String compact(String text)
	{
		return text.replaceAll("\\s", "").toLowerCase(Locale.ROOT);
	}

	private static String param(String rawQuery, String name)
	{
		if (rawQuery == null)
			return null;
		for (String pair : rawQuery.split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(name))
				return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
		}
		return null;
	}
}
