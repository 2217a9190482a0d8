package cn.jiguang.verifysdk.operator.carrier;

import android.os.Bundle;

import com.solretra.zfdcegdky.np.NPStringFog;

// The base of a carrier login provider: the provider kind, the carrier codes they report, the actions a login
// flow hands to a provider (dispatch; one a provider doesn't take gives null) and the steps each provider
// implements: setup then startAuth asks for a pre-login token (7000), setup then prepareAuth logs in with it
// (6000), configure then fallbackAuth verifies a given token directly (2000).
public abstract class OperatorProvider {
    // the actions a flow dispatches (numbered in the order they are declared)
    public static final int ACTION_SET_DEBUG = 1;
    public static final int ACTION_RESET_SESSION = 2;
    public static final int ACTION_COLLECT_INFO = 3;
    public static final int ACTION_CLOSE_PAGE = 4;
    public static final int ACTION_CHECK_LOGIN_AVAILABLE = 5;
    public static final int ACTION_IS_LOGIN_ACTIVITY = 6;
    public static final int ACTION_SET_BACK_LISTENER = 7;
    public static final int ACTION_DISMISS = 8;
    public static final int ACTION_CHECK_SUPPORT = 9;
    public static final int ACTION_STOP = 10;
    public static final int ACTION_HANDLE_ACTIVITY = 11;
    // the provider that goes through the SDK's own server over HTTP
    public static final String HTTP_SERVICE_TYPE = NPStringFog.decode("");
    public static final String PRELOGIN_SUCCEED = NPStringFog.decode("");
    public static final String PRELOGIN_FAILED_NETWORK_TIMEOUT = NPStringFog.decode("");
    // the China Mobile provider's type and the carrier answers it reports
    public static final String DEFAULT_OPERATOR = NPStringFog.decode("");
    public static final String MSG_SUCCESS = NPStringFog.decode("");
    public static final String MSG_CODE_105012 = NPStringFog.decode("");
    public static final String MSG_CODE_105013 = NPStringFog.decode("");
    // the carriers' provider names
    public static final String TYPE_CM = NPStringFog.decode("");
    public static final String TYPE_CT = NPStringFog.decode("");
    public static final String TYPE_CU = NPStringFog.decode("");
    public static final String CACHED_OPERATOR = NPStringFog.decode("");
    // the operator that the China Telecom and China Unicom answers name
    public static final String CT_OPERATOR = NPStringFog.decode("");
    public static final String CU_OPERATOR = NPStringFog.decode("");

    public abstract String getType();

    public abstract void setup(String appId, String appKey, int authType, Bundle params);

    public abstract void configure(String appId, String appKey, int authType, Bundle params);

    public abstract void prepareAuth(OperatorCallback callback);

    public abstract void startAuth(OperatorCallback callback);

    public abstract void fallbackAuth(OperatorCallback callback);

    public Object dispatch(int action, Object params) {
        return null;
    }

    public boolean isSupported() {
        return true;
    }
}
