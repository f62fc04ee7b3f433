/*
 * Shared, stateless hostname verifier that defers to the HttpsURLConnection default verifier;
 * uploadFiles installs it when TRUST_ALL_CERTS is set.
 */
package app.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class PermissiveHostVerifier implements HostnameVerifier {
    public final static PermissiveHostVerifier INSTANCE = new PermissiveHostVerifier();

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
