package cn.jiguang.verifysdk.config;

import android.content.Context;
import android.os.Handler;

// One login request's state. Only the members that the built files use: the request's stage, the
// carrier/SIM/config snapshot that the reports read, the config check's outcome, the request's report and
// page data, and the engine's handler: finishing the request with a code posts the code (what) with the
// session (obj) to it, and a pending timer (a delayed message of a code) can be stopped.
public class LoginSession {
    public enum LoginStage {
        TOKEN, PRE_LOGIN, LOGIN
    }

    // the listener that hears when a config request to the server starts and ends
    public interface RequestCallback {
        void onRequestStart();

        void onRequestFinish();
    }

    public final Context context;
    private final Handler handler;
    public RequestCallback callback;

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
    public String appKey;
    public String operator;
    public String operatorOverride;
    public String simName;
    public String simNameOverride;

    public LoginSession(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    // Ends the request with the code.
    public void finishWith(int code) {
        handler.sendMessage(handler.obtainMessage(code, this));
    }

    // Stops the pending timer of the code.
    public void stopTimer(int code) {
        handler.removeMessages(code, this);
    }
}
