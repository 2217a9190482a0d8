package cn.jiguang.verifysdk.operator;

import android.content.Context;

import cn.jiguang.verifysdk.AuthCallback;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.config.LoginSession;
import cn.jiguang.verifysdk.config.SdkConfig;
import cn.jiguang.verifysdk.login.LoginController;
import cn.jiguang.verifysdk.operator.carrier.OperatorCallback;
import cn.jiguang.verifysdk.operator.carrier.OperatorProvider;
import cn.jiguang.verifysdk.operator.carrier.auth.TokenRequester;

// The base of the login flow that verifies the config's fallback rule (login.LoginController): its carrier
// provider (client), its cached pre-login results, and the steps the flow implements.
public abstract class FallbackLoginBase {
    private static FallbackLoginBase instance;
    protected Context appContext;
    protected final ResultCache cache = new ResultCache();
    protected final OperatorProvider client;

    public FallbackLoginBase(Context context) {
        appContext = context.getApplicationContext();
        client = TokenRequester.getInstance(appContext);
    }

    public static synchronized FallbackLoginBase getInstance(Context context) {
        if (instance == null) {
            instance = new LoginController(context);
        }
        return instance;
    }

    public static boolean isAvailable(Context context) {
        return getInstance(context) != null;
    }

    // Whether the flow checks that its login page is declared before it starts.
    public static boolean needsActivityCheck() {
        return true;
    }

    // Asks the provider for a pre-login token for the rule.
    protected void requestToken(Context context, SdkConfig.Rule rule, LoginSession session, OperatorCallback callback) {
        client.setup(rule.value, rule.extra, (int) session.timeout, null);
        client.startAuth(callback);
    }

    // The carrier took the token as invalid: the cached result is dropped.
    protected void handleInvalidToken() {
        cache.clear();
    }

    public abstract void loginWithListener(VerifyListener listener);

    public abstract void setSessionKey(String sessionKey);

    public abstract void setCallback(AuthCallback callback);

    public abstract void notifyCallback(boolean isSuccess, RequestCallback<String> callback);

    public abstract void clearReference();

    public abstract void handleErrorCode(int code);

    public abstract void finishSession();

    public abstract boolean checkLoginActivity(Context context);

    public abstract void verifyWithToken(Context context, String token, String operator, LoginSession session);

    public abstract void start(Context context, LoginSession session);

    public abstract void reset();

    public abstract boolean isActive();

    public abstract void release();
}
