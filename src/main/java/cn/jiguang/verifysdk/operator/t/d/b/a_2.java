package cn.jiguang.verifysdk.operator.t.d.b;

import app.media.StringUtils;

import app.vision.detect.AuthSession;

import auth.ConnectionManager;
import auth.DeviceInfo;
import app.auth.DnsResolver;
import auth.HostRegistry;
import app.auth.IdGenerator;
import auth.NetSettings;
import app.auth.NetworkHelper;
import app.auth.ResponseHandler;
import app.auth.RetryTask;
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

import cn.jiguang.verifysdk.device.q_2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class a_2 extends cn.jiguang.verifysdk.operator.t.b_2 {
    // Result codes that are reported as 2017
    public static final List<Integer> u = new ArrayList<Integer>() {
        {
            add(-6);
            add(-20005);
            add(-20006);
        }
    };

    protected static final String v = cn.jiguang.verifysdk.operator.t.b_2.f;
    private static cn.jiguang.verifysdk.operator.t.b_2 x;
    protected static Context w;
    private String y;
    private String z;
    protected int C;
    private String A;
    private String B;
    protected int D;
    private String E;
    private String F;
    private String G;
    public b_2 H;
    private AppLogger I;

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

    public static cn.jiguang.verifysdk.operator.t.b_2 a(Context context) {
        String missingClassMessage = NPStringFog.decode("");
        if (x == null) {
            synchronized (a_2.class) {
                if (x == null) {
                    try {
                        AppLogger appLogger = AppLogger.getInstance();
                        b_2 authTokenManager = b_2.a();
                        a_2 operatorAuthManager = new a_2();
                        operatorAuthManager.H = authTokenManager;
                        operatorAuthManager.I = appLogger;
                        w = context.getApplicationContext();
                        x = operatorAuthManager;
                    } catch (NoClassDefFoundError error) {
                        q_2.b(NPStringFog.decode(""), missingClassMessage + v);
                    } catch (Throwable throwable) {
                        q_2.e(NPStringFog.decode(""), NPStringFog.decode(""), throwable);
                    }
                }
            }
        }

        return x;
    }

    @Override
    public String b() {
        return v;
    }

    public static String a(a_2 owner) {
        return owner.E;
    }

    @Override
    public void c(final cn.jiguang.verifysdk.operator.t.a_2 callback) {
        final String num_id_appKey = NPStringFog.decode("") + y + NPStringFog.decode("") + z;
        q_2.b(NPStringFog.decode(""), num_id_appKey);
        Context Fcontext = a_2.w;
        String Fid = y;
        String Fkey = z;

        LogSink logSink = new LogSink() {
            public void debug(String tag, String msg) {
                q_2.b(tag, msg);
            }

            @Override
            public void info(String tag, String msg) {
                q_2.f(tag, msg);
            }

            @Override
            public void warn(String tag, String msg, Throwable throwable) {
                q_2.h(tag, StringUtils.prefixed(msg, NPStringFog.decode("")).append(throwable.getMessage()).toString());
            }
        };

        if (Fcontext == null) {
            throw new IllegalArgumentException(NPStringFog.decode(""));
        }
        if (Fid == null) {
            throw new IllegalArgumentException(NPStringFog.decode(""));
        }
        if (Fkey == null) {
            throw new IllegalArgumentException(NPStringFog.decode(""));
        }
        if (Fcontext instanceof Application) {
            AppLogger.context = Fcontext;
        } else {
            AppLogger.context = Fcontext.getApplicationContext();
        }

        final Context Lcontext = AppLogger.context;
        if (DnsResolver.lastResolvedHost == null) {
            new DeviceInfo().execute(new NetSettings(Lcontext));
        }
        AppLogger.appId = Fid;
        AppLogger.appKey = Fkey;
        AppLogger.logSink = logSink;
        final RequestConfig requestConfig = new RequestConfig(0);
        int timeout = 10000;

        requestConfig.connectTimeout = 10000;
        requestConfig.readTimeout = 10000;
        requestConfig.totalTimeout = 20000;

        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(String jsonResult) {
                String infoPrefix = NPStringFog.decode("");
                String responsePrefix = NPStringFog.decode("");
                String tag = NPStringFog.decode("");
                try {
                    q_2.b(tag, responsePrefix + jsonResult);
                    JSONObject jsonObject = new JSONObject(jsonResult);

                    int resultCode = jsonObject.optInt(NPStringFog.decode(""));
                    String message_api = jsonObject.optString(NPStringFog.decode(""));

                    String accessCode_api = null;
                    String mobileNumber = null;
                    String operatorType = null;
                    JSONObject jsonData = jsonObject.optJSONObject(NPStringFog.decode(""));

                    if (jsonData != null) {
                        accessCode_api = jsonData.optString(NPStringFog.decode(""));
                        a_2.a(a_2.this, accessCode_api);

                        mobileNumber = jsonData.optString(NPStringFog.decode(""));
                        operatorType = jsonData.optString(NPStringFog.decode(""));
                        a_2.b(a_2.this, operatorType);

                        String token_api = jsonData.optString(NPStringFog.decode(""));
                        a_2.c(a_2.this, token_api);

                        q_2.f(tag, infoPrefix + jsonData.optInt(NPStringFog.decode("")));
                    }

                    int code = 7001;
                    if (resultCode == 0 && cn.jiguang.verifysdk.operator.t.b_2.b.equals(operatorType)) {
                        if (!TextUtils.isEmpty(accessCode_api)) {
                            code = 7000;
                        }
                    } else if (a_2.u.contains(resultCode)) {
                        code = 2017;
                    } else if (resultCode == 30901) {
                        code = 6006;
                    }

                    Bundle tokenExtra = new Bundle();
                    tokenExtra.putString(NPStringFog.decode(""), a_2.a(a_2.this));
                    callback.a(a_2.v, jsonResult, code, cn.jiguang.verifysdk.operator.t.b_2.b, resultCode, message_api, accessCode_api, mobileNumber, null, tokenExtra);

                } catch (Throwable throwable) {
                    q_2.h(tag, NPStringFog.decode("") + throwable);
                    callback.a(a_2.v, jsonResult, 7001, "", -1, throwable.getMessage(), "", "", "", null);
                }

            }
        };

        byte[] keyBytes = NetworkHelper.requestKeyBytes;
        AppLogger.log(NPStringFog.decode(""), NPStringFog.decode(""));
        if (AppLogger.context == null || TextUtils.isEmpty(AppLogger.appId) || TextUtils.isEmpty(AppLogger.appKey)) {
            AppLogger.notifyError(null, NetworkHelper.buildJsonInfo(80103, XorDecoder.xorDecode(NetworkHelper.missingConfigMessage)), resultCallback);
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
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            AppLogger.notifyError(null, NetworkHelper.buildJsonInfo(80003, XorDecoder.xorDecode(NetworkHelper.noNetworkMessage)), resultCallback);
            return;
        }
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
            int pendingCount = ResponseHandler.none;
            synchronized (ResponseHandler.class) {
            }
            String path = NPStringFog.decode("");
            SessionRecord session = SessionManager.getFile(uuid);
            session.deviceId = deviceId;
            session.path = path;
            session.networkType = NetworkHelper.getNetworkType(sessionContext);
            session.setOperatorType(NetworkHelper.getOperatorType(sessionContext));
            authSession.authorize(key, requestConfig, null, resultCallback, timeout, uuid, path);
            return;
        }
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
            int pendingCount = ResponseHandler.none;
            synchronized (ResponseHandler.class) {
            }
            String path = NPStringFog.decode("");
            SessionRecord session = SessionManager.getFile(uuid);
            session.deviceId = deviceId;
            session.path = path;
            session.networkType = NPStringFog.decode("");
            session.setOperatorType(NetworkHelper.getOperatorType(sessionContext));
            HostRegistry hostRegistry = new HostRegistry();
            hostRegistry.context = sessionContext;
            authSession.hostRegistry = hostRegistry;
            RetryTask retryTask = new RetryTask(authSession, timeout, key, requestConfig, resultCallback, uuid, path);
            long currentTimeMillis = System.currentTimeMillis();
            try {
                HostRegistry.handler.postDelayed(new TaskRunnable(hostRegistry, retryTask, 6, false), 2500L);
                ConnectivityManager connectivityManager = (ConnectivityManager) sessionContext.getSystemService(NPStringFog.decode(""));
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                builder.addCapability(12);
                builder.addTransportType(0);
                connectivityManager.requestNetwork(builder.build(), hostRegistry.networkCallback = new ConnectionManager(hostRegistry, retryTask, currentTimeMillis));
                return;
            } catch (Throwable throwable) {
                boolean resolved;
                synchronized (hostRegistry) {
                    resolved = hostRegistry.resolved;
                }
                if (!resolved) {
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    AuthSession.markFinished((AuthSession) retryTask.session);
                    AuthSession.reportFailure((AuthSession) retryTask.session, 80801, XorDecoder.xorDecode(NetworkHelper.networkRequestFailedMessage), (String) retryTask.key, elapsed, "", (ResultCallback) retryTask.callback);
                }
                return;
            }
        }
        AppLogger.notifyError(null, NetworkHelper.buildJsonInfo(80004, XorDecoder.xorDecode(NetworkHelper.unsupportedNetworkMessage)), resultCallback);
    }

    @Override
    public void b(cn.jiguang.verifysdk.operator.t.a_2 callback) {
        String originAccessCode = this.F;
        String originToken = this.E;
        this.F = null;
        this.E = null;
        this.G = null;

        String num_sessionAppId_sessionAppKey = NPStringFog.decode("") + this.A + NPStringFog.decode("") + this.B;
        String tag = NPStringFog.decode("");
        q_2.b(tag, num_sessionAppId_sessionAppKey);

        if (TextUtils.isEmpty(originAccessCode) || TextUtils.isEmpty(originToken)) {
            q_2.h(tag, NPStringFog.decode(""));

            callback.a(a_2.v, "", 6006, cn.jiguang.verifysdk.operator.t.b_2.b, 0, "", originAccessCode, "", "", null);
            return;
        }
        Bundle extraTk = new Bundle();
        extraTk.putString(NPStringFog.decode(""), originToken);
        callback.a(a_2.v, "", 6000, cn.jiguang.verifysdk.operator.t.b_2.b, 0, "", originAccessCode, "", "", extraTk);
    }

    @Override
    public void a(final cn.jiguang.verifysdk.operator.t.a_2 callback) {
        String sessionAppId_sessionAppKey = NPStringFog.decode("") + A + NPStringFog.decode("") + B;
        q_2.b(NPStringFog.decode(""), sessionAppId_sessionAppKey);

        H.a(a_2.w, A, B);
        H.a(new cn.jiguang.verifysdk.operator.t.d.b.d.c_2() {
            @Override
            public void a(int code, String message) {
                q_2.b(NPStringFog.decode(""), NPStringFog.decode("") + code + NPStringFog.decode("") + message);
                callback.a(a_2.v, "", 2001, "", code, message, "", "", "", null);
            }

            @Override
            public void a(int code, String token_03, String message, String operator_mode) {
                q_2.b(NPStringFog.decode(""), NPStringFog.decode("") + code + NPStringFog.decode("") + token_03 + NPStringFog.decode("") + message + NPStringFog.decode("") + operator_mode);
                int authCode = 2001;

                if (code == 0 && cn.jiguang.verifysdk.operator.t.b_2.b.equals(operator_mode)) {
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
                callback.a(a_2.v, "", authCode, cn.jiguang.verifysdk.operator.t.b_2.b, code, message, token_03, "", "", null);
            }
        });
    }

    @Override
    public void b(String appId, String appKey, int timeoutMillis, Bundle extras) {
        this.A = appId;
        this.B = appKey;
        this.D = timeoutMillis;
    }

    @Override
    public void a(String appId, String appKey, int timeoutMillis, Bundle extras) {
        this.y = appId;
        this.z = appKey;
        this.C = timeoutMillis;
    }

}
