package cn.jiguang.verifysdk.operator;

import android.content.Context;

import cn.jiguang.verifysdk.AuthCallback;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.config.LoginSession;
import cn.jiguang.verifysdk.config.SdkConfig;
import cn.jiguang.verifysdk.operator.carrier.OperatorCallback;
import cn.jiguang.verifysdk.operator.carrier.OperatorProvider;
import cn.jiguang.verifysdk.operator.carrier.auth.CmccAuthHandler;
import cn.jiguang.verifysdk.operator.carrier.auth.TokenRequester;
import cn.jiguang.verifysdk.operator.login.OperatorAuthProvider;

import java.util.HashMap;
import java.util.Map;

// The base of the login flow that goes by the config's operator rules (login.ct.CtLoginController): the carrier
// providers by name (the HTTP one, China Mobile's, China Unicom's and China Telecom's), the cached pre-login results,
// and the steps the flow implements.
public abstract class OperatorRulesLoginBase {
    private static OperatorRulesLoginBase instance;
    protected final Object lock = new Object();
    protected final Context context;
    protected final ResultCache resultCache = new ResultCache();
    protected final Map<String, OperatorProvider> providers = new HashMap<>();
    // the data of the last pre-login token
    protected String authData;

    public OperatorRulesLoginBase(Context context) {
        this.context = context.getApplicationContext();
        for (OperatorProvider provider : new OperatorProvider[]{TokenRequester.getInstance(this.context),
                CmccAuthHandler.create(this.context), OperatorAuthProvider.getInstance(this.context),
                cn.jiguang.verifysdk.operator.t.d.b.a_2.a(this.context)}) {
            providers.put(provider.getType(), provider);
        }
    }

    public static synchronized OperatorRulesLoginBase getInstance(Context context) {
        if (instance == null) {
            instance = new cn.jiguang.verifysdk.login.ct.CtLoginController(context);
        }
        return instance;
    }

    public static boolean isAvailable(Context context) {
        return getInstance(context) != null;
    }

    // Whether the flow checks that its login page is declared before it starts.
    public static boolean isEnabled() {
        return true;
    }

    // Asks the rule's provider for a pre-login token.
    protected void requestAuth(SdkConfig.Rule rule, LoginSession session, OperatorCallback callback) {
        OperatorManager.requestRule(providers, rule, session, callback);
    }

    public abstract void cancel();

    public abstract void clearCallback();

    public abstract void finish();

    public abstract boolean isLoginActivityDeclared(Context context);

    public abstract void reset();

    public abstract void onError(int code);

    public abstract void setCallback(AuthCallback callback);

    public abstract void requestLogin(VerifyListener listener);

    public abstract void performOperatorAuth(SdkConfig.Rule rule, LoginSession session);

    public abstract void beginAuth(LoginSession session);

    public abstract void setToken(String token);

    public abstract void requestToken(boolean token, RequestCallback<String> callback);

    public abstract void stopCurrentOperator();

    public abstract boolean hasSession();
}
