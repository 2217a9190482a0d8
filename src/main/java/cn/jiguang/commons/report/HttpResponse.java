/*
 * Holds the result of an HTTP request: URL, status code, body bytes and headers. These are filled
 * through setters and read back through getters. The status code stays -1 until setStatusCode is
 * called. toString shows only the URL and the status code.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.HashMap;
import java.util.Map;

public final class HttpResponse {
    private byte[] body;
    private Map<String, String> headers;
    private String name;
    /**
     * -1 remains when no status was ever set.
     */
    private int statusCode = -1;
    private String url;

    public HttpResponse(String name) {
        this.name = name;
        this.headers = new HashMap<>();
    }

    /**
     * This constructor leaves name null.
     */
    public HttpResponse() {
        this.headers = new HashMap<>();
    }

    public final void putHeader(String key, String value) {
        // Both constructors create the map, so with the code shown this check always passes.
        if (this.headers != null) {
            this.headers.put(key, value);
        }
    }

    public final byte[] getBody() {
        return this.body;
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    @Override
    public final String toString() {
        return NPStringFog.decode("") + this.url + NPStringFog.decode("") + this.statusCode + '}';
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setBody(byte[] body) {
        this.body = body;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public final Map<String, String> getHeaders() {
        // Returns the live map, so a caller's changes alter this response.
        return this.headers;
    }
}
