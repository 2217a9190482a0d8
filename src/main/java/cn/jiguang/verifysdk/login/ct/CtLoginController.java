/*
 * Runs the carrier login steps for one LoginSession at a time, through operator providers looked
 * up by rule name. beginAuth either reuses a still-valid cached pre-login result for this device
 * or asks the first SIM rule's provider; on success it caches the result and opens
 * CtLoginActivity. requestLogin then asks the current rule's provider for the final result, while
 * performOperatorAuth runs a separate rule chain whose success code is 2000. A failed rule is
 * disabled and, when the rules allow it, the next rule is tried with a fresh timer. Every outcome
 * reaches the engine through session.finishWith. beginAuth must run before requestLogin, which
 * uses the session and rule it stored.
 */
package cn.jiguang.verifysdk.login.ct;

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
import cn.jiguang.verifysdk.config.SdkConfig;
import cn.jiguang.verifysdk.config.VerifyResult;
import cn.jiguang.verifysdk.device.DeviceIdUtil;
import cn.jiguang.verifysdk.device.DeviceUtils;
import cn.jiguang.verifysdk.device.VerifyLog;
import cn.jiguang.verifysdk.operator.OperatorRulesLoginBase;
import cn.jiguang.verifysdk.operator.carrier.OperatorCallback;
import cn.jiguang.verifysdk.operator.carrier.OperatorProvider;
import cn.jiguang.verifysdk.test.TestReporter;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class CtLoginController
        extends OperatorRulesLoginBase {

    /**
     * Set by requestLogin; the timeout handler, onError and reset null it, so a listener already
     * told by the timeout is not told again by a late operator result.
     */
    private VerifyListener listener;
    /**
     * Held weakly so this controller does not keep the AuthCallback alive; requestToken uses it
     * once and then drops it.
     */
    private WeakReference<AuthCallback> sdkRef;
    /**
     * The rule now in use; beginAuth, performOperatorAuth and the retry paths replace it, and
     * requestLogin, onError and stopCurrentOperator read its name to find the provider or label
     * the report.
     */
    private SdkConfig.Rule config;
    /**
     * True once requestLogin's callback has handled an operator result, so onError then only drops
     * the session instead of reporting a second outcome; beginAuth clears it for each new request.
     */
    private boolean resultSent = false;
    // Fires when the operator does not answer within the session timeout.
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the 2005 timeout message is handled; any other code is ignored.
            if (msg.what != 2005) {
                return;
            }
            // A null session means reset or onError already ended the request, so there is nothing
            // to time out.
            if (session == null) {
                return;
            }
            // Under the lock shared with reset and onError, the listener is told once with an
            // empty result and released, then the session's engine receives 2005.
            synchronized (lock) {
                if (listener != null) {
                    listener.onResult(0, "", "", null);
                    listener = null;
                }
                if (session != null) {
                    session.finishWith(2005);
                }
            }
        }
    };
    /**
     * The request now running; set by beginAuth and nulled by reset and onError. requestLogin and
     * its callback dereference it, so beginAuth must have run first.
     */
    private cn.jiguang.verifysdk.config.LoginSession session;
    /**
     * Passed to CtLoginActivity as an extra only when non-null.
     */
    private String token;

    @Override
    public void cancel() {
        // Copied to a local so a concurrent reset cannot null it between the check and the call;
        // cancel only marks the session, and the operator callbacks check that mark and return
        // without posting a code.
        cn.jiguang.verifysdk.config.LoginSession session = this.session;
        if (session != null) {
            session.cancel(1);
        }
    }

    @Override
    public void clearCallback() {
        // After this, requestToken does nothing until setCallback is called again.
        if (sdkRef != null) {
            sdkRef.clear();
            sdkRef = null;
        }
    }

    @Override
    public void finish() {
        // Stopping the current rule's provider also empties the pre-login result cache.
        VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode(""));
        stopCurrentOperator();
    }

    @Override
    public boolean isLoginActivityDeclared(Context context) {
        String tag = NPStringFog.decode("");
        String missingPrefix = NPStringFog.decode("");
        try {
            // When the base class reports the feature off, no activity check is needed and the
            // declaration counts as present.
            if (!OperatorRulesLoginBase.isEnabled()) {
                return true;
            }
            // If CtLoginActivity is not available to this context, the log names the missing class
            // and false is returned.
            if (!DeviceUtils.isActivityAvailable(context, CtLoginActivity.class)) {
                VerifyLog.error(tag, missingPrefix + CtLoginActivity.class.getCanonicalName());
                return false;
            }
            return true;
        } catch (Throwable e) {
            // Any failure during the check counts as not declared.
            VerifyLog.error(tag, NPStringFog.decode(""), e);
            return false;
        }
    }

    @Override
    public void reset() {
        // Drops the session and listener without posting any code, so requestLogin's callback
        // finds no session and returns, and the timeout handler does nothing.
        synchronized (lock) {
            if (session != null) {
                session = null;
            }
            listener = null;
        }
    }

    @Override
    public void onError(int code) {
        synchronized (lock) {
            // Reports only if no operator result was handled for this request; otherwise the state
            // is just cleared below.
            if (session != null && !resultSent) {
                // 6002 and 6003 get their own messages; other codes keep any message already set.
                if (code == 6002) {
                    session.message = NPStringFog.decode("");
                } else if (code == 6003) {
                    session.message = NPStringFog.decode("");
                }
                // The report is labelled with the current rule's name and gets an entry with code
                // 6010 keyed by it, then the engine receives the caller's code unchanged.
                session.report.pageName = config.name;
                session.errorInfo = NPStringFog.decode("");
                VerifyResult locVerifyResult = new VerifyResult(NPStringFog.decode(""));
                locVerifyResult.initWithName(NPStringFog.decode(""), 6010, NPStringFog.decode(""), null);
                locVerifyResult.key = config.name;
                session.report.items.add(locVerifyResult);
                session.finishWith(code);
            }
            // Cleared in every case, even when nothing was reported, so this controller cannot
            // finish the request a second time.
            session = null;
            listener = null;
        }
    }

    @Override
    public void setCallback(AuthCallback force) {
        sdkRef = new WeakReference<>(force);
    }

    @Override
    public void requestLogin(VerifyListener verifyListener) {
        // begin marks the session AUTHORIZING and stamps requestTime with elapsedRealtime.
        session.begin();
        // This timer lives on the controller's own main-looper handler, not the session's, so
        // session.stopTimer cannot cancel it. Example: with a timeout of 5000, no operator result
        // within 5000 ms makes the handler above post 2005.
        timeoutHandler.sendEmptyMessageDelayed(2005, session.timeout);
        listener = verifyListener;
        session.report.start();
        OperatorCallback call = new OperatorCallback() {
            @Override
            public void onResult(String operators, String message_report, int code, String data_json, int seq, String sid, String num,
                          String token, String message, Bundle bundle) {
                String stepName = NPStringFog.decode("");
                String reportLabel = NPStringFog.decode("");
                String sidLabel = NPStringFog.decode("");
                String codeLabel = NPStringFog.decode("");
                String completedPrefix = NPStringFog.decode("");
                String noSessionPrefix = NPStringFog.decode("");
                String configPrefix = NPStringFog.decode("");
                String resultPrefix = NPStringFog.decode("");
                String tag = NPStringFog.decode("");
                try {
                    VerifyLog.verbose(tag, resultPrefix + operators + codeLabel + code + sidLabel + sid + reportLabel + message_report);
                    VerifyLog.debug(tag, configPrefix + config.value + NPStringFog.decode("") + operators);
                    // Removed first, so once any result arrives, even one ignored below, the
                    // timeout cannot also fire.
                    timeoutHandler.removeMessages(2005);
                    // The request was reset or ended by onError; the result is only logged.
                    if (session == null) {
                        VerifyLog.debug(tag, noSessionPrefix + operators + codeLabel + code + sidLabel + sid + reportLabel + message_report);
                        return;
                    }
                    // A cancelled request ends silently: no code is posted and the listener is not
                    // told.
                    if (session.cancelled) {
                        VerifyLog.debug(tag, completedPrefix + operators + codeLabel + code + sidLabel + sid + reportLabel + message_report);
                        return;
                    }
                    session.report.pageName = operators;
                    // Set before reporting so a later onError for this request only clears state.
                    resultSent = true;
                    VerifyResult locVerifyResult = new VerifyResult(stepName);
                    locVerifyResult.key = operators;
                    locVerifyResult.initSelf(NPStringFog.decode(""), seq, sid, num, message);
                    String g_ctOperator;
                    // On 6000 the session message takes the result's data; on any other code it
                    // takes the result's message.
                    if (6000 == code) {
                        g_ctOperator = locVerifyResult.data;
                        // For the cached-operator rule, this device's cached entry is replaced and
                        // the provider stopped, which empties the whole cache, so a later
                        // beginAuth asks the operator again.
                        if (OperatorProvider.CACHED_OPERATOR.equals(config.name)) {
                            String deviceId = DeviceIdUtil.getDeviceId(CtLoginController.this.context);
                            resultCache.put(deviceId, null);
                            stopCurrentOperator();
                        }
                    } else {
                        g_ctOperator = locVerifyResult.message;
                        // 6006 also stops the current provider and empties the cache.
                        if (6006 == code) {
                            stopCurrentOperator();
                        }
                    }
                    if (session != null) {
                        session.message = g_ctOperator;
                        session.report.pageName = config.name;
                        // The rule's value is recorded as the token, the result entry is added,
                        // and the callback's code reaches the engine unchanged.
                        session.setToken(stepName, config.value);
                        session.report.items.add(locVerifyResult);
                        session.finishWith(code);
                    }
                    // The listener is told after the engine gets the code, but is not nulled here.
                    if (listener != null) {
                        listener.onResult(0, "", "", null);
                    }
                } catch (Throwable e) {
                    VerifyLog.info(tag, NPStringFog.decode("") + e);
                    // Any failure while handling the result ends the request with 6001.
                    if (session != null) {
                        session.finishWith(6001);
                    }
                }
            }
        };
        // The provider is looked up by the current rule's name; without one the request ends with
        // 6001.
        OperatorProvider operatorProvider = providers.get(config.name);
        if (operatorProvider != null && config != null) {
            // The provider gets the rule's value and extra plus the session timeout narrowed to
            // int, then returns its result through call.
            operatorProvider.setup(config.value, config.extra, (int) session.timeout, null);
            operatorProvider.prepareAuth(call);
        } else {
            String s11 = config != null ? config.name : NPStringFog.decode("");
            VerifyLog.info(NPStringFog.decode(""), NPStringFog.decode("") + s11);
            if (session != null) {
                session.finishWith(6001);
            }
        }
    }

    @Override
    public void performOperatorAuth(SdkConfig.Rule rule, cn.jiguang.verifysdk.config.LoginSession session) {
        String tag = NPStringFog.decode("");
        String missingPrefix = NPStringFog.decode("");
        try {
            VerifyLog.debug(tag, NPStringFog.decode(""));
        } catch (Throwable e) {
            VerifyLog.warn(tag, NPStringFog.decode(""), e);
            session.finishWith(2001);
            return;
        }
        String stepName = NPStringFog.decode("");
        OperatorCallback call;
        try {
            // No rule: an entry with code 2006 is added and the request ends with 2017, the same
            // outcome beginAuth uses when no SIM rule is found.
            if (rule == null) {
                VerifyResult locVerifyResult = new VerifyResult(stepName);
                locVerifyResult.code = 2006;
                locVerifyResult.message = NPStringFog.decode("");
                session.report.items.add(locVerifyResult);
                session.finishWith(2017);
                return;
            }
            // Stored so stopCurrentOperator acts on this rule's provider.
            config = rule;
            session.setToken(stepName, rule.value);
            call = new OperatorCallback() {
                @Override
                public void onResult(String operator, String message_report, int code, String data_json, int seq, String sid, String num,
                              String token, String message, Bundle bundle) {
                    String resultStep = NPStringFog.decode("");
                    String completedPrefix = NPStringFog.decode("");
                    String retryCompletedPrefix = NPStringFog.decode("");
                    String resultPrefix = NPStringFog.decode("");
                    String tag = NPStringFog.decode("");
                    try {
                        VerifyLog.verbose(tag, resultPrefix + operator + NPStringFog.decode("") + code
                                + NPStringFog.decode("") + sid + NPStringFog.decode("") + message_report);
                        VerifyResult locVerifyResult = new VerifyResult(resultStep);
                        locVerifyResult.key = operator;
                        locVerifyResult.initBasic(data_json, seq, sid, num, message);
                        // Every result stops the provider and empties the pre-login cache before
                        // any retry.
                        stopCurrentOperator();
                        // 2000 is this chain's success; any other code disables the rule named by
                        // the callback's operator.
                        if (2000 != code) {
                            session.config.operatorRules.disableRule(operator);
                            // Another rule is tried only when tryNextRule is 1; if pickRule gives
                            // nothing or a rule with the current rule's name, the failure below is
                            // reported instead.
                            if (1 == session.config.operatorRules.tryNextRule) {
                                SdkConfig.Rule srule = session.config.operatorRules.pickRule(false);
                                if (srule == null || rule.name.equals(srule.name)) {
                                    VerifyLog.verbose(tag, NPStringFog.decode(""));
                                } else {
                                    // A cancelled request stops here without a code.
                                    if (session.cancelled) {
                                        VerifyLog.notice(tag, retryCompletedPrefix + message_report);
                                        return;
                                    }
                                    session.report.items.add(locVerifyResult);
                                    session.report.pageName = operator;
                                    // The failed try's entry stays in the report, and the
                                    // session's 2005 timer is restarted so the next rule gets the
                                    // full timeout, not what is left.
                                    session.restartTimer();
                                    // Recursion builds a new callback for the next rule; the chain
                                    // ends when a rule succeeds, no new rule is picked, or the
                                    // request is cancelled.
                                    performOperatorAuth(srule, session);
                                    return;
                                }
                            } else {
                                VerifyLog.verbose(tag, NPStringFog.decode(""));
                            }
                        }
                        // No retry: the timer is stopped and a cancelled request ends without a
                        // code.
                        session.stopTimer(2005);
                        if (session.cancelled) {
                            VerifyLog.notice(tag, completedPrefix + message_report);
                            return;
                        }
                        session.report.pageName = operator;
                        session.report.items.add(locVerifyResult);
                        // On success the rule's value is recorded and the message takes the
                        // result's data, otherwise the result's message; the callback's code
                        // reaches the engine unchanged.
                        if (2000 == code) {
                            session.setToken(resultStep, rule.value);
                            session.message = locVerifyResult.data;
                        } else {
                            session.message = locVerifyResult.message;
                        }
                        session.finishWith(code);
                    } catch (Throwable e) {
                        // Failures while handling the result end the request with 2001, labelled
                        // with the callback's operator.
                        VerifyLog.warn(tag, NPStringFog.decode(""), e);
                        session.report.pageName = operator;
                        session.finishWith(2001);
                    }
                }
            };
        } catch (Throwable e) {
            VerifyLog.warn(tag, NPStringFog.decode(""), e);
            session.finishWith(2001);
            return;
        }
        String s4 = NPStringFog.decode("");
        try {
            TestReporter.report(4001, s4, rule.name);
            OperatorProvider provider = providers.get(rule.name);
            // configure then fallbackAuth starts the request; without a provider the request ends
            // with 6001, and any exception ends it with 2001.
            if (provider != null) {
                provider.configure(rule.value, rule.extra, (int) session.timeout, null);
                provider.fallbackAuth(call);
                return;
            }

            VerifyLog.info(tag, missingPrefix + rule.name);
            session.finishWith(6001);
        } catch (Throwable e) {
            VerifyLog.warn(tag, NPStringFog.decode(""), e);
            session.finishWith(2001);
        }
    }

    @Override
    public void beginAuth(cn.jiguang.verifysdk.config.LoginSession session) {
        VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode(""));
        // Cleared so onError can report for this new request.
        resultSent = false;
        // Kept for requestLogin, the timeout handler and onError; the callbacks below use the
        // parameter directly.
        this.session = session;
        String deviceID = DeviceIdUtil.getDeviceId(context);
        // Pre-login results are cached per device id; a valid entry skips the operator call.
        VerifyResult locVerifyResult = resultCache.get(deviceID);
        String stepName = NPStringFog.decode("");
        if (locVerifyResult != null && (resultCache.isValid(locVerifyResult))) {
            // No operator call is needed, so the session's own 2005 timer is stopped.
            session.stopTimer(2005);
            // Cancelled here: the cache is emptied and 2005 is posted, so this path ends the
            // request with a code rather than silently.
            if (session.cancelled) {
                resultCache.clear();
                session.finishWith(2005);
                return;
            }
            // The cached entry must carry its rule with a non-empty value; that rule becomes
            // current, the session is marked fromCache, and CtLoginActivity opens with the cached
            // sequence.
            if (locVerifyResult.detail != null && !TextUtils.isEmpty(locVerifyResult.detail.value)) {
                SdkConfig.Rule locRule = locVerifyResult.detail;
                TestReporter.report(3002, NPStringFog.decode(""), new Object[]{stepName, locRule.name});
                config = locRule;
                this.session.fromCache = true;
                this.session.setToken(stepName, locRule.value);
                startLoginActivity(locRule.value, locRule.extra, locVerifyResult.sequence);
                return;
            }

            // A valid entry without a usable rule is dropped and the request ends with 2021.
            resultCache.clear();
            session.finishWith(2021);
            return;
        }
        // The first SIM rule comes from findSecondary(null, true), while retries below use
        // findSecondary(null, false); a rule with an empty value counts as none.
        SdkConfig.Rule locRule = session.config.simRules.findSecondary(null, true);
        if (locRule != null && !TextUtils.isEmpty(locRule.value)) {
            config = locRule;
            requestAuth(locRule, session, new OperatorCallback() {
                @Override
                public void onResult(String operator, String msg, int code, String data_json, int seq, String sid, String num,
                              String token, String ssid, Bundle bundle) {
                    String resultStep = NPStringFog.decode("");
                    String completedPrefix = NPStringFog.decode("");
                    String retryCompletedPrefix = NPStringFog.decode("");
                    String rulePrefix = NPStringFog.decode("");
                    String resultPrefix = NPStringFog.decode("");
                    String tag = NPStringFog.decode("");
                    try {
                        VerifyLog.verbose(tag, resultPrefix + msg);
                        VerifyLog.debug(tag, rulePrefix + locRule.value);
                        session.report.pageName = operator;
                        VerifyResult locVerifyResult = new VerifyResult(resultStep);
                        locVerifyResult.key = operator;
                        // Stores the rule in use when the result arrives, so a cached success can
                        // later be reused with that rule.
                        locVerifyResult.detail = config;
                        locVerifyResult.initWithSequenceAlt(NPStringFog.decode(""), seq, sid, num, token, ssid);
                        // 7000 is pre-login success; any other code disables the rule named by the
                        // callback's operator, and 6006 first stops the provider.
                        if (7000 != code) {
                            if (6006 == code) {
                                stopCurrentOperator();
                            }
                            session.config.simRules.disableRule(operator);
                            if (1 == session.config.simRules.tryNextRule) {
                                SdkConfig.Rule srule = session.config.simRules.findSecondary(null, false);
                                // Retries only when another rule exists whose name differs from
                                // the failed operator; the same callback object is passed again,
                                // so each retry runs this logic against the new config.
                                if (srule != null && !operator.equals(srule.name)) {
                                    if (session.cancelled) {
                                        VerifyLog.notice(tag, retryCompletedPrefix + msg);
                                        return;
                                    }
                                    session.report.items.add(locVerifyResult);
                                    config = srule;
                                    // Restarts the session's 2005 timer for the full timeout
                                    // before the next rule is asked.
                                    session.restartTimer();
                                    requestAuth(srule, session, this);
                                    return;
                                }
                            }
                        }
                        // No retry: the timer stops and a cancelled request ends without a code.
                        session.stopTimer(2005);
                        if (session.cancelled) {
                            VerifyLog.notice(tag, completedPrefix + msg);
                            return;
                        }
                        // Success caches the result under this device id, keeps its data in
                        // authData and opens CtLoginActivity with the rule's value and extra; the
                        // engine gets no code yet.
                        if (7000 == code) {
                            resultCache.put(deviceID, locVerifyResult);
                            authData = locVerifyResult.data;
                            session.setToken(resultStep, config.value);
                            startLoginActivity(config.value, config.extra, locVerifyResult.sequence);
                            return;
                        }
                        session.message = locVerifyResult.message;
                        session.report.items.add(locVerifyResult);
                        // 7001 is posted as 6001; other failure codes pass unchanged. Example:
                        // code 7001 posts 6001, while code 6006 posts 6006.
                        int finalCode = code;
                        if (7001 == finalCode) {
                            finalCode = 6001;
                        }
                        session.finishWith(finalCode);
                    } catch (Throwable e) {
                        VerifyLog.warn(tag, NPStringFog.decode(""), e);
                        session.finishWith(6001);
                    }
                }
            });
            return;
        }

        // No SIM rule with a value: an entry with code 2006 is added and the request ends with
        // 2017.
        VerifyResult failedResult = new VerifyResult(stepName);
        failedResult.code = 2006;
        failedResult.message = NPStringFog.decode("");
        session.report.items.add(failedResult);
        session.finishWith(2017);
    }

    @Override
    public void setToken(String token) {
        // Used by startLoginActivity.
        this.token = token;
    }

    /**
     * Records the rule value as the token and the sequence on the session, then passes the
     * sequence, step name, rule value, rule extra and session.extraInfo to CtLoginActivity as
     * extras.
     */
    private void startLoginActivity(String phoneNo, String data, String sequence) {
        String s1 = NPStringFog.decode("");
        try {
            session.setToken(s1, phoneNo);
            session.sequence = sequence;
            Intent i = new Intent();
            i.setClass(context, CtLoginActivity.class);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, needed to start an activity from a
            // context that may not be an Activity.
            i.setFlags(268435456);
            i.putExtra(NPStringFog.decode(""), sequence);
            i.putExtra(NPStringFog.decode(""), s1);
            i.putExtra(NPStringFog.decode(""), phoneNo);
            i.putExtra(NPStringFog.decode(""), data);
            i.putExtra(NPStringFog.decode(""), session.extraInfo);
            if (token != null) {
                i.putExtra(NPStringFog.decode(""), token);
            }
            context.startActivity(i);
        } catch (Throwable e) {
            ErrorLogger.error(NPStringFog.decode(""), NPStringFog.decode(""), e);
            // If the activity cannot be started, the request ends with 6001.
            session.finishWith(6001);
        }
    }

    @Override
    public void requestToken(boolean token, RequestCallback<String> callback) {
        // verify is called only while the AuthCallback is still alive; the reference is then
        // dropped, so each setCallback serves one call.
        Reference<AuthCallback> ref = sdkRef;
        if (ref != null && ref.get() != null) {
            sdkRef.get().verify(token, callback);
            clearCallback();
        }
    }

    /**
     * The base class receives the context; context, providers, resultCache, lock and authData used
     * here come from it.
     */
    public CtLoginController(Context context) {
        super(context);
    }

    @Override
    public void stopCurrentOperator() {
        String tag = NPStringFog.decode("");
        String missingPrefix = NPStringFog.decode("");
        String stopPrefix = NPStringFog.decode("");
        // The pre-login cache is emptied on every call, even when there is no current rule or
        // provider.
        resultCache.clear();
        Object[] args = {NPStringFog.decode("")};
        TestReporter.report(3004, NPStringFog.decode(""), args);
        try {
            if (config != null) {
                VerifyLog.debug(tag, stopPrefix + config.name);
                OperatorProvider provider = providers.get(config.name);
                if (provider != null) {
                    // Only the current rule's provider is stopped; a missing provider is just
                    // logged.
                    provider.dispatch(OperatorProvider.ACTION_STOP, null);
                    return;
                }
                VerifyLog.info(tag, missingPrefix + config.name);
            }
        } catch (Throwable e) {
            VerifyLog.error(tag, NPStringFog.decode(""), e);
        }
    }

    @Override
    public boolean hasSession() {
        // True from beginAuth until reset or onError clears the session.
        return session != null;
    }

}
