/*
 * Implements OperatorProvider for the TYPE_CU carrier by passing authentication requests to
 * RequestManager and turning its JSON replies into OperatorCallback results. getInstance must run
 * first: it creates the shared instance and stores the application context that setup and
 * configure later pass to RequestManager.init. startAuth sends request type 2 and fallbackAuth
 * type 4. Each stores the token read from a reply in pendingToken, which prepareAuth hands back
 * once and then clears.
 */
package cn.jiguang.verifysdk.operator.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.verifysdk.device.VerifyLog;
import cn.jiguang.verifysdk.operator.carrier.OperatorCallback;
import cn.jiguang.verifysdk.operator.carrier.OperatorProvider;

import app.ads.AdCallback;
import app.ads.RequestManager;
import app.net.http.CryptoUtil;
import app.net.http.NetConstants;
import app.net.http.SecureClient;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

public class OperatorAuthProvider extends OperatorProvider {
    protected static final String providerName = OperatorProvider.TYPE_CU;
    /**
     * Shared by all callers; in this class it is set only in getInstance and never reset.
     */
    private static OperatorProvider instance;
    protected static Context appContext;
    public String pendingToken;

    public static String appId;
    public static String appKey;

    protected int mode;
    private boolean initialized = false;
    private boolean released = false;

    /**
     * Creates the instance with double-checked locking on the class. Returns null when
     * RequestManager.getInstance() gives null, or when construction throws, because instance then
     * stays unset and a later call tries again.
     */
    public static OperatorProvider getInstance(final Context context) {
        String str = NPStringFog.decode("");
        String str2 = NPStringFog.decode("");

        if (instance == null) {
            synchronized (OperatorAuthProvider.class) {
                if (instance == null) {
                    RequestManager plugin = RequestManager.getInstance();
                    VerifyLog.debug(NPStringFog.decode(""),
                        str2 + plugin + NPStringFog.decode("") + RequestManager.queryInfo());
                    if (plugin == null) {
                        return null;
                    }
                    try {
                        OperatorAuthProvider provider = new OperatorAuthProvider();
                        // Keeps the application context, not the passed context; setup and
                        // configure need it set before they run.
                        appContext = context.getApplicationContext();
                        instance = provider;
                    } catch (NoClassDefFoundError e) {
                        VerifyLog.debug(NPStringFog.decode(""), str + providerName);
                    } catch (Throwable e) {
                        VerifyLog.warn(NPStringFog.decode(""), NPStringFog.decode(""), e);
                    }
                }
            }
        }
        return instance;
    }

    @Override
    public String getType() {
        return providerName;
    }

    public void prepare() {
        RequestManager.getInstance();
        RequestManager.warmUp();
    }

    @Override
    public void prepareAuth(OperatorCallback callback) {
        // Code 6000 carries the cached token. The field is cleared first, so a second call without
        // a new auth result gets 6006 and an empty token.
        if (pendingToken != null && !"".equals(pendingToken)) {
            // token 只回传一次
            String token = pendingToken;
            pendingToken = null;
            callback.onResult(providerName, "", 6000,
                OperatorProvider.CU_OPERATOR, 100, NPStringFog.decode(""), token, "", "", null);
        } else {
            callback.onResult(providerName, "", 6006, OperatorProvider.CU_OPERATOR, 100,
                NPStringFog.decode(""), "", "", "", null);
        }
    }

    /**
     * 保存参数，首次调用时初始化请求管理器.
     */
    @Override
    public void setup(String appId, String appKey, int mode, Bundle customParams) {
        // appId and appKey are static, so each call overwrites them for the whole class, while
        // mode belongs to this instance.
        OperatorAuthProvider.appId = appId;
        OperatorAuthProvider.appKey = appKey;
        this.mode = mode;
        // RequestManager.init runs only on the first setup or configure call; later calls only
        // update the stored values.
        if (!initialized) {
            RequestManager.getInstance().init(appContext, OperatorAuthProvider.appId);
            initialized = true;
        }
    }

    @Override
    public void configure(String appId, String appKey, int mode, Bundle customParams) {
        // Same steps as setup.
        OperatorAuthProvider.appId = appId;
        OperatorAuthProvider.appKey = appKey;
        this.mode = mode;
        if (!initialized) {
            RequestManager.getInstance().init(appContext, OperatorAuthProvider.appId);
            initialized = true;
        }
    }

    @Override
    public void startAuth(final OperatorCallback callback) {

        RequestManager.getInstance();
        RequestManager.warmUp();

        RequestManager plugin = RequestManager.getInstance();

        AdCallback listener = new AdCallback() {
            @Override
            public void onResult(String result) {
                String str = NPStringFog.decode("");
                String str2 = NPStringFog.decode("");

                try {
                    JSONObject jObject = new JSONObject(result);
                    int code = jObject.optInt(NPStringFog.decode(""));
                    String codeStr = jObject.optString(NPStringFog.decode(""));
                    String msg = jObject.optString(NPStringFog.decode(""));
                    String content = jObject.optString(NPStringFog.decode(""));

                    VerifyLog.debug(str,
                        str2 + code + NPStringFog.decode("") + codeStr + NPStringFog.decode("") + msg + NPStringFog.decode("")
                            + content);

                    int reportCode;
                    String errorCode = "";
                    String phoneNum = "";

                    // On code 100 the msg field is itself a JSON object holding the token and the
                    // phone number, and reportCode 7000 marks success.
                    if (100 == code) {
                        JSONObject innerJsonObject = new JSONObject(msg.toString());
                        reportCode = 7000;
                        errorCode = innerJsonObject.optString(NPStringFog.decode(""));
                        phoneNum = innerJsonObject.optString(NPStringFog.decode(""));
                    } else {
                        // 101006 maps to 2017; any other code except 100 maps to 7001 with an
                        // empty token and phone number.
                        if (101006 == code) {
                            reportCode = 2017;
                        } else {
                            reportCode = 7001;
                        }
                        // For these four codes, getInstance is also called on RequestManager and
                        // SecureClient before the result is reported.
                        if (-2 == code || 410003 == code || 410011 == code || 410024 == code) {
                            RequestManager.getInstance();
                            SecureClient.getInstance();
                        }
                    }
                    // On failure this stores the empty string, so prepareAuth then reports 6006.
                    pendingToken = errorCode;
                    callback.onResult(providerName, "", reportCode, null, code, codeStr, errorCode,
                        phoneNum, content, null);
                } catch (Exception e) {
                    // Malformed JSON, including a msg that is not JSON on code 100, ends here and
                    // is reported as 7001 with code -1 and the exception message.
                    e.printStackTrace();
                    VerifyLog.warn(str, NPStringFog.decode(""), e);
                    String msg = e.getMessage();
                    callback.onResult(providerName, "",
                        7001, "", -1, msg, "", "", "", null);
                }
            }
        };
        boolean overXcss = NetConstants.debugMode;
        // If any of the lowest three bits of stateFlags is set, no request is sent: notifyError
        // delivers error 410023 for request type 2 to the same listener.
        if ((CryptoUtil.stateFlags & 7) != 0) {
            CryptoUtil.notifyError(2, listener,
                410023, NPStringFog.decode(""));
        } else {
            plugin.request(mode, 2, listener);
        }
    }

    @Override
    public void fallbackAuth(final OperatorCallback callback) {

        RequestManager.getInstance();
        RequestManager.warmUp();

        RequestManager plugin = RequestManager.getInstance();

        AdCallback listener = new AdCallback() {

            @Override
            public void onResult(String result) {
                String VERIFY = NPStringFog.decode("");
                String str = NPStringFog.decode("");

                long t0 = System.currentTimeMillis();
                try {
                    JSONObject jObject = new JSONObject(result);
                    String code = jObject.optString(NPStringFog.decode(""));
                    String msg = jObject.optString(NPStringFog.decode(""));
                    String content = jObject.optString(NPStringFog.decode(""));
                    String from = jObject.optString(NPStringFog.decode(""));
                    VerifyLog.debug(VERIFY,
                        str + code + NPStringFog.decode("") + code + NPStringFog.decode("") + msg + NPStringFog.decode("")
                            + content + NPStringFog.decode("") + from);

                    // Parsing happens before the emptiness check, so an empty or non-numeric code
                    // throws and the catch reports 2001 with code -1.
                    int parsedCode = Integer.parseInt(code);
                    int reportCode;
                    String errorCode = "";

                    // Here the token sits in the content field, not msg, and success maps to 2000.
                    if (!TextUtils.isEmpty(code) && 100 == parsedCode) {
                        reportCode = 2000;
                        JSONObject innerJsonObject = new JSONObject(content.toString());
                        errorCode = innerJsonObject.optString(NPStringFog.decode(""));
                    } else {
                        if (101006 == parsedCode) {
                            reportCode = 2017;
                        } else {
                            reportCode = 2001;
                        }
                        if (-2 == parsedCode || 410003 == parsedCode || 410011 == parsedCode
                            || 410024 == parsedCode) {
                            RequestManager.getInstance();
                            SecureClient.getInstance();
                        }
                    }
                    pendingToken = errorCode;
                    // The from field goes in the argument slot where startAuth passes content.
                    callback.onResult(providerName, "", reportCode, OperatorProvider.CU_OPERATOR, Integer.parseInt(code), msg,
                            errorCode, "", from, null);
                } catch (Exception e) {
                    VerifyLog.warn(VERIFY, NPStringFog.decode(""), e);
                    String msg = e.getMessage();
                    callback.onResult(providerName, "", 2001, "", -1, msg, "", "", "",
                        null);
                }
            }
        };
        boolean overXcss = NetConstants.debugMode;
        if ((CryptoUtil.stateFlags & 7) != 0) {
            // Same stateFlags check as in startAuth, reported for request type 4.
            CryptoUtil.notifyError(4, listener,
                410023, NPStringFog.decode(""));
        } else {
            plugin.request(mode, 4, listener);
        }
    }
}
