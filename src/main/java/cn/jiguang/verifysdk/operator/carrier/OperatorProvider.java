package cn.jiguang.verifysdk.operator.carrier;

import android.os.Bundle;

import com.solretra.zfdcegdky.np.NPStringFog;

// The base of a carrier login provider. Only the members that the built providers use: the provider kind, the
// carrier codes they report, and the steps each provider implements.
public abstract class OperatorProvider {
    // the provider that goes through the SDK's own server over HTTP
    public static final String HTTP_SERVICE_TYPE = NPStringFog.decode("");
    public static final String PRELOGIN_SUCCEED = NPStringFog.decode("");
    public static final String PRELOGIN_FAILED_NETWORK_TIMEOUT = NPStringFog.decode("");

    public abstract String getType();

    public abstract void setup(String appId, String appKey, int authType, Bundle params);

    public abstract void configure(String appId, String appKey, int authType, Bundle params);

    public abstract void prepareAuth(OperatorCallback callback);

    public abstract void startAuth(OperatorCallback callback);

    public abstract void fallbackAuth(OperatorCallback callback);
}
