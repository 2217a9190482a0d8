package app.auth;

import android.net.Network;

/** Builds {@link RequestParams}; timeouts default to 5 s as the auth task sets them. */
public final class RequestParamsBuilder {
    public String tag;
    public Network network;
    public String phoneNumber;
    public String resolvedHost;
    public String signature;
    public int connectTimeout = 5000;
    public int readTimeout = 5000;
    public boolean forceRefresh;

    public final RequestParams build() {
        return new RequestParams(this);
    }
}
