package app.auth;

import android.net.Network;

/** Settings of one auth request, built by {@link RequestParamsBuilder}. */
public final class RequestParams {
    public final String tag;
    public final Network network;
    public final String phoneNumber;
    public final String resolvedHost;
    public final String signature;
    public final int connectTimeout;
    public final int readTimeout;
    public final boolean forceRefresh;

    public RequestParams(RequestParamsBuilder builder) {
        this.tag = builder.tag;
        this.network = builder.network;
        this.phoneNumber = builder.phoneNumber;
        this.resolvedHost = builder.resolvedHost;
        this.signature = builder.signature;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.forceRefresh = builder.forceRefresh;
    }
}
