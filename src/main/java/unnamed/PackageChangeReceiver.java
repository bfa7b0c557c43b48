package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.lang.ref.WeakReference;

/**
 * Watches package-added broadcasts during the retry window. The weak reference keeps the
 * registration from holding the client alive.
 */
final class PackageChangeReceiver extends BroadcastReceiver {
    /**
     * A weak reference to the {@link GoogleApiClientImpl} instance that needs updating if the API changes.
     */
    private WeakReference<GoogleApiClientImpl> clientRef;

    PackageChangeReceiver(GoogleApiClientImpl client) {
        clientRef = new WeakReference<>(client);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final Uri data = intent.getData();
        // The scheme-specific part of the data is the package name.
        final String pkgName = data == null ? null : data.getSchemeSpecificPart();
        // Other packages are ignored; only com.google.android.gms triggers a reconnect.
        if (pkgName != null && pkgName.equals("com.google.android.gms")) {
            GoogleApiClientImpl client = clientRef.get();
            if (client != null) {
                // Google Play services was updated while a retry is pending - reconnect.
                if (!client.isConnected()
                        && !client.isConnecting()
                        && client.receiverRegistered) {
                    client.connect();
                }
            }
        }
    }
}
