/*
 * Stands for the ads SDK's signal collector base: the values collected (by key), the device id fallback and the
 * encoder of binary ids (web-safe Base64).
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;
import android.util.SparseArray;

public abstract class BaseProvider
{
	final Context context;
	final ProviderConfig config;
	final ProviderListener listener;
	final SparseArray<Object> values = new SparseArray<Object>();
	protected final Encoder encoder = new Encoder();

	protected BaseProvider(Context context, ProviderConfig config, ProviderListener listener)
	{
		this.context = context;
		this.config = config;
		this.listener = listener;
	}

	protected static void register(String apiKey, Context context, ProviderStore store)
	{
		store.apiKey = apiKey;
	}

	protected void collectInfo(Context context)
	{
	}

	protected final void record(int key, String value)
	{
		values.put(key, value);
	}

	protected final void record(int key, long value)
	{
		values.put(key, value);
	}

	protected final String getIdFromContext(Context context)
	{
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null)
		{
			throw new ProviderException();
		}
		return id;
	}

	public static final class Encoder
	{
		public String encode(byte[] bytes)
		{
			return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		}
	}
}
