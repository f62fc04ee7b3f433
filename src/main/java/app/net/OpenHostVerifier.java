/*
 * Shared, stateless hostname verifier returning the HttpsURLConnection default verifier's
 * decision; downloadToFile sets it on the connection when TRUST_ALL_CERTS is true.
 */
package app.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

// Custom hostname verifier
public final class OpenHostVerifier implements HostnameVerifier {
    public final static OpenHostVerifier INSTANCE = new OpenHostVerifier();

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
