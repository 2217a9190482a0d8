/*
 * Obtains a carrier authentication result over cellular data and maps the carrier's result codes
 * onto the SDK's own codes. The shared instance from a(Context) holds two credential pairs: setup
 * fills y and z for startAuth, and configure fills A and B for fallbackAuth. startAuth publishes
 * its settings into AppLogger statics and then takes one of three paths: it requests over the
 * active mobile connection, asks the system for a cellular network first, or reports an error. Its
 * result callback stores the access code, token and operator type in F, E and G. prepareAuth hands
 * those stored values out once and clears them, so it is meant to follow a successful startAuth.
 */
package cn.jiguang.verifysdk.operator.t.d.b;

import app.media.StringUtils;

import app.vision.detect.AuthSession;

import auth.CellularNetworkCallback;
import auth.HostLookupStarter;
import app.auth.DnsResolver;
import auth.CellularRequest;
import app.auth.IdGenerator;
import auth.HostPrefetch;
import app.auth.NetworkHelper;
import app.auth.ResponseHandler;
import app.auth.CellularRetryTask;
import app.auth.SessionManager;
import app.auth.SessionRecord;
import app.auth.XorDecoder;

import app.worker.TaskRunnable;

import sdk.AppLogger;
import sdk.LogSink;
import sdk.RequestConfig;
import sdk.ResultCallback;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.verifysdk.device.VerifyLog;
import cn.jiguang.verifysdk.operator.authflow.AuthTokenManager;
import cn.jiguang.verifysdk.operator.carrier.OperatorCallback;
import cn.jiguang.verifysdk.operator.carrier.OperatorProvider;
import cn.jiguang.verifysdk.operator.crypto.AuthEventListener;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class a_2 extends OperatorProvider {
    // Result codes that are reported as 2017
    public static final List<Integer> u = new ArrayList<Integer>() {
        {
            add(-6);
            add(-20005);
            add(-20006);
        }
    };

    protected static final String v = OperatorProvider.TYPE_CT;
    /**
     * Shared instance, created lazily by a(Context) and left null if creation throws.
     */
    private static OperatorProvider x;
    /**
     * Application context captured when the shared instance is created and reused by startAuth and
     * fallbackAuth.
     */
    protected static Context w;
    /**
     * Set by setup; startAuth throws IllegalArgumentException if it is still null.
     */
    private String y;
    private String z;
    protected int C;
    /**
     * Set by configure and passed to H.init in fallbackAuth, as is B.
     */
    private String A;
    private String B;
    protected int D;
    /**
     * Token from the latest startAuth response, read through a(a_2) and consumed by prepareAuth.
     */
    private String E;
    /**
     * Access code from the latest startAuth response, consumed and cleared by prepareAuth.
     */
    private String F;
    /**
     * Operator type from the latest response; prepareAuth clears it without reading it.
     */
    private String G;
    /**
     * Token manager injected when the shared instance is created; fallbackAuth drives it.
     */
    public AuthTokenManager H;
    private AppLogger I;

    /**
     * Static setter so the anonymous callback can write E; it returns the value it stored.
     */
    public static String c(a_2 owner, String value) {
        owner.E = value;
        return value;
    }

    public static String a(a_2 owner, String value) {
        owner.F = value;
        return value;
    }

    public static String b(a_2 owner, String value) {
        owner.G = value;
        return value;
    }

    /**
     * Uses double-checked locking so only the first caller builds the instance. If a class is
     * missing at runtime, or anything else throws (including a null context), the error is logged
     * and x stays null. That caller gets null, and the next call tries again.
     */
    public static OperatorProvider a(Context context) {
        String missingClassMessage = NPStringFog.decode("");
        if (x == null) {
            synchronized (a_2.class) {
                if (x == null) {
                    try {
                        AppLogger appLogger = AppLogger.getInstance();
                        AuthTokenManager authTokenManager = AuthTokenManager.getInstance();
                        a_2 operatorAuthManager = new a_2();
                        operatorAuthManager.H = authTokenManager;
                        operatorAuthManager.I = appLogger;
                        // Keeps the application context rather than the caller's, so the
                        // long-lived instance does not hold a short-lived context.
                        w = context.getApplicationContext();
                        // Assigned last, so a failure in any step above leaves x null.
                        x = operatorAuthManager;
                    } catch (NoClassDefFoundError error) {
                        VerifyLog.debug(NPStringFog.decode(""), missingClassMessage + v);
                    } catch (Throwable throwable) {
                        VerifyLog.error(NPStringFog.decode(""), NPStringFog.decode(""), throwable);
                    }
                }
            }
        }

        return x;
    }

    @Override
    public String getType() {
        return v;
    }

    /**
     * Reads E so the result callback can copy the token into the result bundle.
     */
    public static String a(a_2 owner) {
        return owner.E;
    }

    @Override
    public void startAuth(final OperatorCallback callback) {
        final String num_id_appKey = NPStringFog.decode("") + y + NPStringFog.decode("") + z;
        VerifyLog.debug(NPStringFog.decode(""), num_id_appKey);
        Context Fcontext = a_2.w;
        String Fid = y;
        String Fkey = z;

        LogSink logSink = new LogSink() {
            public void debug(String tag, String msg) {
                VerifyLog.debug(tag, msg);
            }

            @Override
            public void info(String tag, String msg) {
                VerifyLog.info(tag, msg);
            }

            @Override
            public void warn(String tag, String msg, Throwable throwable) {
                VerifyLog.warn(tag, StringUtils.builderOf(msg, NPStringFog.decode("")).append(throwable.getMessage()).toString());
            }
        };

        // These checks run before any AppLogger static is changed, so a missing credential leaves
        // global state untouched.
        if (Fcontext == null) {
            throw new IllegalArgumentException(NPStringFog.decode(""));
        }
        if (Fid == null) {
            throw new IllegalArgumentException(NPStringFog.decode(""));
        }
        if (Fkey == null) {
            throw new IllegalArgumentException(NPStringFog.decode(""));
        }
        // An Application instance is used as it is; any other context is replaced by its
        // application context.
        if (Fcontext instanceof Application) {
            AppLogger.context = Fcontext;
        } else {
            AppLogger.context = Fcontext.getApplicationContext();
        }

        final Context Lcontext = AppLogger.context;
        // Starts a host lookup only while no host has been resolved yet, so repeated calls do not
        // start it again.
        if (DnsResolver.lastResolvedHost == null) {
            new HostLookupStarter().execute(new HostPrefetch(Lcontext));
        }
        // The network steps below read these statics rather than the locals, so they must be set
        // before the guard that checks them.
        AppLogger.appId = Fid;
        AppLogger.appKey = Fkey;
        AppLogger.logSink = logSink;
        final RequestConfig requestConfig = new RequestConfig();
        // Default timeout, replaced by totalTimeout when that is positive: with totalTimeout
        // 20000, both branches pass 20000.
        int timeout = 10000;

        requestConfig.connectTimeout = 10000;
        requestConfig.readTimeout = 10000;
        requestConfig.totalTimeout = 20000;

        // Turns the JSON response into an SDK code and passes it to the caller's callback. It also
        // records the access code, operator type and token on this instance.
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(String jsonResult) {
                String infoPrefix = NPStringFog.decode("");
                String responsePrefix = NPStringFog.decode("");
                String tag = NPStringFog.decode("");
                try {
                    VerifyLog.debug(tag, responsePrefix + jsonResult);
                    JSONObject jsonObject = new JSONObject(jsonResult);

                    int resultCode = jsonObject.optInt(NPStringFog.decode(""));
                    String message_api = jsonObject.optString(NPStringFog.decode(""));

                    String accessCode_api = null;
                    String mobileNumber = null;
                    String operatorType = null;
                    JSONObject jsonData = jsonObject.optJSONObject(NPStringFog.decode(""));

                    // optString returns an empty string for a missing key, so a data object
                    // without an access code still reaches the mapping with an empty
                    // accessCode_api.
                    if (jsonData != null) {
                        accessCode_api = jsonData.optString(NPStringFog.decode(""));
                        a_2.a(a_2.this, accessCode_api);

                        mobileNumber = jsonData.optString(NPStringFog.decode(""));
                        operatorType = jsonData.optString(NPStringFog.decode(""));
                        a_2.b(a_2.this, operatorType);

                        String token_api = jsonData.optString(NPStringFog.decode(""));
                        a_2.c(a_2.this, token_api);

                        VerifyLog.info(tag, infoPrefix + jsonData.optInt(NPStringFog.decode("")));
                    }

                    // Worked cases: result 0 with CT_OPERATOR and access code "abc" gives 7000,
                    // and result 0 with an empty access code stays 7001. Result 0 from any other
                    // operator also stays 7001. Result -20005 gives 2017, 30901 gives 6006, and
                    // anything else gives 7001.
                    int code = 7001;
                    if (resultCode == 0 && OperatorProvider.CT_OPERATOR.equals(operatorType)) {
                        if (!TextUtils.isEmpty(accessCode_api)) {
                            code = 7000;
                        }
                    } else if (a_2.u.contains(resultCode)) {
                        code = 2017;
                    } else if (resultCode == 30901) {
                        code = 6006;
                    }

                    Bundle tokenExtra = new Bundle();
                    // The bundle carries E, which is the token just stored, or an earlier value
                    // when the response had no data object.
                    tokenExtra.putString(NPStringFog.decode(""), a_2.a(a_2.this));
                    callback.onResult(a_2.v, jsonResult, code, OperatorProvider.CT_OPERATOR, resultCode, message_api, accessCode_api, mobileNumber, null, tokenExtra);

                } catch (Throwable throwable) {
                    VerifyLog.warn(tag, NPStringFog.decode("") + throwable);
                    callback.onResult(a_2.v, jsonResult, 7001, "", -1, throwable.getMessage(), "", "", "", null);
                }

            }
        };

        byte[] keyBytes = NetworkHelper.requestKeyBytes;
        AppLogger.info(NPStringFog.decode(""), NPStringFog.decode(""));
        // Missing context or credentials are reported as 80103 through AppLogger.report, which
        // also receives resultCallback.
        if (AppLogger.context == null || TextUtils.isEmpty(AppLogger.appId) || TextUtils.isEmpty(AppLogger.appKey)) {
            AppLogger.report(null, NetworkHelper.buildJsonInfo(80103, XorDecoder.xorDecode(NetworkHelper.missingConfigMessage)), resultCallback);
            return;
        }
        Context currentContext = AppLogger.context;
        NetworkInfo activeNetworkInfo;
        if (currentContext == null) {
            activeNetworkInfo = null;
        } else {
            activeNetworkInfo = ((ConnectivityManager) currentContext.getSystemService(NPStringFog.decode("")))
                    .getActiveNetworkInfo();
        }
        // No active network, or one that is not available, is reported as 80003.
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            AppLogger.report(null, NetworkHelper.buildJsonInfo(80003, XorDecoder.xorDecode(NetworkHelper.noNetworkMessage)), resultCallback);
            return;
        }
        // The active connection is mobile, so the session record is filled with the detected
        // network type and the request goes straight out.
        if (NetworkHelper.isMobileNetwork(AppLogger.context)) {
            // Request directly over the current mobile connection
            Context sessionContext = AppLogger.context;
            AuthSession authSession = new AuthSession(sessionContext, AppLogger.appId, AppLogger.appKey);
            String key = XorDecoder.xorDecode(keyBytes);
            if (requestConfig.totalTimeout > 0) {
                timeout = requestConfig.totalTimeout;
            }
            String uuid = IdGenerator.generateUuid();
            String deviceId = IdGenerator.getDeviceId(sessionContext);
            int pendingCount = ResponseHandler.DEFAULT_VALUE;
            synchronized (ResponseHandler.class) {
            }
            String path = NPStringFog.decode("");
            // The record is looked up by the same uuid that authorize receives, so both refer to
            // one session.
            SessionRecord session = SessionManager.getPage(uuid);
            session.source = deviceId;
            session.action = path;
            session.networkType = NetworkHelper.getNetworkType(sessionContext);
            session.setOperator(NetworkHelper.getOperatorType(sessionContext));
            authSession.authorize(key, requestConfig, null, resultCallback, timeout, uuid, path);
            return;
        }
        // Mobile data is enabled but another transport is active. The session gets a cellular
        // request context, and the request is retried once the system grants a cellular network.
        if (NetworkHelper.isMobileDataEnabled(AppLogger.context)) {
            // Mobile data is on but not active: request a cellular network first
            Context sessionContext = AppLogger.context;
            AuthSession authSession = new AuthSession(sessionContext, AppLogger.appId, AppLogger.appKey);
            String key = XorDecoder.xorDecode(keyBytes);
            if (requestConfig.totalTimeout > 0) {
                timeout = requestConfig.totalTimeout;
            }
            String uuid = IdGenerator.generateUuid();
            String deviceId = IdGenerator.getDeviceId(sessionContext);
            int pendingCount = ResponseHandler.DEFAULT_VALUE;
            synchronized (ResponseHandler.class) {
            }
            String path = NPStringFog.decode("");
            SessionRecord session = SessionManager.getPage(uuid);
            session.source = deviceId;
            session.action = path;
            session.networkType = NPStringFog.decode("");
            session.setOperator(NetworkHelper.getOperatorType(sessionContext));
            CellularRequest hostRegistry = new CellularRequest();
            hostRegistry.context = sessionContext;
            authSession.hostRegistry = hostRegistry;
            // The retry task bundles everything authorize needs. Both the delayed runnable and the
            // network callback below receive the same task.
            CellularRetryTask retryTask = new CellularRetryTask(authSession, timeout, key, requestConfig, resultCallback, uuid, path);
            long currentTimeMillis = System.currentTimeMillis();
            try {
                // The delayed runnable is posted 2500 ms ahead, before requestNetwork is called,
                // and shares hostRegistry with the network callback.
                CellularRequest.handler.postDelayed(new TaskRunnable(hostRegistry, retryTask, 6, false), 2500L);
                ConnectivityManager connectivityManager = (ConnectivityManager) sessionContext.getSystemService(NPStringFog.decode(""));
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                // 12 and 0 are the Android constants NET_CAPABILITY_INTERNET and
                // TRANSPORT_CELLULAR, so the request asks for a cellular network with internet
                // access.
                builder.addCapability(12);
                builder.addTransportType(0);
                connectivityManager.requestNetwork(builder.build(), hostRegistry.networkCallback = new CellularNetworkCallback(hostRegistry, retryTask, currentTimeMillis));
                return;
            } catch (Throwable throwable) {
                boolean started;
                synchronized (hostRegistry) {
                    started = hostRegistry.started;
                }
                if (!started) {
                    // Elapsed time since the request began: started at 1000 and failing at 1040
                    // gives 40 ms in the 80801 report.
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    AuthSession.release((AuthSession) retryTask.session);
                    AuthSession.fail((AuthSession) retryTask.session, 80801, XorDecoder.xorDecode(NetworkHelper.networkRequestFailedMessage), (String) retryTask.token, elapsed, "", (ResultCallback) retryTask.callback);
                }
                return;
            }
        }
        // Neither an active mobile connection nor enabled mobile data, so the request is reported
        // as 80004.
        AppLogger.report(null, NetworkHelper.buildJsonInfo(80004, XorDecoder.xorDecode(NetworkHelper.unsupportedNetworkMessage)), resultCallback);
    }

    @Override
    public void prepareAuth(OperatorCallback callback) {
        String originAccessCode = this.F;
        String originToken = this.E;
        this.F = null;
        this.E = null;
        this.G = null;

        String num_sessionAppId_sessionAppKey = NPStringFog.decode("") + this.A + NPStringFog.decode("") + this.B;
        String tag = NPStringFog.decode("");
        VerifyLog.debug(tag, num_sessionAppId_sessionAppKey);

        if (TextUtils.isEmpty(originAccessCode) || TextUtils.isEmpty(originToken)) {
            VerifyLog.warn(tag, NPStringFog.decode(""));

            // Either value may be null or empty here, and originAccessCode is passed on as it
            // stands.
            callback.onResult(a_2.v, "", 6006, OperatorProvider.CT_OPERATOR, 0, "", originAccessCode, "", "", null);
            return;
        }
        Bundle extraTk = new Bundle();
        extraTk.putString(NPStringFog.decode(""), originToken);
        callback.onResult(a_2.v, "", 6000, OperatorProvider.CT_OPERATOR, 0, "", originAccessCode, "", "", extraTk);
    }

    @Override
    public void fallbackAuth(final OperatorCallback callback) {
        String sessionAppId_sessionAppKey = NPStringFog.decode("") + A + NPStringFog.decode("") + B;
        VerifyLog.debug(NPStringFog.decode(""), sessionAppId_sessionAppKey);

        H.init(a_2.w, A, B);
        H.requestAuth(new AuthEventListener() {
            @Override
            public void onError(int code, String message) {
                VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + code + NPStringFog.decode("") + message);
                callback.onResult(a_2.v, "", 2001, "", code, message, "", "", "", null);
            }

            @Override
            public void onSuccess(int code, String token_03, String message, String operator_mode) {
                VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + code + NPStringFog.decode("") + token_03 + NPStringFog.decode("") + message + NPStringFog.decode("") + operator_mode);
                int authCode = 2001;

                // Worked cases: code 0 with CT_OPERATOR and a non-empty token gives 2000, and code
                // 0 with an empty token gives 2001. Code -6 gives 2017, 30901 gives 6006, and any
                // other code gives 2001.
                if (code == 0 && OperatorProvider.CT_OPERATOR.equals(operator_mode)) {
                    if (!TextUtils.isEmpty(token_03)) {
                        authCode = 2000;
                    }
                } else if (a_2.u.contains(code)) {
                    authCode = 2017;
                } else if (code == 30901) {
                    authCode = 6006;
                } else {
                    authCode = 2001;
                }
                callback.onResult(a_2.v, "", authCode, OperatorProvider.CT_OPERATOR, code, message, token_03, "", "", null);
            }
        });
    }

    @Override
    public void configure(String appId, String appKey, int timeoutMillis, Bundle extras) {
        this.A = appId;
        this.B = appKey;
        this.D = timeoutMillis;
    }

    @Override
    public void setup(String appId, String appKey, int timeoutMillis, Bundle extras) {
        this.y = appId;
        this.z = appKey;
        this.C = timeoutMillis;
    }

}
