/*
 * Decides how a URL should leave the browser and builds the intents to do it. setUrl stores and
 * parses the URL, resets the result to STATE_UNINITIALIZED and clears both intents. resolve then
 * classifies the parsed URI and writes the state, the target intent and the fallback intent back
 * into this handler. The two start methods launch those intents, so they have nothing to start
 * until resolve has run after each setUrl.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.net.URISyntaxException;

public class ExternalUrlHandler
{
	public static int STATE_UNINITIALIZED = -2;
	public static int STATE_ABOUT = -1;
	public static int STATE_NONE = 0;
	public static int STATE_MARKET = 1;
	public static int STATE_INTENT = 2;
	public static int STATE_APP_LINK = 3;
	private Intent targetIntent;
	private Intent fallbackIntent;
	/**
	 * Stays STATE_UNINITIALIZED until resolve writes a result.
	 */
	public int state = STATE_UNINITIALIZED;
	public String url;
	public Uri uri;

	public final void setUrl(String value)
	{
		url = value;
		uri = Uri.parse(value);
		state = STATE_UNINITIALIZED;
		targetIntent = null;
		fallbackIntent = null;
	}

	public final boolean hasFallbackIntent()
	{
		return fallbackIntent != null;
	}
	public final boolean startTargetIntent(Context context)
	{
		if (targetIntent == null)
			return false;
		// Unlike startFallbackIntent, a failure to start the activity is not caught here and
		// reaches the caller.
		context.startActivity(targetIntent);
		return true;
	}
	public final boolean startFallbackIntent(Context context)
	{
		if (fallbackIntent == null)
			return false;
		try
		{
			context.startActivity(fallbackIntent);
			return true;
		}
		catch (Exception ex)
		{
			return false;
		}
	}
	public int resolve()
	{
		// If an intent: URL fails to parse, resolveUrl returns before writing into this handler,
		// so the state returned is whatever the handler already held, which is STATE_UNINITIALIZED
		// straight after setUrl.
		resolveUrl(uri, this);
		return state;
	}

	private static int resolveUrl(Uri uri, ExternalUrlHandler urlInfo)
	{
		Intent targetIntent = null;
		Intent fallbackIntent = null;
		int state = STATE_NONE;

		String scheme = uri != null ? uri.getScheme() : null;
		String host = uri != null ? uri.getHost() : null;

		// A URL without a scheme, or no URL at all, gives STATE_NONE.
		if (scheme == null)
		{
			state = STATE_NONE;
		}
		else if (scheme.compareToIgnoreCase("about") == 0)
		{
			state = STATE_ABOUT;
		}
		else if (scheme.compareToIgnoreCase("http") == 0 || scheme.compareToIgnoreCase("https") == 0 || scheme.compareToIgnoreCase("file") == 0)
		{
			if (host != null && host.toLowerCase().matches("market\\.android\\.com|play\\.google\\.com"))
			{
				uri.getPath();
				fallbackIntent = new Intent(Intent.ACTION_VIEW);
				fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri marketUri = Uri.parse(String.format("market://%s", uri.toString().replace(String.format("%s://%s/", scheme, host), "").replaceAll("^stor(e$|e/(apps/)?)", "")));
				fallbackIntent.setData(marketUri);
				state = STATE_MARKET;
			}
			else
				state = STATE_NONE;
		}
		else
		{
			if (scheme.compareToIgnoreCase("intent") == 0)
			{
				try
				{
					targetIntent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
					// Marks the parsed intent browsable and drops any explicit component and
					// selector, so it is resolved only by its action, data and categories;
					// setSelector needs API 15 or later.
					targetIntent.addCategory(Intent.CATEGORY_BROWSABLE);
					targetIntent.setComponent(null);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
						targetIntent.setSelector(null);
				}
				catch (URISyntaxException e)
				{
					e.printStackTrace();
					targetIntent = null;
				}
			}
			else
			{
				// Any other scheme, such as mailto or tel, is handed to whatever app views that
				// URI.
				targetIntent = new Intent(Intent.ACTION_VIEW);
				targetIntent.setData(uri);
			}


			if (targetIntent == null)
				return state;
			targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			state = STATE_INTENT;

			// Fallback to the market page of the target package
			String fallbackUrl = targetIntent.getPackage();
			String appId = null;
			try
			{
				// Opaque URIs such as mailto:x throw here, which leaves appId null.
				appId = uri.getQueryParameter("appid");
			}
			catch (Exception ignored)
			{
			}

			try
			{
				uri.getQueryParameter("appname");
			}
			catch (Exception ignored)
			{
			}

			if (fallbackUrl == null)
			{
				fallbackUrl = appId;
			}

			try
			{
				if (fallbackUrl != null && fallbackUrl.length() > 0)
				{
					fallbackIntent = new Intent(Intent.ACTION_VIEW);
					fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					fallbackIntent.setData(Uri.parse(String.format("market://details?id=%s", fallbackUrl)));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		if (urlInfo != null)
		{
			urlInfo.targetIntent = targetIntent;
			urlInfo.fallbackIntent = fallbackIntent;
			urlInfo.state = state;
		}

		return state;
	}
}
