/*
 * Drives one phone-number login attempt through carrier operators. login either reuses a
 * still-valid cached pre-check result for this device or picks a SIM rule and asks that rule's
 * operator for a number check through requestRule. On success it opens the login activity or, for
 * CT and CU rules, runs requestAuth directly. authorize and requestToken are further entry points
 * that run an operator authorization and report its code through the shared session. The session,
 * the chosen rule (tokenInfo), the listener and resultDelivered are instance state that these
 * callbacks share, and most outcomes end in session.finishWith with a result code. release,
 * cancelLogin and dismissLoginAuth stop the operators and drop the session.
 */
package cn.jiguang.verifysdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.jiguang.log.ErrorLogger;
import cn.jiguang.verifysdk.AuthCallback;
import cn.jiguang.verifysdk.CtLoginActivity;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.config.LoginSession;
import cn.jiguang.verifysdk.config.ReportEvent;
import cn.jiguang.verifysdk.config.SdkConfig;
import cn.jiguang.verifysdk.config.VerifyResult;
import cn.jiguang.verifysdk.device.DeviceIdUtil;
import cn.jiguang.verifysdk.device.VerifyLog;
import cn.jiguang.verifysdk.impl.AbstractVerifyManager;
import cn.jiguang.verifysdk.operator.ActivityLifecycleTracker;
import cn.jiguang.verifysdk.operator.OperatorManager;
import cn.jiguang.verifysdk.operator.carrier.BackPressListener;
import cn.jiguang.verifysdk.operator.carrier.OperatorCallback;
import cn.jiguang.verifysdk.operator.carrier.OperatorProvider;
import cn.jiguang.verifysdk.test.TestReporter;

import com.solretra.zfdcegdky.np.NPStringFog;

/**
 * One instance holds one attempt at a time; each login call overwrites the session and resets
 * resultDelivered.
 */
public class LoginFlowController extends OperatorManager {

    /**
     * Null after release, cancelLogin or dismissLoginAuth, so late operator callbacks in authorize
     * find no session and return early.
     */
    private LoginSession session;
    /**
     * The rule's name selects the provider from OperatorManager.providers, and its value and extra
     * configure that provider; login replaces it when it falls through to the next rule.
     */
    private SdkConfig.Rule tokenInfo;
    private VerifyListener listener;
    private String tag;


    /**
     * Set when an authorization callback reports. cancelLogin and dismissLoginAuth check it, so a
     * user cancel does not record a second outcome after a real one.
     */
    private boolean resultDelivered = false;
    /**
     * Runs on the main looper. Message 2005 is posted by startTimeout and authorize and removed
     * when an authorization callback arrives first.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Does nothing once the session has been released. The listener is cleared after its
            // one call, so the callback in authorize cannot notify it again.
            if (msg.what == 2005 && session != null) {
                if (listener != null) {
                    listener.onResult(0, "", "", null);
                    listener = null;
                }
                ActivityLifecycleTracker.finishAll();
                session.finishWith(2005);
                // In auto mode the tracked login page is also closed and the current operator is
                // told to dismiss its UI.
                if (session.autoMode) {
                    ActivityLifecycleTracker.finish(null, null);
                    OperatorManager.current.dispatch(OperatorProvider.ACTION_DISMISS, null);
                }

            }
        }
    };


    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void updateSessionStatus() {
        if (session != null) {
            // Stops the session timer with code 1; without a session this does nothing.
            session.stopTimer(1);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void startTimeout() {
        // Without a session and its report, no timeout is armed.
        if (session == null || session.report == null) {
            return;
        }
        session.begin();
        // The 2005 message fires session.timeout milliseconds later unless an authorization
        // callback removes it first.
        timeoutHandler.sendEmptyMessageDelayed(2005, session.timeout);
        session.report.start();
    }

    @Override
    public void setPhone(String phone) {
        if (session != null) {
            session.phone = phone;
        }
    }

    @Override
    public boolean isSupported(Context context) {
        // Returns false when no SIM is available, when the operator check reports false, or when
        // anything throws, including a null current provider or a null result failing to unbox.
        try {
            if (!isSimAvailable()) {
                return false;
            }
            final OperatorProvider operator = OperatorManager.current;
            return (boolean) operator.dispatch(OperatorProvider.ACTION_CHECK_SUPPORT, context);
        } catch (Throwable e) {
            VerifyLog.error(NPStringFog.decode(""), NPStringFog.decode(""), e);
            return false;
        }
    }

    @Override
    public void release() {
        // Stops every provider before the session and listener are dropped, so a stopped
        // provider's late result finds a null session.
        stopOperators();
        if (session != null) {
            session = null;
        }
        listener = null;
    }

    @Override
    public void cancelLogin(int code) {
        // A cancel result is recorded only while a session exists and no operator result has been
        // delivered; the cleanup after this block runs in every case.
        if (session != null && !resultDelivered) {
            final String message = NPStringFog.decode("");
            // Codes 6002 and 6003 set different session messages; any other code leaves the
            // session message as it was.
            if (code == 6002) {
                session.message = message;
            } else if (code == 6003) {
                session.message = NPStringFog.decode("");
            }
            ReportEvent report = session.report;
            final String label = NPStringFog.decode("");
            report.pageName = label;
            if (tokenInfo != null) {
                session.setToken(label, tokenInfo.value);
            }
            final VerifyResult result = new VerifyResult(label);
            // The report item carries code 6010, while the session finishes with the caller's
            // code.
            result.initWithName(label, 6010, message, null);
            result.key = label;
            session.report.items.add(result);
            session.finishWith(code);
        }
        stopOperators();
        session = null;
        listener = null;
    }

    @Override
    public void setAuthCallback(AuthCallback callback) {

    }

    @Override
    public void authorize(VerifyListener listener) {
        // Requires a session set by login and a chosen tokenInfo, because both are dereferenced
        // without checks.
        session.begin();
        timeoutHandler.sendEmptyMessageDelayed(2005, session.timeout);
        this.listener = listener;
        session.report.start();
        OperatorCallback callback = new OperatorCallback() {
            @Override
            public void onResult(String type, String netType, int code, String content,
                    int status, String msg, String data, final String sequence, String simType,
                    Bundle headers) {
                try {
                    VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode("") + type
                            + NPStringFog.decode("") + code + NPStringFog.decode("") + msg
                            + NPStringFog.decode("") + netType);

                    // The timeout is removed first, so the handler cannot also finish the session
                    // after this callback has.
                    timeoutHandler.removeMessages(2005);
                    if (session == null) {
                        VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + type
                                + NPStringFog.decode("") + code + NPStringFog.decode("") + msg
                                + NPStringFog.decode("") + netType);
                        return;
                    }
                    if (session.cancelled) {
                        VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + type
                                + NPStringFog.decode("") + code + NPStringFog.decode("") + msg
                                + NPStringFog.decode("") + netType);
                        return;
                    }

                    session.report.pageName = type;
                    // Marked before finishing, so a later cancelLogin or dismissLoginAuth will not
                    // add a cancel result over this one.
                    resultDelivered = true;
                    VerifyResult result = new VerifyResult(NPStringFog.decode(""));
                    result.key = type;
                    result.initSelf(NPStringFog.decode(""), status, msg, data, simType);

                    String detail;
                    // Code 6000 is success and the result data becomes the session message; for a
                    // CM rule the device's cache entry is replaced with null, so the next login
                    // must check the number again. Other codes use the result message, and 6006
                    // also restarts the operator.
                    if (6000 == code) {
                        detail = result.data;
                        if (OperatorProvider.TYPE_CM.equals(tokenInfo.name)) {
                            final String deviceId = DeviceIdUtil.getDeviceId(OperatorManager.appContext);
                            cache.put(deviceId, null);
                        }
                    } else {
                        detail = result.message;
                        if (6006 == code) {
                            restartOperator();
                        }
                    }

                    if (session != null) {
                        session.message = detail;
                        session.report.pageName = tokenInfo.name;
                        session.setToken(NPStringFog.decode(""), tokenInfo.value);
                        session.report.items.add(result);
                        session.finishWith(code);
                    }
                    // The listener only gets placeholder arguments; the real outcome is delivered
                    // through session.finishWith above.
                    if (LoginFlowController.this.listener != null) {
                        LoginFlowController.this.listener.onResult(0, "", "", null);
                    }
                } catch (Throwable e) {
                    // Any exception while handling the result finishes the session with 6001.
                    VerifyLog.warn(NPStringFog.decode(""), NPStringFog.decode("") + e);
                    if (session != null) {
                        session.finishWith(6001);
                    }
                }
            }
        };
        final OperatorProvider operator = OperatorManager.providers.get(tokenInfo.name);
        if (operator != null && tokenInfo != null) {
            // The long timeout is narrowed to int for the provider.
            operator.setup(tokenInfo.value, tokenInfo.extra, (int) session.timeout, null);
            operator.prepareAuth(callback);
        } else {
            // With no provider for the rule name, the attempt ends with 6001 and a warning.
            final String message = NPStringFog.decode("")
                    + (tokenInfo != null ? tokenInfo.name : NPStringFog.decode(""));
            VerifyLog.warn(NPStringFog.decode(""), message);
            if (session != null) {
                session.finishWith(6001);
            }
        }
    }

    @Override
    public void login(String operatorType, String sequence, LoginSession loginSession) {
        VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode(""));
        resultDelivered = false;
        this.session = loginSession;

        // The device id keys the pre-check cache shared with authorize.
        String deviceId = DeviceIdUtil.getDeviceId(OperatorManager.appContext);
        final VerifyResult result = cache.get(deviceId);
        final String label = NPStringFog.decode("");
        // a cached result that is still valid skips the operator request
        if (result != null && cache.isValid(result)) {
            // On the cached path the timer stops with 2005; if the session was cancelled
            // meanwhile, the cache is cleared and the attempt ends with 2005.
            session.stopTimer(2005);
            if (session.cancelled) {
                cache.clear();
                session.finishWith(2005);
                return;
            }
            SdkConfig.Rule cached = result.detail;
            // A cached result with no rule or an empty rule value cannot be reused, so it is
            // cleared and the attempt ends with 2021.
            if (cached == null || TextUtils.isEmpty(cached.value)) {
                cache.clear();
                session.finishWith(2021);
                return;
            }

            Object[] args = {label, cached.name};
            TestReporter.report(3002, NPStringFog.decode(""), args);
            tokenInfo = cached;
            session.setToken(label, cached.value);
            session.phone = result.sequence;
            session.validated = true;
            session.report.pageName = tokenInfo.name;
            // Rules other than CT and CU get the login activity, while CT and CU go straight to
            // requestAuth; the uncached path makes the same choice.
            if (!OperatorProvider.TYPE_CT.equals(tokenInfo.name) && !OperatorProvider.TYPE_CU.equals(tokenInfo.name)) {
                launchLoginActivity(tokenInfo.value, tokenInfo.extra, result);
            } else {
                requestAuth(session);
            }
            return;
        }
        // Without a usable cache entry, a rule comes from the config's SIM rules. No rule, or one
        // with an empty value, ends with 2017 and a report item coded 2006.
        SdkConfig.Rule rule = session.config.simRules.findPrimary(null, true);
        if (rule == null || TextUtils.isEmpty(rule.value)) {
            VerifyResult failure = new VerifyResult(label);
            failure.code = 2006;
            failure.message = NPStringFog.decode("");
            session.report.items.add(failure);
            session.finishWith(2017);
            return;
        }
        tokenInfo = rule;
        // The callback can pass itself back into requestRule, so one instance handles the whole
        // chain of fallback rules.
        requestRule(rule, session, new OperatorCallback() {
            @Override
            public void onResult(String type, String networkType, int code, String content, int status, String msg, String data, String sequence, String simType, Bundle headers) {
                try {
                    VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode("") + networkType);
                    VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + rule.value);
                    loginSession.report.pageName = type;
                    VerifyResult result = new VerifyResult(NPStringFog.decode(""));
                    result.key = type;
                    result.detail = tokenInfo;
                    result.initWithSequence(NPStringFog.decode(""), status, msg, data, sequence, simType);

                    // Any code other than 7000 disables the failed rule by type. When tryNextRule
                    // is 1 and findPrimary returns a rule with a different name, the failed result
                    // is reported, the timer restarts and the next rule is tried. For example, a
                    // CM failure with CU available retries on CU; the chain ends when no rule is
                    // left or the same name comes back.
                    if (7000 != code) {
                        if (6006 == code) {
                            // restart operator
                            restartOperator();
                        }
                        loginSession.config.simRules.disableRule(type);
                        if (1 == loginSession.config.simRules.tryNextRule) {
                            SdkConfig.Rule next = loginSession.config.simRules.findPrimary(null, false);
                            if (next != null && !type.equals(next.name)) {
                                // A cancelled session stops the chain without finishing; the
                                // cancel path has already recorded the outcome.
                                if (loginSession.cancelled) {
                                    VerifyLog.notice(NPStringFog.decode(""), NPStringFog.decode("") + networkType);
                                    return;
                                }
                                loginSession.report.items.add(result);
                                tokenInfo = next;
                                loginSession.restartTimer();
                                LoginFlowController.this.requestRule(next, loginSession, this);
                                return;
                            }
                        }
                    }
                    // No further fallback is possible, so the timer stops before the final success
                    // or failure is handled.
                    loginSession.stopTimer(2005);
                    if (loginSession.cancelled) {
                        VerifyLog.notice(NPStringFog.decode(""), NPStringFog.decode("") + networkType);
                        return;
                    }
                    // A 7000 result is cached for this device, so the next login can skip the
                    // operator request until the cache reports it invalid.
                    if (7000 == code) {
                        cache.put(deviceId, result);
                        resultData = result.data;
                        loginSession.setToken(NPStringFog.decode(""), tokenInfo.value);
                        loginSession.phone = result.sequence;
                        loginSession.report.pageName = tokenInfo.name;
                        if (!OperatorProvider.TYPE_CT.equals(tokenInfo.name) && !OperatorProvider.TYPE_CU.equals(tokenInfo.name)) {
                            launchLoginActivity(tokenInfo.value, tokenInfo.extra, result);
                        } else {
                            requestAuth(loginSession);
                        }
                    } else {
                        loginSession.message = result.message;
                        loginSession.report.items.add(result);
                        int reqCode = code;
                        // 7001 is reported as 6001 and other failure codes pass through; for
                        // example, 7002 finishes the session with 7002.
                        if (7001 == code) {
                            reqCode = 6001;
                        }
                        loginSession.finishWith(reqCode);
                    }
                } catch (Throwable e) {
                    VerifyLog.warn(NPStringFog.decode(""), NPStringFog.decode(""), e);
                    loginSession.finishWith(6001);
                }
            }
        });
    }

    private void requestAuth(LoginSession session) {
        Message message = new Message();
        // prepare fills the message, and its what is kept as the session's resultCode. A nonzero
        // return code ends the attempt with that code.
        final int code = AbstractVerifyManager.getInstance().prepare(OperatorManager.appContext, false, message, false);
        session.resultCode = message.what;
        if (code != 0) {
            session.finishWith(code);
            return;
        }
        // Clearing the report drops pre-check items, so the report covers only this authorization.
        session.report.items.clear();
        session.stopTimer(2005);



        final OperatorProvider operator = OperatorManager.providers.get(tokenInfo.name);
        // Without provider support nothing below runs and the session is not finished here.
        if (operator.isSupported()) {
            // The provider is stopped with a listener that forwards back presses to the activity
            // tracker.
            operator.dispatch(OperatorProvider.ACTION_STOP, new BackPressListener() {
                @Override
                public void onBackPressed() {
                    ActivityLifecycleTracker.onBack();
                }
            });
            operator.setup(tokenInfo.value, tokenInfo.extra, (int) session.timeout, null);
            operator.prepareAuth(new OperatorCallback() {
                @Override
                public void onResult(String type, String netType, int code, String content, int status, String msg, String data, final String sequence, String simType, Bundle headers) {
                    try {
                        VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode("") + type + NPStringFog.decode("") + msg);
                        VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + tokenInfo.value + NPStringFog.decode("") + type);

                        // Removes the pending timeout so the handler cannot finish the session a
                        // second time.
                        timeoutHandler.removeMessages(2005);

                        if (session.cancelled) {
                            VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + type + NPStringFog.decode("") + msg);
                            return;
                        }
                        resultDelivered = true;
                        VerifyResult result = new VerifyResult(NPStringFog.decode(""));
                        result.key = type;
                        result.detail = tokenInfo;
                        result.initWithCode(status, data, content, msg,
                                headers != null ? headers.getString(NPStringFog.decode(""), "") : "");
                        session.report.items.add(result);
                        session.report.pageName = type;
                        // 6000 puts the result data in the session message, and the token is set
                        // on both paths. 6003 sets a fixed message, and 103902 restarts the
                        // operator.
                        if (6000 == code) {
                            session.message = result.data;
                            session.setToken(NPStringFog.decode(""), tokenInfo.value);
                        } else {
                            session.setToken(NPStringFog.decode(""), tokenInfo.value);
                            if (6003 == code) {
                                session.message = NPStringFog.decode("");
                            } else if (103902 == code) {
                                restartOperator();
                            }
                        }
                        session.finishWith(code);
                        // Auto mode also dismisses the operator UI and closes the tracked page;
                        // finishAll then closes all tracked activities for every code.
                        if (session.autoMode) {
                            if (operator != null) {
                                operator.dispatch(OperatorProvider.ACTION_DISMISS, null);
                            }
                            ActivityLifecycleTracker.finish(null, null);
                        }
                        ActivityLifecycleTracker.finishAll();

                    } catch (Throwable e) {
                        VerifyLog.warn(NPStringFog.decode(""), NPStringFog.decode("") + e);
                        session.finishWith(6001);
                    }
                }
            });
        }
    }

    /**
     * Starts CtLoginActivity from the application context, which needs FLAG_ACTIVITY_NEW_TASK. The
     * extras carry the number from result.sequence, the rule value and extra, the auto-mode flag
     * and, if set, the tag. A launch failure finishes the session with 6001.
     */
    private void launchLoginActivity(String tokenValue, String tokenExtra, VerifyResult result) {
        try {
            session.setToken(NPStringFog.decode(""), tokenValue);
            session.phone = result.sequence;
            session.report.pageName = result.key;
            Intent intent = new Intent();
            intent.setClass(OperatorManager.appContext, CtLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(NPStringFog.decode(""), result.sequence);
            intent.putExtra(NPStringFog.decode(""), NPStringFog.decode(""));
            intent.putExtra(NPStringFog.decode(""), tokenValue);
            intent.putExtra(NPStringFog.decode(""), tokenExtra);
            intent.putExtra(NPStringFog.decode(""), session.autoMode);
            if (null != tag) {
                intent.putExtra(NPStringFog.decode(""), tag);
            }
            OperatorManager.appContext.startActivity(intent);
        } catch (Throwable t) {
            ErrorLogger.logError(NPStringFog.decode(""), NPStringFog.decode(""), t);
            session.finishWith(6001);
        }
    }

    @Override
    public void requestToken(final String number, String serverSeq, final LoginSession loginSession) {
        Object[] args = new Object[2];
        // Both report arguments get the same value.
        args[1] = args[0] = NPStringFog.decode("");
        TestReporter.report(4001, NPStringFog.decode(""), args);
        // Uses the current provider with the caller's number and server sequence and ignores the
        // SIM rules and tokenInfo.
        OperatorManager.current.configure(number, serverSeq, (int) loginSession.timeout, null);
        OperatorManager.current.fallbackAuth(new OperatorCallback() {
            @Override
            public void onResult(String type, String netType, int code, String content, int status, String msg, String data, String sequence, String simType, Bundle headers) {
                try {
                    // The timer stops before the cancel check, so even a cancelled session has its
                    // timer stopped.
                    loginSession.stopTimer(2005);
                    VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode("") + type + NPStringFog.decode("") + code + NPStringFog.decode("") + msg);
                    if (loginSession.cancelled) {
                        VerifyLog.notice(NPStringFog.decode(""), NPStringFog.decode("") + type + NPStringFog.decode("") + code + NPStringFog.decode("") + msg);
                        return;
                    }
                    VerifyResult result = new VerifyResult(NPStringFog.decode(""));
                    result.key = type;
                    loginSession.report.pageName = type;
                    result.key = type;
                    result.initFull(status, data, content, msg, simType,
                            headers != null ? headers.getString(NPStringFog.decode(""), "") : "");
                    // The token is the number passed in, not a rule value.
                    loginSession.setToken(NPStringFog.decode(""), number);

                    // Only 2000 copies the data into the session message; every code is passed to
                    // finishWith, and exceptions finish with 2001.
                    if (2000 == code) {
                        loginSession.message = result.data;
                    }
                    loginSession.finishWith(code);
                } catch (Throwable t) {
                    VerifyLog.warn(NPStringFog.decode(""), NPStringFog.decode("") + t);
                    loginSession.finishWith(2001);
                }

            }
        });
    }

    @Override
    public void dismissLoginAuth(final boolean isClientCancel, final RequestCallback<String> callback) {
        // A user dismissal is recorded as 6002 only while the session is authorizing and no
        // operator result has arrived.
        if (session != null && session.stage == LoginSession.LoginStage.AUTHORIZING
                && !resultDelivered) {
            session.message = NPStringFog.decode("");
            final String label = NPStringFog.decode("");
            session.report.pageName = label;
            if (tokenInfo != null) {
                session.setToken(label, tokenInfo.value);
            }
            final VerifyResult result = new VerifyResult(label);
            result.initWithName(label, 6010, session.message, null);
            result.key = label;
            session.report.items.add(result);
            session.finishWith(6002);
        }
        // The cleanup runs whatever the stage. An exception is only logged, so the session may
        // stay set if an earlier step throws.
        try {
            ActivityLifecycleTracker.finish(isClientCancel, callback);
            OperatorManager.current.dispatch(OperatorProvider.ACTION_DISMISS, null);
            stopOperators();
            if (session != null) {
                session = null;
            }
        } catch (Throwable t) {
            VerifyLog.warn(NPStringFog.decode(""), NPStringFog.decode("") + t);
        }
    }

    @Override
    public boolean handleActivity(Activity activity) {
        return (boolean) OperatorManager.current.dispatch(OperatorProvider.ACTION_HANDLE_ACTIVITY,
                activity);
    }

    /**
     * Stops every registered provider; the current provider alone is stopped only when the
     * registry is null or empty. Failures are logged and swallowed.
     */
    private void stopOperators() {
        try {
            if (OperatorManager.providers != null && !OperatorManager.providers.isEmpty()) {
                for (final OperatorProvider operator : OperatorManager.providers.values()) {
                    if (operator != null) {
                        operator.dispatch(OperatorProvider.ACTION_STOP, null);
                    }
                }
            } else if (OperatorManager.current != null) {
                OperatorManager.current.dispatch(OperatorProvider.ACTION_STOP, null);
            }
        } catch (Throwable t) {
            VerifyLog.warn(NPStringFog.decode(""), NPStringFog.decode("") + t);
        }
    }

    @Override
    public boolean hasSession() {
        return session != null;
    }
}
