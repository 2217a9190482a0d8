/*
 * Runs one login attempt that either ends at once or opens SmsLoginActivity, then records an
 * outcome on the shared LoginSession and ends it with a result code. start stores the session and
 * chooses the path. onError and the callbacks built in sendRequest each append a VerifyResult to
 * session.report.items, call finishWith and drop the session so later events are ignored. verify
 * hands one request to the weakly held AuthCallback given to setListener and then releases it.
 */
package cn.jiguang.verifysdk.login;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jiguang.verifysdk.AuthCallback;
import cn.jiguang.verifysdk.SmsLoginActivity;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.config.LoginSession;
import cn.jiguang.verifysdk.config.VerifyResult;
import cn.jiguang.verifysdk.device.VerifyLog;
import cn.jiguang.verifysdk.operator.LoginOperator;
import cn.jiguang.verifysdk.verify.callback.VerifyCallback;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Login operator that falls back to the SMS login screen.
 */
public class SmsLoginHandler extends LoginOperator {

    /**
     * Held only by onError while it reads and clears session.
     */
    private final Object lock = new Object();

    private LoginSession session;
    /**
     * Held weakly so this handler does not keep the callback alive; verify treats a collected
     * referent as no listener.
     */
    private WeakReference<AuthCallback> listenerRef;
    /**
     * Reset by start; the reporting paths check it together with session before they record
     * anything.
     */
    private boolean finished = false;


    @Override
    public void onInit() {

    }

    @Override
    public void onError(int code) {
        synchronized (lock) {
            if (session != null && !finished) {
                String msg;
                // Only codes 6002 and 6003 replace session.message; any other code keeps the
                // existing message but is still recorded and passed to finishWith.
                if (code == 6002) {
                    msg = NPStringFog.decode("");
                    session.message = msg;
                } else if (code == 6003) {
                    msg = NPStringFog.decode("");
                    session.message = msg;
                }
                session.key = NPStringFog.decode("");
                VerifyResult result = new VerifyResult(NPStringFog.decode(""));
                // The report item always carries 6010, while the session finishes with the
                // incoming code, so onError(6002) adds a 6010 item and calls finishWith(6002).
                result.initWithName(NPStringFog.decode(""), 6010, NPStringFog.decode(""), null);
                this.session.report.items.add(result);

                this.session.finishWith(code);
            }
            // Cleared even when nothing was reported, so a repeated onError finds session null and
            // does nothing.
            session = null;
        }
    }


    @Override
    public void start(Context context, LoginSession loginSession) {
        this.context = context;
        VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode(""));
        // Clears the flag from a previous attempt before the new session is stored.
        this.finished = false;
        this.session = loginSession;
        loginSession.stopTimer(2005);
        // With directLogin set, the session ends with 2005 and no screen is shown.
        if (loginSession.directLogin) {
            loginSession.finishWith(2005);
        } else {
            startSmsLogin(context);
        }
    }


    public void startSmsLogin(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, SmsLoginActivity.class);
            // Android requires this flag when an activity is started from a context that may not
            // be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (session != null) {
                intent.putExtra(NPStringFog.decode(""), session.sessionData);
            }
            context.startActivity(intent);
        } catch (Throwable e) {
            session.finishWith(6003);
            VerifyLog.error(NPStringFog.decode(""), NPStringFog.decode("") + e);
        }
    }

    @Override
    public void setListener(AuthCallback authcallback) {
        listenerRef = new WeakReference<AuthCallback>(authcallback);
    }


    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void sendRequest(String token, String loginToken, final VerifyCallback callback) {
        // Wraps the caller's callback. The caller is told first and the session is finished after,
        // so an exception thrown by the caller lands in the catch and ends the session with 4001
        // instead.
        request(token, loginToken, new VerifyCallback() {
            @Override
            public void onResult(int code, String message, String detail) {
                String resultMessage = NPStringFog.decode("");
                String resultKey = NPStringFog.decode("");
                String logPrefix = NPStringFog.decode("");
                String logTag = NPStringFog.decode("");
                try {
                    VerifyLog.debug(logTag, logPrefix + code + NPStringFog.decode("") + message
                            + NPStringFog.decode("") + detail);
                    callback.onResult(code, message, detail);
                    if (session != null && !finished) {
                        session.message = resultMessage;
                        session.key = resultKey;
                        VerifyResult result = new VerifyResult(resultKey);
                        // The item records 4000, but finishWith uses the code that arrived, so a
                        // result with code c adds a 4000 item and finishes with c.
                        result.initWithName(resultKey, 4000, resultMessage, null);
                        session.report.items.add(result);

                        session.errorInfo = detail;
                        session.finishWith(code);
                    }
                    // Dropped after reporting so a second result for the same request is ignored.
                    session = null;
                } catch (Throwable e) {
                    VerifyLog.warn(logTag, NPStringFog.decode("") + e);
                    if (session != null) {
                        session.finishWith(4001);
                    }
                }
            }

            @Override
            public void onResult(int code, String message) {
                String resultKey = NPStringFog.decode("");
                callback.onResult(code, message);
                String logMessage = NPStringFog.decode("") + code + NPStringFog.decode("") + message;
                String tag = NPStringFog.decode("");
                Log.e(tag, logMessage);
                try {
                    if (session != null && !finished) {
                        session.message = message;
                        session.key = resultKey;
                        VerifyResult result = new VerifyResult(resultKey);
                        // This two-argument path always reports and finishes with 4001, whatever
                        // code arrived; the caller still receives the original code.
                        result.initWithName(resultKey, 4001, message, null);
                        session.report.items.add(result);
                        session.finishWith(4001);

                    }
                    session = null;
                } catch (Throwable e) {
                    VerifyLog.warn(tag, NPStringFog.decode("") + e);
                    if (session != null) {
                        session.finishWith(4001);
                    }
                }
            }
        });
    }

    @Override
    public void verify(boolean desensitization, RequestCallback<String> callback) {
        Reference<AuthCallback> ref = listenerRef;
        if (ref != null && ref.get() != null) {
            // The listener gets one request. releaseListener then drops it, so later calls do
            // nothing until setListener is called again.
            listenerRef.get().verify(desensitization, callback);
            releaseListener();
        }
    }

    @Override
    public void releaseListener() {
        Reference<AuthCallback> ref = listenerRef;
        if (ref != null) {
            // Clears the referent as well as the field, so any other holder of this reference also
            // sees null.
            ref.clear();
            listenerRef = null;
        }
    }

}
