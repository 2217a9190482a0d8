package cn.jiguang.commons.report;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

// Checks the TLS session against the host of the requested URL.
final class DefaultHostnameVerifier implements HostnameVerifier {
    private final String host;

    DefaultHostnameVerifier(String host) {
        this.host = host;
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(this.host, session);
    }
}
