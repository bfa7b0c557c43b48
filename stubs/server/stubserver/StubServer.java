/*
 * Stand-in for the remote hosts the app talks to (app config and popup list, search suggestions, the push API,
 * the stats beacon, the widget keyword feed). One small HTTP server on a loopback address; the JVM's hosts file
 * (-Djdk.net.hosts.file, written by the build) points the code's host names at it.
 * Requests go to the handler registered for "host/path"; anything else is answered from the data files under
 * DATA/<host>/<path>, read on each request, so the answer changes when the file does.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer
{
	/** One request as it reached the server. */
	public static final class Request
	{
		public final String method, host, path, query, body;

		Request(String method, String host, String path, String query, String body)
		{
			this.method = method;
			this.host = host;
			this.path = path;
			this.query = query;
			this.body = body;
		}
	}

	/** Answers one request; the handler writes the whole response. */
	public interface Route
	{
		void handle(Request request, HttpExchange exchange) throws IOException;
	}

	private static final Map<String, Route> routes = new LinkedHashMap<String, Route>();
	public static final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	private static File dataDir = new File(System.getProperty("stub.data", "stubs/server/data"));
	private static HttpServer http;
	private static HttpsServer https;

	private StubServer()
	{
	}

	/** Starts the server once per JVM on stub.ip (default 127.0.0.1), port stub.port (default 80). */
	public static synchronized void start() throws IOException
	{
		if (http != null)
			return;
		String ip = System.getProperty("stub.ip", "127.0.0.1");
		int port = Integer.getInteger("stub.port", 80);
		http = HttpServer.create(new InetSocketAddress(ip, port), 16);
		http.createContext("/", new Dispatcher());
		http.start();
	}

	/**
	 * Starts the HTTPS listener once per JVM on stub.ip, port stub.https.port (default 443), with the key in
	 * stub.keystore (PKCS12, password stub.keystore.password) that the build makes with keytool for the https
	 * hosts; the tests' JVM trusts it through javax.net.ssl.trustStore. Same routes and files as http.
	 */
	public static synchronized void startHttps() throws IOException, GeneralSecurityException
	{
		if (https != null)
			return;
		char[] password = System.getProperty("stub.keystore.password", "stubpass").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("stub.keystore")))
		{
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(keyManagers.getKeyManagers(), null, null);
		// The JDK's TLS engine reads its curve list once, through the first security provider; Robolectric's
		// Conscrypt cannot describe every curve, so the first engine is made while Conscrypt stands aside.
		Provider conscrypt = Security.getProvider("Conscrypt");
		if (conscrypt != null)
		{
			Security.removeProvider("Conscrypt");
			try
			{
				ssl.createSSLEngine();
			}
			finally
			{
				Security.insertProviderAt(conscrypt, 1);
			}
		}
		else
		{
			// Before Robolectric has put Conscrypt in (a test class's @BeforeClass), the first engine is made now.
			ssl.createSSLEngine();
		}
		String ip = System.getProperty("stub.ip", "127.0.0.1");
		https = HttpsServer.create(new InetSocketAddress(ip, Integer.getInteger("stub.https.port", 443)), 16);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", new Dispatcher());
		https.start();
	}

	/** Registers the handler for requests to host whose path starts with pathPrefix. */
	public static synchronized void route(String host, String pathPrefix, Route route)
	{
		routes.put(host + pathPrefix, route);
	}

	public static File dataDir()
	{
		return dataDir;
	}

	/** Points the file answers at another folder (tests copy the data and change it). */
	public static void setDataDir(File dir)
	{
		dataDir = dir;
	}

	public static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0)
		{
			OutputStream out = exchange.getResponseBody();
			out.write(body);
		}
		exchange.close();
	}

	static Request read(HttpExchange exchange) throws IOException
	{
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (host == null)
			host = "";
		int colon = host.indexOf(':');
		if (colon >= 0)
			host = host.substring(0, colon);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; )
			body.write(buffer, 0, n);
		return new Request(exchange.getRequestMethod(), host.toLowerCase(), exchange.getRequestURI().getRawPath(),
				exchange.getRequestURI().getRawQuery(), body.toString(StandardCharsets.UTF_8.name()));
	}

	static final class Dispatcher implements HttpHandler
	{
		@Override
		public void handle(HttpExchange exchange) throws IOException
		{
			try
			{
				Request request = read(exchange);
				requests.add(request);
				Route route = null;
				synchronized (StubServer.class)
				{
					for (Map.Entry<String, Route> entry : routes.entrySet())
						if ((request.host + request.path).startsWith(entry.getKey()))
							route = entry.getValue();
				}
				if (route != null)
					route.handle(request, exchange);
				else
					serveFile(request, exchange);
			}
			catch (RuntimeException e)
			{
				reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		}

		private void serveFile(Request request, HttpExchange exchange) throws IOException
		{
			File file = new File(new File(dataDir, request.host), request.path);
			if (file.isDirectory())
				file = new File(file, "index.html");
			if (!file.isFile() || !file.getCanonicalPath().startsWith(dataDir.getCanonicalPath()))
			{
				reply(exchange, 404, "text/plain", new byte[0]);
				return;
			}
			String type = file.getName().endsWith(".json") ? "application/json; charset=utf-8" : "text/html; charset=utf-8";
			reply(exchange, 200, type, Files.readAllBytes(file.toPath()));
		}
	}
}
