/*
 * Runs one carrier login attempt for a LoginSession. start either reuses a valid cached result for
 * this device or requests a token rule by rule, then opens CtLoginActivity. verifyWithToken checks
 * a token through the operator client. Each path ends by calling finishWith on the session with a
 * result code. The session, the rule being tried (pendingResult) and the listener are shared by
 * these callbacks, so start must run first to set the session and appContext; handleErrorCode or
 * reset drop them afterwards, and both do so under lock.
 */
package cn.jiguang.verifysdk.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.log.ErrorLogger;
import cn.jiguang.verifysdk.AuthCallback;
import cn.jiguang.verifysdk.CtLoginActivity;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.config.LoginSession;
import cn.jiguang.verifysdk.config.SdkConfig;
import cn.jiguang.verifysdk.config.VerifyResult;
import cn.jiguang.verifysdk.device.DeviceIdUtil;
import cn.jiguang.verifysdk.device.DeviceUtils;
import cn.jiguang.verifysdk.device.VerifyLog;
import cn.jiguang.verifysdk.operator.FallbackLoginBase;
import cn.jiguang.verifysdk.operator.carrier.OperatorCallback;
import cn.jiguang.verifysdk.test.TestReporter;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.lang.ref.WeakReference;

public class LoginController extends FallbackLoginBase {
    
    /**
     * Current session: start sets it, and handleErrorCode and reset clear it. Whether it is
     * non-null is what isActive reports.
     */
    private LoginSession session;
    private VerifyListener listener;
    /**
     * Held weakly so this controller does not keep the caller's callback alive; notifyCallback
     * fires it once and then drops it.
     */
    private WeakReference<AuthCallback> callbackRef;
    /**
     * Passed to CtLoginActivity as an intent extra, and only when it is non-null.
     */
    private String sessionKey;
    /**
     * Rule currently being tried. start sets it to the cached or first fallback rule and the retry
     * path replaces it; handleErrorCode and the 7000 branch read its name and value.
     */
    private SdkConfig.Rule pendingResult;
    private final Object lock = new Object();
    /**
     * start resets this to false, and handleErrorCode reports to the session only while it is
     * false.
     */
    private boolean finished = false;
    
    
    public LoginController(Context context) {
        super(context);
    }
    
    /**
     * Finishes the current session from the cached result for this device. It finishes with 6000
     * when the cached entry has data, taking the token from the entry's rule or else from
     * session.lastToken, and with 6006 otherwise. The listener is then stored and called with code
     * 0 whichever path ran, and handleInvalidToken runs after it. Any Throwable ends the session
     * with 6001 if a session exists.
     */
    @Override
    public void loginWithListener(VerifyListener l) {
        String tag = NPStringFog.decode("");
        String tokenSource = NPStringFog.decode("");
        String failPrefix = NPStringFog.decode("");
        String resultPrefix = NPStringFog.decode("");
        String deviceId = "";
        try {
            // Reads appContext, which only start assigns, so this depends on start having run.
            deviceId = DeviceIdUtil.getDeviceId(appContext);
            if (session != null) {
                session.begin();
                VerifyResult r = cache.get(deviceId);
                session.report.start();
                VerifyLog.debug(tag, resultPrefix + (r != null && r.detail != null ? r.detail.value : null) + NPStringFog.decode("") + (r != null ? r.key : null));
                // A cached entry counts only when its data is non-empty; a missing entry or one
                // without data takes the 6006 branch.
                if (r != null && !TextUtils.isEmpty(r.data)) {
                    session.report.items.add(r);
                    session.message = r.data;
                    session.remark = r.remark;
                    if (r.detail != null) {
                        session.setToken(tokenSource, r.detail.value);
                    } else {
                        if (!TextUtils.isEmpty(session.lastToken)) {
                            session.setToken(tokenSource, session.lastToken);
                        }
                    }
                    session.report.pageName = r.key;
                    session.finishWith(6000);
                } else {
                    VerifyLog.warn(tag, failPrefix + r);
                    session.finishWith(6006);
                }
            } else {
                // Without a session only an error is logged, yet the listener below is still
                // stored and notified.
                VerifyLog.error(tag, NPStringFog.decode(""));
            }
            listener = l;
            if (listener != null) {
                int code = 0;
                final String data = "";
                final String requestId = "";
                listener.onResult(code, data, requestId, null);
            }
            handleInvalidToken();
        } catch (Throwable e) {
            VerifyLog.warn(tag, NPStringFog.decode("") + e);
            if(session != null) session.finishWith(6001);
        }
    }
    
    
    @Override
    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
    
    @Override
    public void setCallback(AuthCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }
    
    /**
     * Calls the weakly held callback at most once, because the reference is cleared after verify
     * returns. Later calls do nothing until setCallback runs again. If the callback was already
     * collected, nothing is called and the empty reference stays.
     */
    @Override
    public void notifyCallback(boolean isSuccess, RequestCallback<String> callback) {
        if (this.callbackRef != null && this.callbackRef.get() != null) {
            this.callbackRef.get().verify(isSuccess, callback);
            clearReference();
        }
    }
    
    @Override
    public void clearReference() {
        if (callbackRef != null) {
            this.callbackRef.clear();
            this.callbackRef = null;
        }
    }
    
    /**
     * Ends the session with the given code and adds a 6010 entry keyed to pendingResult's rule
     * name, so start must have set pendingResult first. Codes 6002 and 6003 also replace the
     * session message. Whether or not a session was active, session and listener are then nulled
     * under lock, so a second call only nulls them again.
     */
    @Override
    public void handleErrorCode(int code) {
        synchronized (lock) {
            if (session != null && !finished) {
                if (code == 6002) {
                    session.message = NPStringFog.decode("");
                } else if (code == 6003) {
                    session.message = NPStringFog.decode("");
                }
                session.report.pageName = pendingResult.name;
                session.setToken(NPStringFog.decode(""), pendingResult.value);
                VerifyResult loginAuthReport = new VerifyResult(NPStringFog.decode(""));
                loginAuthReport.initWithName(NPStringFog.decode(""), 6010,
                        NPStringFog.decode(""), null);
                loginAuthReport.key = pendingResult.name;
                session.report.items.add(loginAuthReport);
                session.finishWith(code);
            }
            session = null;
            listener = null;
        }
    }
    
    @Override
    public void finishSession() {
        // cancel(1) keeps the session referenced, so isActive stays true until reset or
        // handleErrorCode runs.
        if (session != null) {
            session.cancel(1);
        }
    }
    
    /**
     * Returns true when the base class says no check is needed or when CtLoginActivity can be
     * resolved for this context. Returns false when it cannot be resolved or when the check
     * throws.
     */
    @Override
    public boolean checkLoginActivity(Context context) {
        try {
            if (!FallbackLoginBase.needsActivityCheck()) {
                return true;
            }
            String tag = NPStringFog.decode("");
            String missingPrefix = NPStringFog.decode("");
            if (!DeviceUtils.isActivityAvailable(context, CtLoginActivity.class)) {
                VerifyLog.error(tag, missingPrefix + CtLoginActivity.class.getCanonicalName());
                return false;
            }
        } catch (Throwable e) {
            String tag = NPStringFog.decode("");
            VerifyLog.error(tag, NPStringFog.decode(""), e);
            return false;
        }
        return true;
    }
    
    /**
     * Checks a token with the operator client for the given session. An empty token or operator
     * ends the session at once with 2017 and a 2006 report entry, without contacting the client.
     * Otherwise the client gets the session timeout, truncated to int, and the callback finishes
     * with the operator's own result code; a Throwable on either side ends it with 2001.
     */
    @Override
    public void verifyWithToken(Context context, String token, String operator, final LoginSession session) {
        String tag = NPStringFog.decode("");
        String eventName = NPStringFog.decode("");
        String pageKey = NPStringFog.decode("");
        try {
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(operator)) {
                VerifyResult r = new VerifyResult(eventName);
                r.key = pageKey;
                r.code = 2006;
                r.message = NPStringFog.decode("");
                session.report.pageName = pageKey;
                session.report.items.add(r);
                session.finishWith(2017);
                return;
            }
            VerifyLog.debug(tag, NPStringFog.decode(""));
            String stepName = NPStringFog.decode("");
            TestReporter.report(4001, stepName, eventName, pageKey);
            client.configure(token, operator, (int) session.timeout, null);
            client.fallbackAuth(new OperatorCallback() {
                @Override
                public void onResult(String pageName, String source, int resultCode, String reason, int seq, String message, String detail, String request, String extra, Bundle bundle) {
                    String reasonSep = NPStringFog.decode("");
                    String messageSep = NPStringFog.decode("");
                    String detailSep = NPStringFog.decode("");
                    String resultName = NPStringFog.decode("");
                    String callbackTag = NPStringFog.decode("");
                    String cancelledPrefix = NPStringFog.decode("");
                    String resultPrefix = NPStringFog.decode("");
                    try {
                        // The timer is stopped first, even when the result is then ignored because
                        // the session was cancelled.
                        session.stopTimer(2005);
                        VerifyLog.debug(callbackTag, resultPrefix + resultCode + detailSep + detail + messageSep + message + reasonSep + reason);
                        // A cancelled session is left as it is: no report entry and no finishWith.
                        if (session.cancelled) {
                            VerifyLog.warn(callbackTag, cancelledPrefix + resultCode + detailSep + detail + messageSep + message + reasonSep + reason);
                            return;
                        }
                        session.report.pageName = pageName;
                        VerifyResult r = new VerifyResult(resultName);
                        r.key = pageName;
                        r.verifyResponse(seq, detail, message, reason);
                        session.report.items.add(r);
                        // 2000 takes the message from the parsed result; 6006 runs
                        // handleInvalidToken and sets no token; any other code keeps the raw
                        // message and the token. The session then finishes with resultCode itself,
                        // so 6006 finishes as 6006.
                        if (2000 == resultCode) {
                            session.message = r.data;
                            session.setToken(resultName, token);
                        } else {
                            if (6006 == resultCode) {
                                handleInvalidToken();
                            } else {
                                session.setToken(resultName, token);
                                session.message = message;
                            }
                        }
                        session.finishWith(resultCode);
                    } catch (Throwable e) {
                        VerifyLog.warn(callbackTag, NPStringFog.decode("") + e + NPStringFog.decode("") + resultCode + NPStringFog.decode("") + detail);
                        session.finishWith(2001);
                    }
                }
            });
        } catch (Throwable e) {
            // Failures while configuring or submitting the request are recorded with the exception
            // text as the message and finish as 2001.
            VerifyLog.warn(tag, NPStringFog.decode("") + e);
            
            VerifyResult r = new VerifyResult(eventName);
            r.key = pageKey;
            r.message = e.toString();
            session.report.pageName = pageKey;
            session.report.items.add(r);
            session.finishWith(2001);
        }
    }
    
    
    
    @Override
    public void start(Context context, LoginSession session) {
        appContext = context;
        String startTag = NPStringFog.decode("");
        String startMsg = NPStringFog.decode("");
        VerifyLog.debug(startTag, startMsg);
        finished = false;
        this.session = session;
        final String deviceId = DeviceIdUtil.getDeviceId(context);
        final VerifyResult cacheData = cache.get(deviceId);
        String eventName = NPStringFog.decode("");
        if (cacheData != null && cache.isValid(cacheData)) {
            session.stopTimer(2005);
            // A session cancelled before the cache was used also loses the cached entry and ends
            // with 2005.
            if (session.cancelled) {
                cache.clear();
                session.finishWith(2005);
                return;
            }
            final SdkConfig.Rule rule = cacheData.detail;
            if (rule != null && !TextUtils.isEmpty(rule.value)) {
                this.pendingResult = rule;
                TestReporter.report(3002, NPStringFog.decode(""), new Object[]{eventName, rule.name});
                session.fromCache = true;
                session.setToken(eventName, rule.value);
                startLoginActivity(context, rule.value, rule.extra, cacheData);
            } else {
                cache.clear();
                session.finishWith(2021);
            }
        } else {
            // The rule returned here becomes pendingResult; the retry path below asks again with
            // false after disabling the failed rule.
            SdkConfig.Rule rule = session.config.simRules.findFallback(null, true);
            if (rule != null && !TextUtils.isEmpty(rule.value)) {
                this.pendingResult = rule;
                requestToken(context, rule, session, new OperatorCallback() {
                    @Override
                    public void onResult(String pageName, String source, int resultCode, String reason, int seq, String message, String detail, String request, String extra, Bundle bundle) {
                        String resultName = NPStringFog.decode("");
                        String tag = NPStringFog.decode("");
                        String cancelledPrefix = NPStringFog.decode("");
                        String nextRulePrefix = NPStringFog.decode("");
                        String ignoredPrefix = NPStringFog.decode("");
                        String rulePrefix = NPStringFog.decode("");
                        String pagePrefix = NPStringFog.decode("");
                        String sourcePrefix = NPStringFog.decode("");
                        try {
                            session.stopTimer(2005);
                            VerifyLog.verbose(tag, sourcePrefix + source);
                            VerifyLog.verbose(tag, pagePrefix + pageName);
                            VerifyLog.debug(tag, rulePrefix + rule.value);
                            // Results that arrive after cancellation are only logged.
                            if (!session.cancelled) {
                                session.report.pageName = pageName;
                                VerifyResult r = new VerifyResult(resultName);
                                r.key = pageName;
                                r.detail = rule;
                                String bizNo = null;
                                // bizNo stays null when the operator returned no bundle.
                                if (bundle != null) {
                                    bizNo = bundle.getString(NPStringFog.decode(""));
                                }
                                r.applyVerifyResult(NPStringFog.decode(""), seq, message, detail, request, reason, bizNo);
                                // Any code other than 7000 disables the rule named by pageName. In
                                // sequential mode (tryNextRule == 1) the next fallback rule is
                                // then requested with this same callback, so a chain of failures
                                // walks through the rules one by one. The chain stops when no rule
                                // is returned or the next rule has the same name as the failed
                                // page.
                                if (7000 != resultCode) {
                                    if (6006 == resultCode) {
                                        handleInvalidToken();
                                    }
                                    VerifyLog.verbose(tag, NPStringFog.decode(""));
                                    session.config.simRules.disableRule(pageName);
                                    // 顺序模式下换下一条规则重试
                                    if (1 == session.config.simRules.tryNextRule) {
                                        SdkConfig.Rule next = session.config.simRules.findFallback(null, false);
                                        VerifyLog.verbose(tag, nextRulePrefix + next);
                                        if (next != null && !pageName.equals(next.name)) {
                                            if (session.cancelled) {
                                                VerifyLog.notice(tag, cancelledPrefix + pageName + NPStringFog.decode("") + resultCode
                                                        + NPStringFog.decode("") + message + NPStringFog.decode("") + source);
                                                return;
                                            }
                                            pendingResult = next;
                                            // The failed attempt stays in the report before the
                                            // retry, and the timer is restarted for the new
                                            // request.
                                            session.report.items.add(r);
                                            session.restartTimer();
                                            requestToken(context, next, session, this);
                                            return;
                                        }
                                    }
                                }
                                // 7000 means a token was obtained. The result is cached under this
                                // device ID for a later start, and the login page opens with the
                                // current pendingResult, which after retries is the last rule
                                // tried.
                                if (7000 == resultCode) {
                                    cache.put(deviceId, r);
                                    session.setToken(resultName, pendingResult.value);
                                    startLoginActivity(context, pendingResult.value, pendingResult.extra, r);
                                    return;
                                }
                                session.report.items.add(r);
                                session.message = message;
                                // 7001 is reported as 6001 and other failures keep their code; for
                                // example, 6006 finishes as 6006 after handleInvalidToken.
                                session.finishWith(7001 == resultCode ? 6001 : resultCode);
                            } else {
                                VerifyLog.notice(tag, ignoredPrefix + source + NPStringFog.decode("") + message);
                            }
                        } catch (Throwable e) {
                            VerifyLog.warn(tag, NPStringFog.decode("") + e);
                            session.finishWith(6001);
                        }
                    }
                });
            } else {
                // No usable rule: a 2006 entry is recorded and the session finishes with 2017, the
                // same pair verifyWithToken uses for empty input.
                VerifyResult r = new VerifyResult(eventName);
                r.code = 2006;
                r.message = NPStringFog.decode("");
                session.report.items.add(r);
                session.finishWith(2017);
            }
        }
    }
    
    /**
     * Opens CtLoginActivity with the token, operator, sequence, name, data and session extras,
     * reading the session field rather than a parameter. FLAG_ACTIVITY_NEW_TASK is needed because
     * Android requires it when the context is not an Activity. Any failure to build or start the
     * intent ends the session with 6001.
     */
    private void startLoginActivity(Context context, String token, String operator, VerifyResult result) {
        try {
            session.setToken(NPStringFog.decode(""), token);
            session.sequence = result.sequence;
            String seqKey = NPStringFog.decode("");
            String nameKey = NPStringFog.decode("");
            String tokenKey = NPStringFog.decode("");
            String dataKey = NPStringFog.decode("");
            String operatorKey = NPStringFog.decode("");
            String extraKey = NPStringFog.decode("");
            String sessionKeyExtra = NPStringFog.decode("");
            session.report.pageName = result.key;
            Intent intent = new Intent();
            intent.setClass(context, CtLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(seqKey, result.sequence);
            intent.putExtra(nameKey, result.name);
            intent.putExtra(tokenKey, token);
            intent.putExtra(dataKey, result.data);
            intent.putExtra(operatorKey, operator);
            intent.putExtra(extraKey, session.extraInfo);
            // The session key extra is added only when setSessionKey supplied one.
            if (sessionKey != null) {
                intent.putExtra(sessionKeyExtra, sessionKey);
            }
            context.startActivity(intent);
        } catch (Throwable e) {
            String tag = NPStringFog.decode("");
            String msg = NPStringFog.decode("");
            ErrorLogger.logError(tag, msg, e);
            session.finishWith(6001);
        }
    }
    
    
    @Override
    public void reset() {
        synchronized (lock) {
            if (session != null) {
                session = null;
            }
            listener = null;
        }
    }
    
    @Override
    public boolean isActive() {
        return session != null;
    }
    
    @Override
    public void release() {
    
    }
    
    
}
