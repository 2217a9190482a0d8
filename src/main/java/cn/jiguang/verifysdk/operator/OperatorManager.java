package cn.jiguang.verifysdk.operator;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import cn.jiguang.verifysdk.AuthCallback;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.config.LoginSession;
import cn.jiguang.verifysdk.config.SdkConfig;
import cn.jiguang.verifysdk.login.LoginFlowController;
import cn.jiguang.verifysdk.operator.carrier.OperatorCallback;
import cn.jiguang.verifysdk.operator.carrier.OperatorProvider;
import cn.jiguang.verifysdk.operator.carrier.auth.CmccAuthHandler;
import cn.jiguang.verifysdk.operator.carrier.auth.TokenRequester;
import cn.jiguang.verifysdk.operator.login.OperatorAuthProvider;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// The base of the login flow that goes by the config's primary rules (login.LoginFlowController): the carrier
// providers by name (the HTTP one, China Mobile's, China Unicom's and China Telecom's) and the current one (China
// Mobile's, whose client also reports the SIM's operator), the cached pre-login results, and the steps the flow
// implements.
public abstract class OperatorManager {
    private static OperatorManager instance;
    public static Context appContext;
    public static OperatorProvider current;
    public static final Map<String, OperatorProvider> providers = new HashMap<>();
    protected final ResultCache cache = new ResultCache();
    // the data of the last pre-login token
    protected String resultData;

    public static synchronized OperatorManager getInstance(Context context) {
        if (instance == null) {
            appContext = context.getApplicationContext();
            OperatorProvider http = TokenRequester.getInstance(appContext);
            providers.put(http.getType(), http);
            current = CmccAuthHandler.create(appContext);
            providers.put(current.getType(), current);
            OperatorProvider unicom = OperatorAuthProvider.getInstance(appContext);
            providers.put(unicom.getType(), unicom);
            OperatorProvider telecom = cn.jiguang.verifysdk.operator.t.d.b.a_2.a(appContext);
            providers.put(telecom.getType(), telecom);
            instance = new LoginFlowController();
        }
        return instance;
    }

    public static boolean isAvailable(Context context) {
        return getInstance(context) != null;
    }

    // What the current provider's carrier client reports of the SIM's operator and network (null when the
    // provider has no carrier client).
    public JSONObject queryOperator(Context context) {
        return (JSONObject) current.dispatch(OperatorProvider.ACTION_COLLECT_INFO, context);
    }

    // Whether a SIM is in and ready.
    protected boolean isSimAvailable() {
        TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    // The carrier took the token as invalid: the cached result goes and the provider's session is reset.
    protected void restartOperator() {
        cache.clear();
        current.dispatch(OperatorProvider.ACTION_RESET_SESSION, null);
    }

    // Asks the rule's provider for a pre-login token.
    protected void requestRule(SdkConfig.Rule rule, LoginSession session, OperatorCallback callback) {
        requestRule(providers, rule, session, callback);
    }

    // Asks the rule's provider among the given ones for a pre-login token (OperatorRulesLoginBase's flow keeps its own).
    static void requestRule(Map<String, OperatorProvider> providers, SdkConfig.Rule rule, LoginSession session,
            OperatorCallback callback) {
        OperatorProvider provider = providers.get(rule.name);
        if (provider == null) {
            session.finishWith(6001);
            return;
        }
        provider.setup(rule.value, rule.extra, (int) session.timeout, null);
        provider.startAuth(callback);
    }

    public abstract void setTag(String tag);

    public abstract void updateSessionStatus();

    public abstract void pause();

    public abstract void startTimeout();

    public abstract void setPhone(String phone);

    public abstract boolean isSupported(Context context);

    public abstract void release();

    public abstract void cancelLogin(int code);

    public abstract void setAuthCallback(AuthCallback callback);

    public abstract void authorize(VerifyListener listener);

    public abstract void login(String operatorType, String sequence, LoginSession session);

    public abstract void requestToken(String number, String serverSeq, LoginSession session);

    public abstract void dismissLoginAuth(boolean isClientCancel, RequestCallback<String> callback);

    public abstract boolean handleActivity(Activity activity);

    public abstract boolean hasSession();
}
