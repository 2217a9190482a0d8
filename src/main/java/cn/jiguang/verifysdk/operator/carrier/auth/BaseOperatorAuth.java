/*
 * Holds one lazily created carrier-auth provider per process, built through a pluggable factory,
 * and sends pre-login and fallback login requests to a shared AuthManager. getInstance must run
 * after setFactory, and it stores the application context that every later AuthManager lookup
 * uses. setup or configure stores the session id and key that prepareAuth and fallbackAuth pass
 * on. Each asynchronous JSON response is mapped to a numeric callback code and a result string
 * before OperatorCallback.onResult is called. A failure inside the mapping is reported through the
 * same callback with a failure code.
 */
package cn.jiguang.verifysdk.operator.carrier.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.auth2.AuthManager;
import app.config2.DebugLog;
import app.config2.SecurePrefs;

import cn.jiguang.verifysdk.device.HashUtil;
import cn.jiguang.verifysdk.device.VerifyLog;

import cn.jiguang.verifysdk.operator.carrier.OperatorCallback;
import cn.jiguang.verifysdk.operator.carrier.OperatorProvider;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

/**
 * 抽象基类
 */
public abstract class BaseOperatorAuth extends OperatorProvider {


    /**
     * Filled by the first getAuthClient call and reused after that; no method here resets it.
     */
    private AuthManager authClient;
    /**
     * Application context captured by getInstance; dispatch, prepareAuth and fallbackAuth pass it
     * to getAuthClient, so they rely on getInstance having run first.
     */
    protected static Context appContext;

    protected String sessionKey;
    protected String sessionId;

    /**
     * Singleton shared by all subclasses; it is assigned only after the factory-built instance has
     * obtained its AuthManager.
     */
    protected static OperatorProvider sInstance;
    /**
     * Reported as the provider type in every callback and by getType; it starts at
     * DEFAULT_OPERATOR and nothing here changes it.
     */
    protected static String serviceType = DEFAULT_OPERATOR;


    /**
     * Must be set through setFactory before the first getInstance; otherwise creation throws
     * inside the try block, the error is logged and getInstance returns null.
     */
    private static SdkFactory factory;

    public static void setFactory(SdkFactory f) {
        factory = f;
    }

    /**
     * Double-checked lazy init: a second thread waiting on the lock sees sInstance already set and
     * skips creation. If the factory or getAuthClient throws, the error is logged, sInstance stays
     * null and the next call tries again.
     */
    public static OperatorProvider getInstance(Context context) {
        String logPrefix = NPStringFog.decode("");

        if (sInstance == null) {
            synchronized (BaseOperatorAuth.class) {
                if (sInstance == null) {
                    try {
                        BaseOperatorAuth auth = factory.create(context);
                        // Uses the caller's context directly because appContext is only assigned
                        // on the next line.
                        auth.getAuthClient(context);
                        appContext = context.getApplicationContext();
                        // Published last, so an instance whose AuthManager setup threw is never
                        // returned.
                        sInstance = auth;

                    } catch (NoClassDefFoundError e) {
                        // A class the provider needs is absent at runtime; this is only logged at
                        // debug level and the provider stays unavailable.
                        VerifyLog.debug(NPStringFog.decode(""), logPrefix + serviceType);
                    } catch (Throwable e) {
                        VerifyLog.warn(NPStringFog.decode(""), NPStringFog.decode(""), e);
                    }
                }
            }
        }
        return sInstance;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    /**
     * Stores the credentials that prepareAuth and fallbackAuth log and forward; requestCode and
     * bundle are ignored.
     */
    @Override
    public void setup(String sessionId, String sessionKey, int requestCode, Bundle bundle) {
        this.sessionId = sessionId;
        this.sessionKey = sessionKey;
    }


    /**
     * Same effect as setup; only the session id and key are kept.
     */
    @Override
    public void configure(String sessionId, String sessionKey, int requestCode, Bundle bundle) {
        this.sessionId = sessionId;
        this.sessionKey = sessionKey;
    }

    @Override
    public Object dispatch(int requestCode, Object params) {


        // Three request codes are handled here. The set-debug and reset codes still fall through
        // to super.dispatch afterwards, and only ACTION_COLLECT_INFO returns its own value.
        if (ACTION_SET_DEBUG == requestCode) {
            // 日志开关
            DebugLog.enabled = (boolean) params;
        } else if (ACTION_RESET_SESSION == requestCode) {
            // Called first so the AuthManager exists and is enabled before the reset flag is
            // written.
            getAuthClient(appContext);
            try {
                // A failure while writing the flag is printed and swallowed, so the request still
                // reaches super.dispatch.
                SecurePrefs.setResetFlag(true);
                DebugLog.log(NPStringFog.decode(""), NPStringFog.decode(""));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (ACTION_COLLECT_INFO == requestCode) {
            // params must be a Context; any other type throws ClassCastException out of dispatch.
            return getAuthClient(appContext).collectInfo(((Context) params).getApplicationContext());
        }
        return super.dispatch(requestCode, params);
    }

    /**
     * The first call fetches AuthManager.getInstance(context), caches it and sets its enabled
     * flag. Later calls ignore context and return the cached instance.
     */
    public AuthManager getAuthClient(Context context) {
        if (authClient != null) {
            return authClient;
        } else {
            String msg = NPStringFog.decode("");
            VerifyLog.debug(NPStringFog.decode(""), msg);
        }
        AuthManager sdk = AuthManager.getInstance(context);
        authClient = sdk;
        sdk.enabled = true;
        return sdk;
    }


    /**
     * Starts the timed pre-login with the stored session id and key. The asynchronous response is
     * mapped by handleResponse into 6000-series codes. The success flag and request code given to
     * onResponse are ignored, so only the JSON decides the result.
     */
    @Override
    public void prepareAuth(OperatorCallback callback) {

        String logPrefix = NPStringFog.decode("");


        VerifyLog.info(
                NPStringFog.decode(""),
                logPrefix + sessionId + NPStringFog.decode("") + sessionKey
        );


        getAuthClient(appContext).loginWithTimeout(
                sessionId, sessionKey,

                new g_2() {
                    @Override
                    public void onResponse(boolean success, int requestCode, JSONObject data) {
                        handleResponse(data, callback);
                    }
                }
        );
    }

    /**
     * Runs the fallback login and passes its JSON to notifyResult through forwardResponse, which
     * reports 2000 on success and 2001 otherwise.
     */
    @Override
    public void fallbackAuth(OperatorCallback callback) {

        String logPrefix = NPStringFog.decode("");

        VerifyLog.info(
                NPStringFog.decode(""),
                logPrefix + sessionId + NPStringFog.decode("")
                        + sessionKey
        );

        getAuthClient(appContext).fallbackLogin(
                sessionId, sessionKey,

                new g_2() {
                    @Override
                    public void onResponse(boolean success, int requestCode, JSONObject data) {
                        forwardResponse(BaseOperatorAuth.this, data, callback);
                    }
                }
        );
    }

    /**
     * Static bridge that lets the anonymous callback reach the private notifyResult.
     */
    public static void forwardResponse(BaseOperatorAuth auth, JSONObject data,
                                       OperatorCallback callback) {
        auth.notifyResult(data, callback);
    }

    /**
     * Maps a fallback response. Error 103000 with a non-empty token gives 2000 and
     * PRELOGIN_SUCCEED, while 103000 without a token keeps PRELOGIN_SUCCEED but gives 2001. 105012
     * and 105013 give 2001 with their own result strings. Any other code, including the -1 default
     * for a missing field, gives 2001 and an empty result string.
     */
    private void notifyResult(JSONObject responseData,
                              OperatorCallback callback) {
        String logPrefix = NPStringFog.decode("");

        String logTag = NPStringFog.decode("");

        try {
            VerifyLog.verbose(logTag, logPrefix + responseData);
            // optInt yields -1 when the field is absent or not numeric.
            int errorCode = responseData.optInt(NPStringFog.decode(""), -1);

            String token = responseData.optString(NPStringFog.decode(""));
            String rawJson = responseData.toString();

            boolean isSuccess;
            String resultCode;
            if (errorCode == 103000) {
                resultCode = PRELOGIN_SUCCEED;
                isSuccess = !TextUtils.isEmpty(token);
            } else if (errorCode == 105012) {
                resultCode = PRELOGIN_FAILED_NETWORK_TIMEOUT;
                isSuccess = false;
            } else if (errorCode == 105013) {
                resultCode = MSG_CODE_105013;
                isSuccess = false;
            } else {
                resultCode = "";
                isSuccess = false;
            }

            String msg = responseData.optString(NPStringFog.decode(""));
            String operator = responseData.optString(NPStringFog.decode(""));
            String identifier = responseData.optString(NPStringFog.decode(""));

            // The bundle carries one value read from the response; a missing key stores an empty
            // string, because optString returns one then.
            Bundle extras = new Bundle();
            extras.putString(NPStringFog.decode(""), identifier);
            int callbackCode = isSuccess ? 2000 : 2001;

            callback.onResult(serviceType, rawJson, callbackCode, resultCode, errorCode,
                    msg, token, "", operator, extras);

        } catch (Throwable t) {
            // A null responseData throws at its first dereference and lands here, so the callback
            // gets 2001, error -1 and a null raw body.
            VerifyLog.notice(logTag, NPStringFog.decode("") + t);
            String errorMsg = t.getMessage();
            String raw = responseData == null ? null : responseData.toString();
            callback.onResult(serviceType, raw, 2001, "", -1, errorMsg, "", "", "", null);
        }
    }

    /**
     * Maps the pre-login response: 103000 with a token gives 6000, 200020 gives 6002, 200040 gives
     * 6003, 103119 gives 2017 and 103902 gives 6006. Anything else, including 103000 without a
     * token, gives 6001.
     */
    public void handleResponse(JSONObject responseData, OperatorCallback callback) {
        String logPrefix = NPStringFog.decode("");

        String logTag = NPStringFog.decode("");
        try {
            VerifyLog.verbose(logTag, logPrefix + responseData);
            String rawResponse = responseData.toString();

            int errorCode = responseData.optInt(NPStringFog.decode(""), -1);
            String token = responseData.optString(NPStringFog.decode(""));

            int callbackCode;
            boolean isSuccess;
            String resultCode;

            // Only 103000, 200020 and 200040 set PRELOGIN_SUCCEED; every other code leaves the
            // result string empty.
            if (errorCode == 103000) {
                resultCode = PRELOGIN_SUCCEED;
                isSuccess = !TextUtils.isEmpty(token);
            } else if (errorCode != 200020 && errorCode != 200040) {
                resultCode = "";
                isSuccess = false;
            } else {
                resultCode = PRELOGIN_SUCCEED;
                isSuccess = false;
            }


            // When HashUtil.isBlank rejects the first message field, a second field is read
            // instead.
            String msg = responseData.optString(NPStringFog.decode(""));
            if (HashUtil.isBlank(msg)) {
                msg = responseData.optString(NPStringFog.decode(""));
            }


            String operator = responseData.optString(NPStringFog.decode(""));
            Bundle extras = new Bundle();
            // Unlike notifyResult, the operator value goes into the bundle, and the operator
            // argument of onResult stays empty.
            extras.putString(NPStringFog.decode(""), operator);
            if (isSuccess) {
                callbackCode = 6000;
            } else if (errorCode == 200020) {
                callbackCode = 6002;
            } else if (errorCode == 200040) {
                callbackCode = 6003;
            } else if (errorCode == 103119) {
                callbackCode = 2017;
            } else if (errorCode == 103902) {
                callbackCode = 6006;
            } else {
                callbackCode = 6001;
            }

            callback.onResult(serviceType, rawResponse, callbackCode, resultCode, errorCode, msg, token, "", "", extras);

        } catch (Throwable e) {
            // A null responseData fails at toString above and is reported here as 6001 with an
            // empty raw body.
            VerifyLog.warn(logTag, NPStringFog.decode(""), e);

            String raw = responseData != null ? responseData.toString() : "";
            String errorMsg = e.getMessage();
            callback.onResult(serviceType, raw, 6001, "", -1, errorMsg, "", "", "", null);
        }
    }

    /**
     * Maps a login result to 7000, 2017 for error 103119, or 7001. When isSuccess is true, the
     * boolean result field must also be true alongside 103000. When it is false, 103000 alone
     * counts and the result field is read as the message.
     */
    public void handleLoginResult(boolean isSuccess, JSONObject data, OperatorCallback callback) {
        String logPrefix = NPStringFog.decode("");
        String logPrefix2 = NPStringFog.decode("");
        String logTag = NPStringFog.decode("");
        try {
            VerifyLog.verbose(logTag, logPrefix2 + data);
            VerifyLog.verbose(logTag, logPrefix + isSuccess);
            int errorCode;
            String rawResponseData;
            String traceId;
            String msg = "";
            int callbackCode = 7001;
            // Null data is reported as 7001 with error -1 and empty strings instead of throwing.
            if (data == null) {
                VerifyLog.error(logTag, NPStringFog.decode(""));
                errorCode = -1;
                rawResponseData = "";
                traceId = "";
            } else {
                rawResponseData = data.toString();
                String traceIdKey = NPStringFog.decode("");
                String resultKey = NPStringFog.decode("");
                String errorCodeKey = NPStringFog.decode("");
                boolean isLoginSuccess;
                if (isSuccess) {
                    errorCode = data.optInt(errorCodeKey, -1);
                    isLoginSuccess = data.optBoolean(resultKey);
                    traceId = data.optString(traceIdKey);
                    // Only error 103000 with a true result field stays successful; for example,
                    // 103000 with false gives 7001.
                    if (errorCode == 103000 && isLoginSuccess) {
                        isLoginSuccess = true;
                    } else {
                        isLoginSuccess = false;
                    }
                } else {
                    errorCode = data.optInt(errorCodeKey, -1);
                    msg = data.optString(resultKey);
                    traceId = data.optString(traceIdKey);
                    isLoginSuccess = errorCode == 103000;
                }

                // Any failure other than 103119 replaces msg, so text read from the result field
                // survives only on 7000 or 2017.
                if (isLoginSuccess) {
                    callbackCode = 7000;
                } else if (errorCode == 103119) {
                    callbackCode = 2017;
                } else {
                    msg = NPStringFog.decode("");
                }
            }
            // traceId goes in the eighth argument, where the other handlers pass an empty string.
            callback.onResult(serviceType, rawResponseData, callbackCode, "", errorCode, msg, "", traceId, "", null);
        } catch (Throwable t) {
            VerifyLog.warn(logTag, NPStringFog.decode("") + t.getMessage(), t);
            String errorMsg = t.getMessage();
            String raw = data != null ? data.toString() : "";
            callback.onResult(serviceType, raw, 7001, "", -1, errorMsg, "", "", "", null);
        }

    }

    /**
     * Supplies the concrete subclass. getInstance calls it while creating the singleton and then
     * calls getAuthClient on the result.
     */
    public interface SdkFactory {
        BaseOperatorAuth create(Context context);
    }

    @Override
    public String getType() {
        return serviceType;
    }
}
