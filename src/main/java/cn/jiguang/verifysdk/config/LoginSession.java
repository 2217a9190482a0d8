package cn.jiguang.verifysdk.config;

import android.content.Context;
import android.os.Handler;

import cn.jiguang.verifysdk.api.VerifyListener;

// One login request's state. Only the members that the built files use: the request's stage, the
// carrier/SIM/config snapshot that the reports read, the config check's outcome, the request's report and
// page data, and the engine's handler: finishing the request with a code posts the code (what) with the
// session (obj) to it, and a pending timer (a delayed message of a code) can be stopped or set again.
public class LoginSession {
    public enum LoginStage {
        TOKEN, PRE_LOGIN, LOGIN, START, AUTHORIZING
    }

    // the listener that hears when a config request to the server starts and ends
    public interface RequestCallback {
        void onRequestStart();

        void onRequestFinish();
    }

    public final Context context;
    private final Handler handler;
    public RequestCallback callback;
    public VerifyListener listener;
    public LoginStage stage;
    public final long timestamp;
    public long timeout;

    public SdkConfig config;
    public SdkConfig sdkConfig;
    public boolean fromNetwork;
    public String changeReason;
    public String message;
    public String errorInfo;
    public String key;
    public ReportEvent report;
    public boolean directLogin;
    public String sessionData;

    public boolean success;
    public long requestTime;
    public int retryCount;
    public int resultCode;
    public String appKey;
    public String operator;
    public String operatorOverride;
    public String simName;
    public String simNameOverride;
    public String sessionId;
    public String phone;
    public String lastToken;
    public String remark;
    public String sequence;
    public String extraInfo;

    public boolean cancelled;
    public boolean finished;
    public boolean retried;
    public boolean fromCache;
    public boolean validated;
    public boolean autoMode;

    public LoginSession(Context context, Handler handler, LoginStage stage, long timestamp, int timeout) {
        this.context = context;
        this.handler = handler;
        this.stage = stage;
        this.timestamp = timestamp;
        this.timeout = timeout;
    }

    public void setListener(VerifyListener listener) {
        this.listener = listener;
    }

    // Ends the request with the code.
    public void finishWith(int code) {
        handler.sendMessage(handler.obtainMessage(code, this));
    }

    // The engine has handled the result: later codes of this request are dropped.
    public void finish() {
        finished = true;
    }

    // The login page is up: the request is being authorized.
    public void begin() {
        stage = LoginStage.AUTHORIZING;
        requestTime = android.os.SystemClock.elapsedRealtime();
    }

    public void cancel(int reason) {
        cancelled = true;
    }

    // A retry of the whole request.
    public void reset() {
        retried = true;
        retryCount++;
    }

    public void setOperator(String operator, String token) {
        this.operator = operator;
        this.lastToken = token;
    }

    public void setToken(String step, String token) {
        this.lastToken = token;
    }

    // Posts the code after the delay unless the request ends first.
    public void scheduleTimeout(int code, long delay) {
        handler.sendMessageDelayed(handler.obtainMessage(code, this), delay);
    }

    // Gives the next try of a rule the whole timeout again.
    public void restartTimer() {
        stopTimer(2005);
        scheduleTimeout(2005, timeout);
    }

    // Stops the pending timer of the code.
    public void stopTimer(int code) {
        handler.removeMessages(code, this);
    }
}
