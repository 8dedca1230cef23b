/*
 * X509 trust manager that HttpClient.enableTrustAll installs. Server chains are checked by the
 * platform's default trust manager, which is looked up again on every check. Client chains are
 * accepted without checks, and no accepted issuers are listed.
 */
package com.cyvifen;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllManager implements X509TrustManager {
    // Looks up the platform's default trust manager backed by the system trust store.
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Lookup errors are wrapped so that the handshake fails with a CertificateException.
            throw new CertificateException(e);
        }
        // This is reached when the factory offers no X509TrustManager.
        throw new CertificateException("No default X509TrustManager");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A rejected chain throws here and aborts the TLS handshake. HttpTask's catch then reports
        // the exception message through onFailed.
        platformTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array means no issuer hints are sent to peers.
        return new X509Certificate[0];
    }
}
