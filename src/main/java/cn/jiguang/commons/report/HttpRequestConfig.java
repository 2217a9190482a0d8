/*
 * Holds the settings for one HTTP request: target URL, body bytes, headers, timeouts, a retry
 * flag, a tag and an arbitrary user object. Callers fill it through setters after construction,
 * and the getters return the stored values without checking them. Timeouts start at -1 and retry
 * starts enabled.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.X509TrustManager;

public final class HttpRequestConfig {
    private byte[] body;
    private int connectTimeout;
    private Map<String, String> headers;
    @Deprecated
    private HostnameVerifier hostnameVerifier;
    private int readTimeout;
    /**
     * Retry stays on unless setRetryEnabled(false) is called.
     */
    private boolean retryEnabled = true;
    private String requestTag;
    @Deprecated
    private X509TrustManager trustManager;
    private String url;
    private Object userData;

    public HttpRequestConfig(String url) {
        this.url = url;
        // -1 marks a timeout left unset; the setters accept any int without range checks.
        this.connectTimeout = -1;
        this.readTimeout = -1;
        // The map always exists, so putHeader and putAllHeaders never see null; getHeaders returns
        // this same mutable map, not a copy.
        this.headers = new HashMap<>();
    }

    public final void putAllHeaders(Map<String, String> map) {
        // A null map is ignored; for keys already present, the incoming values replace the old
        // ones.
        if (map != null) {
            this.headers.putAll(map);
        }
    }

    public final void setBodyText(String text) {
        // Null text clears any body set earlier.
        if (text == null) {
            this.body = null;
            return;
        }
        try {
            // Encodes with the named charset; if that name is rejected, it falls back to the
            // platform default charset.
            this.body = text.getBytes(NPStringFog.decode(""));
        } catch (Throwable th) {
            this.body = text.getBytes();
        }
    }

    public final void setBody(byte[] body) {
        // Stores the array reference itself, so later changes the caller makes to the array show
        // in getBody.
        this.body = body;
    }

    public final void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public final void putHeader(String key, String value) {
        // An existing key has its value replaced; HashMap also accepts null keys and values.
        this.headers.put(key, value);
    }

    public final void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public final void setUserData(Object userData) {
        this.userData = userData;
    }

    public final void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    public final int getConnectTimeout() {
        return this.connectTimeout;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public final int getReadTimeout() {
        return this.readTimeout;
    }

    @Deprecated
    public final X509TrustManager getTrustManager() {
        return this.trustManager;
    }

    @Deprecated
    public final HostnameVerifier getHostnameVerifier() {
        return this.hostnameVerifier;
    }

    public final byte[] getBody() {
        return this.body;
    }

    public final Map<String, String> getHeaders() {
        return this.headers;
    }

    public final String getRequestTag() {
        return this.requestTag;
    }

    public final boolean isRetryEnabled() {
        return this.retryEnabled;
    }

    public final Object getUserData() {
        return this.userData;
    }
}
