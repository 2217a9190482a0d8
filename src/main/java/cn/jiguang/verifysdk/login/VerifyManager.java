/*
 * Runs the one-tap phone-number login flow and turns each operator's result into one final
 * callback. startAuth checks the environment, runs a pre-login step and rejects cancelled, busy or
 * repeated requests. It then runs the login on timeoutExecutor, waits for it on taskExecutor and
 * also schedules a 2005 timeout message. loginInternal and dispatchOperator refresh the rules and
 * pass the LoginSession to the operator-specific login class. Results come back as messages to
 * MessageHandler on a private HandlerThread. That handler retries a 2001 once, encrypts a token
 * payload on 2000, cancels the timeout, marks the session finished and forwards the code to
 * callbackHandler as message 11.
 */
package cn.jiguang.verifysdk.login;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.internal.JConstants;
import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.config.AuthManager;
import cn.jiguang.verifysdk.config.LoginSession;
import cn.jiguang.verifysdk.config.PrefsStore;
import cn.jiguang.verifysdk.config.ReportEvent;
import cn.jiguang.verifysdk.device.AesEncryptor;
import cn.jiguang.verifysdk.device.DeviceUtils;
import cn.jiguang.verifysdk.device.HashUtil;
import cn.jiguang.verifysdk.device.OperatorInfo;
import cn.jiguang.verifysdk.device.VerifyLog;
import cn.jiguang.verifysdk.operator.ActivityLifecycleTracker;
import cn.jiguang.verifysdk.operator.FallbackLoginBase;
import cn.jiguang.verifysdk.operator.ConfigChangeListener;
import cn.jiguang.verifysdk.operator.OperatorAuth;
import cn.jiguang.verifysdk.operator.OperatorAuthFactory;
import cn.jiguang.verifysdk.operator.OperatorRulesLoginBase;
import cn.jiguang.verifysdk.operator.OperatorManager;
import cn.jiguang.verifysdk.operator.UiConfigStore;
import cn.jiguang.verifysdk.operator.state.OperatorState;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

import app.media.StringUtils;

public class VerifyManager extends cn.jiguang.verifysdk.impl.AbstractVerifyManager {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile VerifyManager instance = null;
    /**
     * Holds the timeout and UI configs; setTimeout, getUiConfig, setUiConfig and setUiConfigs only
     * delegate here.
     */
    private UiConfigStore uiConfigStore = new UiConfigStore();

    ActivityLifecycleTracker activityCallbacks;
    /**
     * Static and cleared only after init has registered its callbacks; init sets it back to true
     * if registration throws, so a later init call tries again.
     */
    private static boolean firstInit = true;
    /**
     * Built lazily by ensureHandler and rebuilt whenever its HandlerThread has died.
     */
    private Handler handler;

    private VerifyManager() {
        // Clears the shared static OperatorState flag; as a singleton this runs once per process.
        OperatorState.enabled = false;
    }

    public static VerifyManager getInstance() {
        // The first check avoids taking the lock once the instance exists; the second, under the
        // lock, stops two racing threads from each building one.
        if (instance == null) {
            synchronized (VerifyManager.class) {
                if (instance == null) {
                    instance = new VerifyManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void setTimeout(long timeout) {
        uiConfigStore.setTimeout(timeout);
    }

    @Override
    public void startAuth(final Context context, int timeout, final cn.jiguang.verifysdk.callback.VerifyCallback callback) {
        try {
            final int resolvedTimeout = resolveTimeout(timeout);
            Handler handler = ensureHandler();
            // The timestamp is in seconds (milliseconds divided by 1000); the same stage, retry
            // count, timestamp and timeout seed the ReportEvent below.
            final LoginSession session = new LoginSession(context, handler, LoginSession.LoginStage.START, System.currentTimeMillis() / 1000, resolvedTimeout);
            ReportEvent report = new ReportEvent(session.stage, session.retryCount, session.timestamp, session.timeout);
            session.report = report;
            report.start();
            final ReportEvent reportEvent = session.report;
            // When validation fails the method returns here without reaching the pre-login step.
            if (!validateEnvironment(context, callback, reportEvent)) return;

            prepareSdk(context);

            // pre-login phase
            Message msg = new Message();
            // The return value decides success; msg.what only supplies a secondary code, which is
            // stored in the session and appended to the error message.
            int resultCode = prepare(context, false, msg, false);
            session.resultCode = msg.what;

            // pre-login failed
            if (resultCode != 0) {
                int realCode = resultCode;
                // The eight sub-codes 201601 to 201608 all collapse to 2016 for the caller, so
                // 201605 is reported as 2016; the full resultCode still appears in the message
                // text.
                if (realCode == 201601 || realCode == 201602 || realCode == 201603 || realCode == 201604 || realCode == 201605 || realCode == 201606 || realCode == 201607 || realCode == 201608) {
                    realCode = 2016;
                }

                String message = NPStringFog.decode("") + resultCode + NPStringFog.decode("") + msg.what;
                final ReportEvent reportEvent1 = session.report;
                // The report is finished and submitted only when both context and report exist;
                // the callback below is still called when they do not.
                if (context != null && reportEvent1 != null) {
                    reportEvent1.code = realCode;
                    reportEvent1.errorMessage = message;
                    reportEvent1.end();
                    reportEvent1.submit(context);
                }
                
                if (callback != null) {
                    callback.onError(realCode, message);
                }
                return;
            }

            // pre-login passed
            if (cancelled.get()) {
                ReportEvent cancelledReport = session.report;
                cancelledReport.code = 6004;
                String cancelMessage = NPStringFog.decode("");
                cancelledReport.errorMessage = cancelMessage;
                callback.onError(6004, cancelMessage);
                session.report.submit(context);
                return;
            }

            if (busy.get()) {
                ReportEvent busyReport1 = session.report;
                busyReport1.code = 7002;
                String busyMessage = NPStringFog.decode("");
                busyReport1.errorMessage = busyMessage;
                callback.onError(7002, busyMessage);
                session.report.submit(context);
                return;
            }

            // loginRunning guards against concurrent logins; a second call that arrives while it
            // is true falls through to the 2008 rejection below.
            if (!loginRunning) {
                pendingKey = NPStringFog.decode("");
                loginRunning = true;
                // The wrapper clears loginRunning before forwarding, so a new login may start as
                // soon as a result is delivered.
                session.setListener(new VerifyListener() {
                    @Override
                    public void onResult(int errCode, String token, String operator, JSONObject report) {
                        loginRunning = false;
                        callback.onResult(errCode, token, operator, report);
                    }
                });
                // Schedules a 2005 result after resolvedTimeout; MessageHandler removes it once
                // any other result is handled, and a late one is ignored because the session is
                // finished.
                session.scheduleTimeout(2005, resolvedTimeout);

                // run in taskExecutor
                taskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Login runs on timeoutExecutor while this taskExecutor thread blocks in
                        // get, so a hung login can be interrupted with cancel(true) without
                        // blocking the caller.
                        FutureTask task = new FutureTask(new VerifyTask(session));
                        try {
                            // run login in timeoutExecutor
                            timeoutExecutor.execute(task);
                            // wait for results in taskExecutor
                            task.get(resolvedTimeout, TimeUnit.MILLISECONDS);
                        } catch (TimeoutException timeout) {
                            // Cancelling does not report a result here; the scheduled 2005 message
                            // is what reports the timeout.
                            task.cancel(true);
                        } catch (Throwable tr) {
                            // Any other failure of the task, including an ExecutionException, is
                            // turned into a 2001 result, which MessageHandler may retry.
                            session.finishWith(2001);
                        }
                    }
                });
                return;
            }

            ReportEvent reportEvent2 = session.report;
            reportEvent2.code = 2008;
            String repeatMessage = NPStringFog.decode("");
            reportEvent2.errorMessage = repeatMessage;
            callback.onError(2008, repeatMessage);
            session.report.submit(context);
        } catch (Throwable throwable) {
            // Clears the running flag so one unexpected exception does not block every later login
            // with 2008.
            loginRunning = false;
            String errorMsg = NPStringFog.decode("") + throwable;
            VerifyLog.notice(NPStringFog.decode(""), errorMsg);
            callback.onError(2012, throwable.toString());
        }
    }

    /**
     * Runs the first login attempt, passing true as the retried flag to runLogin; the retry inside
     * MessageHandler passes false.
     */
    public class VerifyTask implements Callable<Boolean> {
        private LoginSession request;

        public VerifyTask(LoginSession request) {
            this.request = request;
        }

        @Override
        public Boolean call() {
            runLogin(VerifyManager.this, true, request);
            return true;
        }
    }

    /**
     * Receives operator results for a LoginSession carried in msg.obj, with the result code in
     * msg.what, and forwards exactly one final result per session to callbackHandler.
     */
    public class MessageHandler extends Handler {

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode("") + msg.what);
            LoginSession session = (LoginSession) msg.obj;
            // Drops late messages, such as the timeout 2005 arriving after a real result, or a
            // second result for a session that already finished.
            if (session.finished) {
                VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode("") + msg.what);
                return;
            }

            boolean callbackFlag = true;
            boolean hasError = false;
            // The report starts with the raw code; the cases below may replace it, as 2001 becomes
            // 2010, 2006 or stays 2001.
            session.report.code = msg.what;
            switch (msg.what) {
                case 2001:
                    // On a device where DeviceUtils.isSupported is true, 2001 becomes 2010 and
                    // callbackFlag false makes arg1 2010, with no retry.
                    if (DeviceUtils.isSupported(session.context)) {
                        session.report.code = 2010;
                        session.message = NPStringFog.decode("");
                        callbackFlag = false;
                        break;
                    }

                    session.message = NPStringFog.decode("");
                    // retry the login with a fresh report
                    if (!session.retried && session.report.hasValidLastItem()) {
                        session.report.code = 2006;
                        session.message = NPStringFog.decode("");
                        session.reset();
                        // The old report, just marked 2006, is replaced by a fresh one for the
                        // second attempt.
                        session.report = new ReportEvent(session.stage, session.retryCount, session.timestamp, session.timeout);
                        runLogin(VerifyManager.this, false, session);
                        return;
                    }
                    break;
                case 2000:
                    PrefsStore.getInstance().saveFlag(VerifyManager.this.appContext, true);
                    String appKey = JCoreInterface.getAppKey();
                    long uid = JCoreInterface.getUid();
                    String loginToken = "";
                    // Without an app key no payload is built, loginToken stays empty and the
                    // result becomes 2014 below.
                    if (!TextUtils.isEmpty(appKey)) {
                        try {
                            String operatorKey = NPStringFog.decode("");
                            JSONObject object = new JSONObject();
                            object.put(NPStringFog.decode(""), uid);
                            object.put(NPStringFog.decode(""), 6);
                            object.put(NPStringFog.decode(""), session.appKey);
                            object.put(NPStringFog.decode(""), session.message);
                            object.put(NPStringFog.decode(""), session.report.pageName);
                            object.put(NPStringFog.decode(""), NPStringFog.decode(""));
                            object.put(NPStringFog.decode(""), NPStringFog.decode(""));
                            object.put(NPStringFog.decode(""), NPStringFog.decode(""));
                            object.put(NPStringFog.decode(""), PrefsStore.getInstance().readSessionId(VerifyManager.this.appContext));
                            object.put(NPStringFog.decode(""), JConstants.SDK_VERSION);
                            object.put(operatorKey, NPStringFog.decode(""));
                            // The operator field keeps the default value unless session.operator
                            // matches one of the three compared values; the first of them also
                            // depends on resolveOperator.
                            if (NPStringFog.decode("").equals(session.operator)) {
                                String operator = VerifyManager.this.resolveOperator(VerifyManager.this.appContext);
                                if (NPStringFog.decode("").equals(operator)) {
                                    operator = NPStringFog.decode("");
                                } else {
                                    operator = NPStringFog.decode("");
                                }

                                object.put(operatorKey, operator);
                            } else if (NPStringFog.decode("").equals(session.operator)) {
                                object.put(operatorKey, NPStringFog.decode(""));
                            } else if (NPStringFog.decode("").equals(session.operator)) {
                                object.put(operatorKey, NPStringFog.decode(""));
                            }

                            VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode(""));
                            // The AES key is the 16 characters from index 8 up to 24 of the app
                            // key's digest.
                            String encKey = HashUtil.digestChars(appKey).substring(8, 24);
                            loginToken = AesEncryptor.encrypt(object.toString(), encKey);
                        } catch (Throwable throwable) {
                            String errMsg = NPStringFog.decode("") + throwable.getMessage();
                            VerifyLog.verbose(NPStringFog.decode(""), errMsg);
                        }
                    } else {
                        String logMsg = NPStringFog.decode("") + appKey + NPStringFog.decode("") + uid;
                        VerifyLog.verbose(NPStringFog.decode(""), logMsg);
                    }

                    // A 2000 without a token is reported as 2014, not as success; hasError makes
                    // arg1 2014 as well.
                    if (TextUtils.isEmpty(loginToken)) {
                        session.report.code = 2014;
                        session.report.errorMessage = NPStringFog.decode("");
                        hasError = true;
                    } else {
                        session.message = loginToken;
                    }
                    break;
                case 6006:
                    session.message = NPStringFog.decode("");
                    break;
                case 2005:
                    session.message = NPStringFog.decode("");
                    break;
                case 2006:
                    session.message = NPStringFog.decode("");
                    break;
                case 2017:
                    session.message = NPStringFog.decode("");
                    // Posted rather than run inline so the token fetch does not delay delivery of
                    // this result.
                    VerifyManager.this.post(new Runnable() {
                        @Override
                        public void run() {
                            AuthManager.getInstance().fetchToken(VerifyManager.this.appContext, null);
                        }
                    });
                    break;
                default:
                    break;
            }

            // Removes any queued 2005 timeout for this session so the caller sees this result and
            // not a later timeout.
            removeMessages(2005, session);
            session.finish();
            Message callbackMsg = VerifyManager.getInstance().callbackHandler.obtainMessage();
            callbackMsg.what = 11;
            callbackMsg.obj = session;
            // arg1 carries the code the caller sees: 2014 for a failed token, 2010 for the
            // supported-device 2001 case, otherwise the original msg.what.
            if (hasError) {
                callbackMsg.arg1 = 2014;
            } else if (callbackFlag) {
                callbackMsg.arg1 = msg.what;
            } else {
                callbackMsg.arg1 = 2010;
            }

            VerifyManager.getInstance().callbackHandler.sendMessage(callbackMsg);
        }
    }

    @Override
    public void init(Context context) {
        try {
            // Registration needs an Application, so calls with any other Context do nothing, and
            // repeat calls after success are skipped.
            if (firstInit && (context instanceof Application)) {
                String deviceInfo = DeviceUtils.readFileContent();
                String packageName = context.getPackageName();
                int orientation = context.getResources().getConfiguration().orientation;
                // The tracker and the configuration listener start from the current orientation;
                // the listener is linked to the tracker so it can report configuration changes to
                // it.
                ActivityLifecycleTracker tracker = new ActivityLifecycleTracker(orientation);
                this.activityCallbacks = tracker;

                ConfigChangeListener configChangeListener = new ConfigChangeListener(orientation);
                configChangeListener.setTracker(tracker);
                ((Application) context).registerActivityLifecycleCallbacks(tracker);
                context.registerComponentCallbacks(configChangeListener);
                firstInit = false;

                String debugInfo = NPStringFog.decode("") + packageName + NPStringFog.decode("") + deviceInfo;
                VerifyLog.verbose(NPStringFog.decode(""), debugInfo);
            }
        } catch (Throwable throwable) {
            String warnInfo = NPStringFog.decode("") + throwable;
            VerifyLog.warn(NPStringFog.decode(""), warnInfo);
            firstInit = true;
        }
    }

    @Override
    public boolean isInitialized() {
        // Returns the tracker's static foreground flag, which the lifecycle callbacks registered
        // in init maintain.
        return ActivityLifecycleTracker.foreground.get();
    }

    @Override
    public void setDebugMode(boolean debug) {
        cn.jiguang.verifysdk.operator.OperatorAuthStarter.setDebugMode(debug);
    }

    @Override
    public void setAuthPageEventListener(AuthPageEventListener listener) {
        cn.jiguang.verifysdk.operator.OperatorAuthStarter.setListener(listener);
    }

    public JVerifyUIConfig getUiConfig(int operator) {
        return uiConfigStore.getUiConfig(operator);
    }

    public void setUiConfig(JVerifyUIConfig config) {
        // A single config is stored as the first config, with null for the second.
        uiConfigStore.setUiConfigs(config, null);
    }

    public void setUiConfigs(JVerifyUIConfig mobile, JVerifyUIConfig other) {
        uiConfigStore.setUiConfigs(mobile, other);
    }

    /**
     * Static entry used by VerifyTask and by the retry in MessageHandler; it only forwards to
     * loginInternal.
     */
    public static void runLogin(VerifyManager manager, boolean retried, LoginSession session) {
        manager.loginInternal(retried, session);
    }

    private void loginInternal(boolean retried, LoginSession session) {
        prepareSdk(appContext);
        String ruleKey = NPStringFog.decode("");
        // When refreshToken returns false this method stops here and reports nothing itself.
        if (!AuthManager.getInstance().refreshToken(retried, ruleKey, session)) {
            return;
        }

        // Missing rules finish with 4031; checkPreconditions does the same check with 4033.
        if (!session.config.hasRules(ruleKey)) {
            session.message = NPStringFog.decode("");
            session.finishWith(4031);
            return;
        }

        // Only the first element of the operator info decides which login class handles the
        // request.
        String operatorType = OperatorInfo.getOperatorInfo(session.context)[0];
        String operatorInfo = NPStringFog.decode("") + operatorType;
        VerifyLog.verbose(NPStringFog.decode(""), operatorInfo);
        dispatchOperator(session.config, operatorType, session);
    }

    /**
     * Picks one login class by operator type and hands it the session. When the matching instance
     * is null the session finishes with 2018, and an unknown type finishes with 2001.
     */
    private void dispatchOperator(cn.jiguang.verifysdk.config.SdkConfig config, String operatorType, LoginSession request) {
        String firstType = NPStringFog.decode("");
        String secondType = NPStringFog.decode("");
        String thirdType = NPStringFog.decode("");
        String errorMsg;
        if (firstType.equals(operatorType)) {
            FallbackLoginBase operator = FallbackLoginBase.getInstance(appContext);
            if (operator != null) {
                request.setOperator(firstType, config.operatorRules.fallbackValue);
                operator.verifyWithToken(request.context, config.operatorRules.fallbackValue, config.operatorRules.fallbackExtra, request);
                return;
            }

            errorMsg = NPStringFog.decode("");
        } else if (secondType.equals(operatorType) || NPStringFog.decode("").equals(operatorType)) {
            OperatorManager manager = OperatorManager.getInstance(appContext);
            if (manager != null) {
                request.setOperator(secondType, config.operatorRules.primaryValue);
                manager.requestToken(config.operatorRules.primaryValue, config.operatorRules.primaryExtra, request);
                return;
            }

            errorMsg = NPStringFog.decode("");
        } else if (thirdType.equals(operatorType)) {
            OperatorRulesLoginBase operator = OperatorRulesLoginBase.getInstance(appContext);
            if (operator != null) {
                // The session operator is set only when a rule is found, but performOperatorAuth
                // is called even with a null rule.
                cn.jiguang.verifysdk.config.SdkConfig.Rule rule = config.operatorRules.pickRule(true);
                if (rule != null) {
                    request.setOperator(thirdType, rule.value);
                }

                operator.performOperatorAuth(rule, request);
                return;
            }

            errorMsg = NPStringFog.decode("");
        } else {
            // An unrecognised type goes through the 2001 handling in MessageHandler, which may
            // retry once.
            request.finishWith(2001);
            return;
        }

        VerifyLog.debug(NPStringFog.decode(""), errorMsg);
        request.message = StringUtils.format(NPStringFog.decode(""), operatorType);
        request.finishWith(2018);
    }

    private Handler ensureHandler() {
        // The handler is rebuilt when it is missing or its thread is gone, because a Handler bound
        // to a dead looper can no longer deliver results.
        if (handler == null || handlerThread == null || !handlerThread.isAlive()) {
            if (handlerThread == null || !handlerThread.isAlive()) {
                handlerThread = new HandlerThread(NPStringFog.decode(""));
                handlerThread.start();
            }

            Looper looper = handlerThread.getLooper();
            // getLooper returns null if the thread has already exited, so the main looper is used
            // instead.
            if (looper == null) {
                looper = Looper.getMainLooper();
            }

            handler = new MessageHandler(looper);
        }

        return handler;
    }

    @Override
    public boolean checkEnvironment(cn.jiguang.verifysdk.callback.VerifyCallback callback, ReportEvent event) {
        String message = NPStringFog.decode("");
        int errorCode = 2002;

        if (!FallbackLoginBase.isAvailable(appContext)) {
            cn.jiguang.verifysdk.test.TestReporter.report(2004, NPStringFog.decode(""), new Object[0]);
        } else if (!OperatorRulesLoginBase.isAvailable(appContext)) {
            cn.jiguang.verifysdk.test.TestReporter.report(2005, NPStringFog.decode(""), new Object[0]);
        } else if (!OperatorManager.isAvailable(appContext)) {
            cn.jiguang.verifysdk.test.TestReporter.report(2006, NPStringFog.decode(""), new Object[0]);
        } else {
            errorCode = 0;
            message = "";
        }

        if (errorCode != 0) {
            // As in startAuth, the report is submitted only when both appContext and event exist,
            // but the callback is always called on failure.
            if (appContext != null && event != null) {
                event.code = errorCode;
                event.errorMessage = message;
                event.end();
                event.submit(appContext);
            }
            
            callback.onError(errorCode, message);
        }

        return errorCode == 0;
    }

    @Override
    public boolean checkPreconditions(LoginSession session) {
        String ruleKey = NPStringFog.decode("");
        // Same check as loginInternal, but always passes true to refreshToken and uses 4033 when
        // the rules are missing.
        if (!AuthManager.getInstance().refreshToken(true, ruleKey, session)) {
            return false;
        }

        if (!session.config.hasRules(ruleKey)) {
            session.message = NPStringFog.decode("");
            session.finishWith(4033);
            return false;
        }

        return true;
    }

    @Override
    public boolean processPreLogin(boolean success, LoginSession session) {
        if (success) {
            LoginPageController.getInstance().openLoginPage(appContext, session);
        }

        return success;
    }

    @Override
    public void preGetToken(boolean retried, RequestCallback<String> callback) {
        // Before the SDK is ready this returns without calling the callback.
        if (!sdkReady.get()) {
            return;
        }
        
        // Asks each of the four operator names for an auth object; the same callback is handed to
        // every non-null one, and null entries are skipped.
        String operators[] = new String[] {NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode("")};
        for (int i = 0; i < operators.length; i++) {
            String operator = operators[i];
            OperatorAuth tokener = OperatorAuthFactory.getOperatorAuth(appContext, operator);
            if (tokener != null) {
                tokener.requestAuth(retried, callback);
            }
        }
    }

}
