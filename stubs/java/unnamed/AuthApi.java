/*
 * Stands for Play services' Auth API. There is no sign-in service here: the API has no client builder, and clearing
 * the default account answers status 8 (internal error).
 */
package unnamed;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public final class AuthApi
{
	public static final ClientKey<ApiClient> CLIENT_KEY = new ClientKey<ApiClient>();
	public static final Api<ApiOptions> API = new Api<ApiOptions>(null, CLIENT_KEY);
	public static final DefaultAccountApi DEFAULT_ACCOUNT_API = new DefaultAccountApi();

	public static final class DefaultAccountApi
	{
		public PendingResult<Status> clearDefaultAccount(GoogleApiClient client)
		{
			StatusPendingResult result = new StatusPendingResult(client.getLooper());
			result.setResult(new Status(8));
			return result;
		}
	}
}
