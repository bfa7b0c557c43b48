/*
 * Wraps the platform's default X509 trust manager so HttpFetcher can install it through its own
 * SSLContext. Each check method forwards its arguments unchanged to that manager, so any
 * CertificateException it throws reaches the TLS handshake as is.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Hands every check to the platform default X509 trust manager, so
 * certificates are verified the usual way.
 */
final class PlatformDelegatingTrustManager implements X509TrustManager {
    final HttpFetcher requester;
    /**
     * Resolved once per instance during field initialization, so a lookup failure makes the
     * constructor throw IllegalStateException.
     */
    private final X509TrustManager platformTrustManager = platformTrustManager();

    PlatformDelegatingTrustManager(HttpFetcher requester) {
        this.requester = requester;
    }

    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates.
            factory.init((KeyStore) null);
            // The first X509 manager returned is used; if none is present, the method throws after
            // the loop.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Wrapping the checked exception lets the lookup run inside a field initializer.
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }

    public final void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkServerTrusted(chain, authType);
    }
}
