/*
 * Turns typed text into a URL or a search fallback, and fetches autocomplete suggestions on a
 * background thread. requestSuggestions queues a request and starts the worker thread if none is
 * alive; run takes the newest queued request, builds the suggestion URL from its flags, downloads
 * and parses the JSON into Bundles, caches them by query, and posts a message with the query to
 * the current handler. Callers read results back through getCachedResults, which shares the cache
 * lock with the worker. cancelRequests drops the handler and clears both queues, so a request
 * finishing afterwards still caches its results but posts nothing.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SuggestionFetcher implements Runnable {
	/**
	 * Maps each query string to its parsed results; accessed only through the synchronized methods
	 * below, and entries are never removed.
	 */
	private HashMap<String, ArrayList<Bundle>> resultCache = new HashMap<String, ArrayList<Bundle>>();
	/**
	 * Receives a message when a request completes; assigned by callers and cleared by
	 * cancelRequests.
	 */
	public Handler handler;

	/**
	 * Matches http, https, ftp or file URLs whose host is a dotted IPv4 address or two to six
	 * labels ending in a top-level label of at least two letters, with an optional port from 0 to
	 * 65535 and an optional path.
	 */
	public static final Pattern urlPattern = Pattern.compile("\\b(https?|ftp|file)://((((?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?))|(([a-zA-Z0-9]([-a-zA-Z0-9]*[a-zA-Z0-9])*)((\\.[a-zA-Z0-9]([-a-zA-Z0-9]*[a-zA-Z0-9])*){0,4})(\\.[a-zA-Z]{2,})))(?::(6553[0-5]|655[0-2]\\d|65[0-4]\\d\\d|6[0-4]\\d{3}|[1-5]\\d{4}|[1-9]\\d{0,3}|0))?)(/(.|\\b)*)*", Pattern.CASE_INSENSITIVE);
	public static final Pattern labelPattern = Pattern.compile("^[a-z0-9]([-a-z0-9]*[a-z0-9])*$", Pattern.CASE_INSENSITIVE);
	public static final Pattern alphaPattern = Pattern.compile("^[a-z]*$", Pattern.CASE_INSENSITIVE);

	private static SuggestionFetcher instance = null;

	private Thread worker;
	LinkedBlockingQueue<SuggestionRequest> pendingQueue = new LinkedBlockingQueue<SuggestionRequest>();
	/**
	 * The worker's queue, guarded by its own monitor, which requestSuggestions notifies after each
	 * add.
	 */
	LinkedList<SuggestionRequest> requestQueue = new LinkedList<SuggestionRequest>();
	
	private SuggestionFetcher() {
	}
	
	public static SuggestionFetcher getInstance() {
		if (instance == null) {
			instance = new SuggestionFetcher();
		}
		
		return instance;
	}

	private static String normalizeUrl(String str)
	{
		String url = null, host = null, scheme = null;

		try {
			URI uri = new URI(str);
			host = uri.getHost();
			scheme = uri.getScheme();
			uri.getPort();
			
			if (scheme != null && scheme.length() != 0 && scheme.indexOf('.') < 0)
			{
				url = uri.toString();
				// from here on the host is what has to be present
				scheme = host;
			}
			else if (scheme == null && str.indexOf('.') < 0)
			{
				scheme = host;
				url = str;
			}
			else
			{
				url = String.format("http://%s", str);
			}
			
			if (urlPattern.matcher(url).matches())
			{
				// When neither scheme nor host was kept, the input must also contain a dot after
				// its first character.
				if (scheme != null)
				{
					return url;
				}
				else if (str.indexOf(".") > 0)
				{
					return url;
				}
			}
		}
		catch (URISyntaxException e)
		{
			String candidate = str.substring(0, e.getIndex());
			
			int i = candidate.indexOf("://");
			
			if (i > 0)
			{
				url = str;
				// With a scheme typed, a slash after :// must appear before the error point.
				i = candidate.indexOf('/', i + 3);
			}
			else
			{
				url = "http://" + str;
				i = str.indexOf('/', 0);
				if (i == -1)
				{
					i = str.indexOf(':');
				}
				if (i == -1)
				{
					i = str.indexOf('.');
				}
			}
			
			if (i != -1 && url != null)
			{
				if (urlPattern.matcher(url).matches())
				{
					return url;
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Returns the normalized URL, or else a fixed search URL with the input percent-encoded by
	 * Uri.encode and isFallbackSearch set. Only the fallback case with store true queues the
	 * keyword to the history manager, and only if one already exists; any failure there is ignored
	 * so a target is still returned.
	 */
	public static SearchTarget resolveInput(String input, boolean store)
	{
		String url = normalizeUrl(input);
		if (url == null)
		{
			url = "http://m.search.evvotia.com/search.zum?query=" + Uri.encode(input);
			
			try
			{
				if(store) {
					HistoryManager historyManager = HistoryManager.peekInstance();
					if ( historyManager != null )
					{
						Bundle data = new Bundle();
						// The task is added to the queue before startWorker, so the worker finds
						// it when it starts.
						data.putInt("action", 50006);
						data.putString("keyword", input);
						historyManager.taskQueue.add(data);
						historyManager.startWorker();
					}
				}
			}
			catch (Exception e)
			{
			}
			
			SearchTarget target = new SearchTarget();
			target.input = input;
			target.isFallbackSearch = true;
			target.url = url;
			
			return target;
		}
		else
		{
			SearchTarget target = new SearchTarget();
			target.input = input;
			target.isFallbackSearch = false;
			target.url = url;
			
			return target;
		}
	}
	public final synchronized ArrayList<Bundle> getCachedResults(String query) {
		return resultCache.get(query);
	}

	private synchronized void cacheResults(String query, ArrayList<Bundle> results) {
		resultCache.put(query, results);
	}

	public final void requestSuggestions(String query) {
		SuggestionRequest request = new SuggestionRequest(this);
		request.query = query;
		// flags 3 has high byte 0 and low byte 3, so run uses the ssug method in mobile mode.
		request.flags = 3;
		
		synchronized(requestQueue) {
			requestQueue.add(request);
			requestQueue.notify();
		}
		
		// A new thread starts only when none is alive; a live worker picks the request up after
		// the notify above.
		if (worker == null || worker.isAlive() == false) {
			worker = new Thread(this);
			worker.start();
		}
	}

	/**
	 * Marks and clears both queues and drops the handler; a request the worker has already taken
	 * still has its results cached.
	 */
	public final void cancelRequests()
	{
		this.handler = null;
		
		Iterator<SuggestionRequest> iterator = pendingQueue.iterator();
		while(iterator.hasNext()) {
			SuggestionRequest request = iterator.next();
			request.cancelled = true;
		}
		pendingQueue.clear();

		synchronized(requestQueue) {
			iterator = requestQueue.iterator();
			while(iterator.hasNext()) {
				SuggestionRequest request = iterator.next();
				request.cancelled = true;
			}
			
			requestQueue.clear();
		}
	}
	
	@Override
	public final void run()
	{
		Integer msgResponseCompleted = 4000;
		
		while (true) {
			try
			{
				SuggestionRequest request;
				
				synchronized(requestQueue) {
					while(requestQueue.isEmpty()) {
						requestQueue.wait();
					}
	
					// removeLast takes the newest request, so when several are queued the latest
					// query is served first and older ones wait.
					request = requestQueue.removeLast();
				}
							
				if (request != null)
				{
					ArrayList<Bundle> results = null;
					boolean pcMode = false;
					
					// A high byte of 0x01 selects PC mode; a low byte of 2 selects the ssug.dl
					// method, any other value ssug.
					pcMode = ((request.flags & 0xFF00) == 0x0100);
					
					String suggestionUrl;
					if ((request.flags & 0x00FF) == 2)
					{
						try {
							suggestionUrl = String.format("http://m.ssug.api.search.suggest.example/json.zum?method=ssug.dl&query=%s", URLEncoder.encode(request.query, "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							suggestionUrl = null;
						}
					}
					else
					{
						try {
							suggestionUrl = String.format("http://m.ssug.api.search.suggest.example/json.zum?method=ssug&query=%s", URLEncoder.encode(request.query, "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							suggestionUrl = null;
						}
					}
					
					results = fetchSuggestions(suggestionUrl, pcMode);
					
					if ( results != null )
					{
						// Only successful fetches are cached; a null result leaves any earlier
						// entry for the query in place.
						cacheResults(request.query, results);
					}
					
					// Read once, since cancelRequests may clear the field on the UI thread meanwhile.
					Handler target = handler;
					if ( target != null )
					{
						// The message carries the query, which is the key under which
						// getCachedResults returns these results.
						Message.obtain(target, msgResponseCompleted, request.query).sendToTarget();
					}
				}
			}
			catch (InterruptedException e)
			{
				// An interrupt is logged and the loop goes back to waiting.
				e.printStackTrace();
			}
			catch (NoSuchElementException e)
			{
			}
		}
	}

	/**
	 * Returns null when the URL or the download fails; otherwise the parsed list, which may be
	 * empty.
	 */
	private static ArrayList<Bundle> fetchSuggestions(String url, boolean pcMode) {
		ArrayList<Bundle> results = null;
		
		try {
			HttpURLConnection httpRequest = (HttpURLConnection)(new URL(url).openConnection());
			httpRequest.setDefaultUseCaches(false);
			// Both timeouts are 15 * 1000 ms, that is 15 seconds.
			httpRequest.setReadTimeout(15 * 1000);
			httpRequest.setConnectTimeout(15 * 1000);
			
			HttpFetcher httpFetcher = new HttpFetcher();
			results = parseSuggestions(httpFetcher.fetchString(url, false), pcMode);
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		return results;
	}
	
	/**
	 * Expects a JSON array of objects. An object with no category holds an entry array whose
	 * directlink children become type 1 Bundles; an object whose category starts with autocomplete
	 * holds an entry array whose titles become type 2 or 3 Bundles appended at the end. Null input
	 * gives an empty list, and a JSON error stops parsing but keeps what was already collected.
	 */
	private static ArrayList<Bundle> parseSuggestions(String response, boolean pcMode)
	{
		ArrayList<Bundle> results = new ArrayList<Bundle>();
		
		try
		{
			if (response != null)
			{
				JSONArray array = new JSONArray(response);
				JSONObject object;
				int length = array.length();
				
				for (int i = 0; i < length; i++)
				{
					object = array.getJSONObject(i);
					if (object != null)
					{
						String category = null;
						
						try
						{
							category = object.getString("category");
						} catch (JSONException e) {
							
						}

						try
						{
							object.getString("title");
						} catch (JSONException e) {
							
						}
						
						if (category == null)
						{
							JSONArray entries = object.getJSONArray("entry");
							if (entries != null)
							{
								JSONObject child;
								int entryLen = entries.length();
								for (int e = 0; e < entryLen; e++)
								{
									child = entries.getJSONObject(e);

									try
									{
										Bundle entryObj;
										category = child.getString("category");
										if (category != null)
										{
											if (category.equals("directlink"))
											{
												String link = null;
												String urlType = null;
												
												entryObj = new Bundle();
												entryObj.putInt("type", 1);
												entryObj.putString("title", child.getString("title"));
												
												try
												{
													link = child.getString("link");
													urlType = child.getString("urlType");
												}
												catch (Exception es)
												{
												}
												
												String secondLink = null;
												try
												{
													secondLink = child.getString("secondLink");
													child.getString("secondUrlType");
												}
												catch (Exception es)
												{
												}
												
												// A lone link is kept; when both exist, link is
												// replaced by secondLink unless urlType matches the
												// mode, e.g. mobile mode with urlType PC picks
												// secondLink. An entry with no link is dropped.
												if (link != null && secondLink != null)
												{
													if (link != null && secondLink != null )
													{
														// keep the first link only when its type fits the mode
														if (pcMode)
														{
															if (!urlType.equals("PC"))
															{
																link = secondLink;
															}
														}
														else
														{
															if (!urlType.equals("MOBILE"))
															{
																link = secondLink;
															}
														}
													}
													else
													{
														link = null;
													}
												}
												
												if (link != null)
												{
													entryObj.putString("link", link);
													// Each direct link goes to index 0, so direct links
													// precede autocomplete entries and appear in reverse
													// of their order in the response.
													results.add(0, entryObj);
												}
											}	
										}
									}
									catch (JSONException es)
									{
									}
								}
							}
						}
						else if (category != null)
						{
							if (category.startsWith("autocomplete"))
							{
								JSONArray entries = object.getJSONArray("entry");
								if (entries != null)
								{
									JSONObject child;
									int entryLen = entries.length();
									int type;
									
									// autocomplete is exactly 12 characters, so that bare category
									// gives type 2 and any longer one gives type 3.
									if (category.length() > 12)
									{
										type = 3;
									}
									else
									{
										type = 2;
									}
									
									for (int e = 0; e < entryLen; e++)
									{
										child = entries.getJSONObject(e);
										
										try
										{
											Bundle entryObj;
											
											String title = child.getString("title");
											entryObj = new Bundle();
											entryObj.putInt("type", type);
											entryObj.putString("title", title);
											results.add(entryObj);
										}
										catch (JSONException es)
										{
										}
									}
								}
							}
						}
					}
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (Exception ex)
		{
			
		}
		
		return results;
	}
}
