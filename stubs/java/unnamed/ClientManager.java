/*
 * Stands for Play services' GmsClientSupervisor: binds to and unbinds from a Play services service by its action.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public final class ClientManager
{
	private static ClientManager instance;
	private final Context context;

	private ClientManager(Context context)
	{
		this.context = context;
	}

	public static synchronized ClientManager getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ClientManager(context.getApplicationContext());
		}
		return instance;
	}

	public boolean bind(String action, ServiceConnection connection)
	{
		Intent intent = new Intent(action).setPackage("com.google.android.gms");
		return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Unbinds this connection at once and ignores the action; Play services' supervisor shares one
	 * binding per action among clients.
	 */
	public void unbind(String action, ServiceConnection connection)
	{
		context.unbindService(connection);
	}
}
