/*
 * Stands for Play services' Api.ClientBuilder: makes the client of one API.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public interface ClientBuilder<C extends ApiClient, O>
{
	C buildClient(Context context, Looper looper, com.google.android.gms.internal.jg settings,
			GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failedListener);
}
