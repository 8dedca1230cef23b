/*
 * Hostname verifier that hands each check to the platform's default HttpsURLConnection verifier;
 * HttpClient.enableTrustAll installs it on HTTPS connections.
 */
package com.cyvifen;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class AllowAllHostnameVerifier implements HostnameVerifier {
    // Delegates to the platform's standard hostname check.
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
