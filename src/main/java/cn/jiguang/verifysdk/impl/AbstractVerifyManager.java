package cn.jiguang.verifysdk.impl;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.jiguang.commons.report.ActionGate;
import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.callback.VerifyCallback;
import cn.jiguang.verifysdk.config.AuthManager;
import cn.jiguang.verifysdk.config.LoginSession;
import cn.jiguang.verifysdk.config.PrefsStore;
import cn.jiguang.verifysdk.config.ReportEvent;
import cn.jiguang.verifysdk.device.DeviceUtils;
import cn.jiguang.verifysdk.device.OperatorInfo;
import cn.jiguang.verifysdk.login.VerifyManager;
import cn.jiguang.verifysdk.prefs.PrefsCache;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

// The verification engine's base (login.VerifyManager is the engine). The members that the engine and the
// built files use: the session id that the reports carry, the config check run in the background and its
// outcome, the host's collection switches, the engine's threads and state, the pre-login checks, and the
// handler that hands a finished request's code to its listener.
public abstract class AbstractVerifyManager {
    protected Context appContext;
    protected final Executor taskExecutor = Executors.newSingleThreadExecutor();
    protected final Executor timeoutExecutor = Executors.newCachedThreadPool();
    protected HandlerThread handlerThread;
    // set once a checked SDK config is in hand
    public final AtomicBoolean configReady = new AtomicBoolean(false);
    protected final AtomicBoolean cancelled = new AtomicBoolean(false);
    protected final AtomicBoolean busy = new AtomicBoolean(false);
    protected final AtomicBoolean sdkReady = new AtomicBoolean(false);
    protected volatile boolean loginRunning;
    protected String pendingKey;

    // what 11: a finished request (obj) and its code (arg1) for the request's listener
    public final Handler callbackHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            LoginSession session = (LoginSession) msg.obj;
            if (msg.what == 11 && session.listener != null) {
                String content = session.message;
                session.report.end();
                session.report.submit(session.context);
                session.listener.onResult(msg.arg1, content, session.operator, null);
            }
        }
    };

    public static AbstractVerifyManager getInstance() {
        return VerifyManager.getInstance();
    }

    public abstract void setTimeout(long timeout);

    public abstract void startAuth(Context context, int timeout, VerifyCallback callback);

    public abstract void init(Context context);

    public abstract boolean isInitialized();

    public abstract void setDebugMode(boolean debug);

    public abstract void setAuthPageEventListener(AuthPageEventListener listener);

    public abstract boolean checkEnvironment(VerifyCallback callback, ReportEvent event);

    public abstract boolean checkPreconditions(LoginSession session);

    public abstract boolean processPreLogin(boolean success, LoginSession session);

    public abstract void preGetToken(boolean retried, RequestCallback<String> callback);

    // Whether the host's gate lets this rule run.
    public boolean isEnabled(int ruleId) {
        return ActionGate.getInstance().isEnabled(ruleId);
    }

    // Whether the host has not switched this feature id off.
    public boolean isAuthorized(int featureId) {
        return ActionGate.getInstance().isFeatureAllowed(featureId);
    }

    // The session id kept in the SDK's preferences; none before the engine has a context.
    public String getSessionId() {
        return appContext == null ? "" : PrefsStore.getInstance().readSessionId(appContext);
    }

    // Runs the config check in the background.
    public void setPreCheckTask(FutureTask<Boolean> task) {
        taskExecutor.execute(task);
    }

    // The timeout the caller gives, as it is.
    protected int resolveTimeout(int timeout) {
        return timeout;
    }

    // The engine takes the app's context, then checks that its login flows are there.
    protected boolean validateEnvironment(Context context, VerifyCallback callback, ReportEvent event) {
        appContext = context.getApplicationContext();
        return checkEnvironment(callback, event);
    }

    // Readies the SDK once: its context, the config cache and the remote config's manager.
    protected synchronized void prepareSdk(Context context) {
        if (!sdkReady.get()) {
            appContext = context.getApplicationContext();
            PrefsCache.init(appContext);
            AuthManager.setFactory(new AuthManager.Factory() {
                @Override
                public AuthManager create() {
                    return new AuthManager() {
                    };
                }
            });
            sdkReady.set(true);
        }
    }

    // The pre-login checks: a login goes over the mobile network. The network class goes to msg.what;
    // 0 when the request may go on, else 2016.
    public int prepare(Context context, boolean retried, Message msg, boolean preLogin) {
        msg.what = DeviceUtils.getNetworkClass(context);
        return DeviceUtils.isMobileConnected(context) ? 0 : 2016;
    }

    // The SIM's operator type.
    protected String resolveOperator(Context context) {
        return OperatorInfo.getOperatorInfo(context)[0];
    }

    protected void post(Runnable runnable) {
        taskExecutor.execute(runnable);
    }
}
