/*
 * Holds the process-wide SDK configuration: it fetches it through an encrypted request, caches it,
 * and decides for each action whether a login session can go on. getInstance builds the single
 * instance through the Factory that setFactory installs. fetchToken first runs preload, which
 * fetches a phone token and stores it in PrefsStore. It then posts the device id, the app
 * signature hash and the operator list. On code 0 it replaces the shared token field and the
 * cache. refreshToken joins these steps under the instance lock: it may restore the cached config
 * and refetch, then either finishes the LoginSession with a code or marks the config ready.
 */
package cn.jiguang.verifysdk.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import cn.jiguang.verifysdk.prefs.PrefsCache;
import cn.jiguang.verifysdk.report.ReportUtils;
import cn.jiguang.verifysdk.report.ResultReport;
import cn.jiguang.verifysdk.device.DeviceIdUtil;
import cn.jiguang.verifysdk.device.DeviceUtils;
import cn.jiguang.verifysdk.device.HttpClient;
import cn.jiguang.verifysdk.device.SecureRequest;
import cn.jiguang.verifysdk.device.VerifyLog;

import cn.jiguang.verifysdk.impl.AbstractVerifyManager;
import cn.jiguang.verifysdk.operator.OperatorInfo;
import cn.jiguang.verifysdk.test.TestReporter;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AuthManager {
    /**
     * Must be set through setFactory before the first getInstance call, otherwise factory.create()
     * throws NullPointerException.
     */
    private static Factory factory;
    /**
     * Volatile so the unlocked first check in getInstance sees a fully built instance.
     */
    private static volatile AuthManager instance;
    private static final Object lock = new Object();
    /**
     * Describes how the config last changed. fetchToken rewrites it on success, restoreToken
     * rewrites it when loading from cache, and refreshToken copies it into the session.
     */
    private String changeReason = NPStringFog.decode("");
    /**
     * Current config shared by all callers. It stays null until fetchToken succeeds or
     * restoreToken parses the cached copy.
     */
    private SdkConfig token;

    public interface Factory {
        AuthManager create();
    }

    /**
     * Double-checked locking: the inner null check stops two threads that both saw null from each
     * creating an instance.
     */
    public static AuthManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = factory.create();
                }
            }
        }
        return instance;
    }

    /**
     * 获取SdkConfig对象
     */
    public Pair<Pair<Integer, String>, SdkConfig> fetchToken(Context context, HttpClient.RequestListener requestListener) {
        String msg;
        // Default failure code. Only the four transport codes checked below replace it, with 2013.
        int retCode = 2011;
        SdkConfig oldConfig;
        SdkConfig newConfig;
        // preload is synchronized on this instance, so concurrent fetchToken calls wait here while
        // the phone-token request runs.
        preload(context);
        long start = System.currentTimeMillis();
        ResultReport report = new ResultReport(System.currentTimeMillis() / 1000L);
        report.start();
        VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode(""));
        String sessionId = SdkSession.getTokenWithSuffix();
        SecureRequest sender = new SecureRequest(sessionId);
        int resultCode = 2011;
        try {
            // Captured before the request so computeChangeReason can compare the previous config
            // with the new one.
            oldConfig = this.token;
            String deviceId = DeviceIdUtil.getDeviceId(context);
            JSONObject data = new JSONObject();
            data.put(NPStringFog.decode(""), deviceId);
            data.put(NPStringFog.decode(""), DeviceUtils.getAppSignatureHash(context));
            data.put(NPStringFog.decode(""), buildOperatorList(context));
            data.put(NPStringFog.decode(""), NPStringFog.decode(""));
            VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode("") + sessionId);
            TestReporter.report(5001, NPStringFog.decode(""), sessionId);
            // sendEncrypted yields (code, body). Code 0 means the body is the config JSON that is
            // parsed below.
            Pair<Integer, String> pair = sender.sendEncrypted(data.toString(), deviceId, true, requestListener);
            resultCode = (Integer) pair.first;
            String responseText = (String) pair.second;
            if (resultCode == 0) {
                // The cache is cleared before parsing. If parse throws, the entries stay cleared,
                // this.token keeps its old value and the catch turns the call into code 2011.
                PrefsCache.clearEntries();
                newConfig = SdkConfig.parse(responseText);
                this.token = newConfig;
                PrefsCache.saveWithTime(responseText);
                this.changeReason = computeChangeReason(oldConfig, this.token);
                msg = responseText;
            } else {
                msg = responseText;
            }
        } catch (Throwable e) {
            msg = e.toString();
            resultCode = 2011;
        }
        // A null first element signals success to callers such as refreshToken and
        // createPreCheckTask, which test first or second for null.
        if (resultCode == 0) {
            report.setResultCode(resultCode);
            report.setMessage(ReportUtils.getStatusText(this.token));
            report.end();
            report.submit(context);
            TestReporter.report(5003, NPStringFog.decode(""), msg);
            VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode("") + msg);
            VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + (System.currentTimeMillis() - start));
            return new Pair<>(null, this.token);
        }
        VerifyLog.warn(NPStringFog.decode(""), NPStringFog.decode("") + resultCode + msg);
        VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + (System.currentTimeMillis() - start));
        // Raw codes 2998, 3001, 3003 and 3004 become 2013 with the message left as is. Any other
        // failure keeps 2011 and prefixes the raw code: a raw 500 with body b gives retCode 2011
        // and a message that starts with 500 followed by b.
        if (resultCode == 2998 || resultCode == 3001 || resultCode == 3003 || resultCode == 3004) {
            retCode = 2013;
        } else {
            msg = resultCode + NPStringFog.decode("") + msg;
        }
        // Failures are reported too, with the mapped retCode rather than the raw code.
        report.setResultCode(retCode);
        report.setMessage(ReportUtils.getStatusText(this.token));
        report.end();
        report.submit(context);
        TestReporter.report(5004, NPStringFog.decode(""), msg);
        return new Pair<>(new Pair<>(retCode, msg), null);
    }

    /**
     * 获取phoneToken
     */
    public Pair<Pair<Integer, String>, String> fetchPhoneToken(Context context, HttpClient.RequestListener requestListener) {
        String token;
        // Same error mapping as fetchToken, but the default failure code is 19005 instead of 2011.
        int retCode = 19005;
        long start = System.currentTimeMillis();
        String sessionId = SdkSession.getTokenTagged();
        VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + sessionId);
        SecureRequest sender = new SecureRequest(sessionId);
        int resultCode = 19005;
        String resultMessage;
        try {
            String deviceId = DeviceIdUtil.getDeviceId(context);
            JSONObject data = new JSONObject();
            data.put(NPStringFog.decode(""), deviceId);
            data.put(NPStringFog.decode(""), DeviceUtils.getAppSignatureHash(context));
            data.put(NPStringFog.decode(""), buildOperatorList(context));
            data.put(NPStringFog.decode(""), NPStringFog.decode(""));
            VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode("") + sessionId);
            TestReporter.report(19001, NPStringFog.decode(""), sessionId);
            // Same payload as fetchToken. On success the response body itself is the phone token.
            Pair<Integer, String> phoneResult = sender.sendEncrypted(data.toString(), deviceId, true, requestListener);
            resultCode = (Integer) phoneResult.first;
            resultMessage = (String) phoneResult.second;
            if (resultCode == 0) {
                token = resultMessage;
            } else {
                token = null;
            }
        } catch (Throwable e) {
            token = null;
            resultMessage = e.toString();
            resultCode = 19005;
        }
        if (resultCode == 0) {
            TestReporter.report(19003, NPStringFog.decode(""), resultMessage);
            VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode("") + resultMessage);
            // Success persists the token to PrefsStore. Unlike fetchToken, no ResultReport is
            // submitted on either path.
            PrefsStore.getInstance().saveToken(context, resultMessage);
            VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + (System.currentTimeMillis() - start));
            return new Pair<>(null, token);
        }
        VerifyLog.warn(NPStringFog.decode(""), NPStringFog.decode("") + resultMessage);
        VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + (System.currentTimeMillis() - start));
        // Same mapping as in fetchToken: the four transport codes give 2013, anything else keeps
        // 19005 and gets the raw code prefixed to the message.
        if (resultCode == 2998 || resultCode == 3001 || resultCode == 3003 || resultCode == 3004) {
            retCode = 2013;
        } else {
            resultMessage = resultCode + NPStringFog.decode("") + resultMessage;
        }
        TestReporter.report(19004, NPStringFog.decode(""), resultMessage);
        return new Pair<>(new Pair<>(retCode, resultMessage), null);
    }

    public SdkConfig getToken() {
        return this.token;
    }

    public String getChangeReason() {
        return this.changeReason;
    }

    /**
     * The returned FutureTask is not started, so the caller must run it. It yields true when the
     * cache is fresh or a fetch succeeds, and false on a failed fetch or any exception.
     */
    public FutureTask<Boolean> createPreCheckTask(final Context context) {
        return new FutureTask<>(new Callable<Boolean>() {

            @Override
            public Boolean call() {
                boolean result = false;
                try {
                    // A fresh cache means a stored time within 24 hours of now. In that case no
                    // network request is made.
                    if (!AuthManager.isInstanceFresh(AuthManager.this)) {
                        TestReporter.report(5005, NPStringFog.decode(""));
                        VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                        // Goes through getInstance rather than AuthManager.this, which is the same
                        // object once the singleton exists.
                        Pair<Pair<Integer, String>, SdkConfig> result2 = AuthManager.getInstance().fetchToken(context, null);
                        if (result2.second != null) {
                            result = true;
                        }
                    } else {
                        TestReporter.report(5006, NPStringFog.decode(""));
                        result = true;
                    }
                } catch (Throwable e) {
                    VerifyLog.warn(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
                }
                TestReporter.report(5007, NPStringFog.decode(""), Boolean.valueOf(result));
                return Boolean.valueOf(result);
            }
        });
    }

    /**
     * Returns one of four results: new config null, no previous config, equal status text, or
     * changed status text, as compared by ReportUtils.getStatusText.
     */
    private String computeChangeReason(SdkConfig oldConfig, SdkConfig newConfig) {
        if (newConfig == null) {
            return NPStringFog.decode("");
        }
        if (oldConfig == null) {
            return NPStringFog.decode("");
        }
        if (TextUtils.equals(ReportUtils.getStatusText(oldConfig), ReportUtils.getStatusText(newConfig))) {
            return NPStringFog.decode("");
        }
        return NPStringFog.decode("");
    }

    /**
     * The listener callbacks are empty and the result is discarded. The only lasting effect is the
     * token that fetchPhoneToken saves on success.
     */
    public synchronized void preload(Context context) {
        fetchPhoneToken(context, new HttpClient.RequestListener() {

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Copies OperatorInfo.getOperators into a JSON array in iteration order. No operators gives an
     * empty array.
     */
    private JSONArray buildOperatorList(Context context) {
        JSONArray list = new JSONArray();
        for (String s : OperatorInfo.getOperators()) {
            list.put(s);
        }
        return list;
    }

    /**
     * Unsynchronized. It has no effect once the instance exists, because getInstance calls the
     * factory only while instance is null.
     */
    public static void setFactory(Factory f) {
        factory = f;
    }

    /**
     * Static wrapper over the private isFresh check, used by the precheck task.
     */
    public static boolean isInstanceFresh(AuthManager manager) {
        return manager.isFresh();
    }

    /**
     * Returns true only when, at the end, token is non-null and isReady(action) is false; the
     * config is then handed to host. Every false return calls host.finishWith, except the branch
     * for an unlisted action and the exception path.
     */
    public boolean refreshToken(boolean isUserCall, String action, LoginSession host) {
        synchronized (this) {
            try {
                TestReporter.report(5009, NPStringFog.decode(""), Boolean.valueOf(isUserCall));
                // For user calls, once a config is available from memory or cache, a new precheck
                // task is installed on the verify manager.
                if (isUserCall && AuthManager.getInstance().restoreToken()) {
                    AbstractVerifyManager.getInstance().setPreCheckTask(createPreCheckTask(host.context));
                }
                // Fetches when there is no config or isReady(action) is true. Request start and
                // finish are forwarded to the session callback.
                if (this.token == null || this.token.isReady(action)) {
                    Pair<Pair<Integer, String>, SdkConfig> fetchToken = fetchToken(host.context, new HttpClient.RequestListener() {

                        @Override
                        public void onFinish() {
                            host.callback.onRequestFinish();
                        }

                        @Override
                        public void onStart() {
                            host.callback.onRequestStart();
                        }
                    });
                    // On failure the mapped message and code are copied into the session, which is
                    // then finished.
                    if (fetchToken.first != null) {
                        host.message = (String) ((Pair) fetchToken.first).second;
                        host.finishWith(((Integer) ((Pair) fetchToken.first).first).intValue());
                        return false;
                    }
                    this.token = (SdkConfig) fetchToken.second;
                    host.fromNetwork = true;
                } else {
                    // Reuses the in-memory config without a network call.
                    host.config = this.token;
                    host.fromNetwork = false;
                }
                host.changeReason = this.changeReason;
                // A config without rules for the action ends here. Two specific action values
                // finish with 4031 and 4033; any other action returns false without finishing the
                // session.
                if (this.token != null && !this.token.hasRules(action)) {
                    if (NPStringFog.decode("").equals(action)) {
                        host.message = NPStringFog.decode("");
                        host.finishWith(4031);
                        return false;
                    } else if (!NPStringFog.decode("").equals(action)) {
                        return false;
                    } else {
                        host.message = NPStringFog.decode("");
                        host.finishWith(4033);
                        return false;
                    }
                } else if (this.token != null && this.token.isReady(action)) {
                    Pair<Pair<Integer, String>, SdkConfig> fetchToken2 = fetchToken(host.context, null);
                    if (fetchToken2.first != null) {
                        host.message = (String) ((Pair) fetchToken2.first).second;
                        host.finishWith(((Integer) ((Pair) fetchToken2.first).first).intValue());
                        return false;
                    }
                    this.token = (SdkConfig) fetchToken2.second;
                    host.fromNetwork = true;
                    host.changeReason = this.changeReason;
                }
                // The success path: the config is published to the session and the manager's
                // configReady flag is set.
                if (this.token != null && !this.token.isReady(action)) {
                    host.config = this.token;
                    AbstractVerifyManager.getInstance().configReady.set(true);
                    return true;
                }
                // Reached when the token is null or isReady(action) remained true after the
                // refetch.
                host.finishWith(2006);
                return false;
            } catch (Throwable t) {
                VerifyLog.trace(NPStringFog.decode(""), NPStringFog.decode("") + t);
                return false;
            }
        }
    }

    private boolean isFresh() {
        // Uses the absolute difference, so a stored time in the future also counts. 86400000 ms is
        // 24 hours. With no stored value the default is -1, so the difference is about the current
        // epoch millis and the check fails.
        return Math.abs(System.currentTimeMillis() - PrefsCache.getLong(-1L)) < 86400000L;
    }

    /**
     * Checks memory first, then parses the cached string. A parse failure leaves token null and
     * returns false.
     */
    public boolean restoreToken() {
        if (this.token != null) {
            TestReporter.report(5008, NPStringFog.decode(""), Boolean.TRUE);
            return true;
        }
        String sdkToken2 = PrefsCache.getString(null);
        if (sdkToken2 != null) {
            try {
                TestReporter.report(5011, NPStringFog.decode(""), sdkToken2);
                this.token = SdkConfig.parse(sdkToken2);
                // Marks that the config came from cache rather than from a fetch.
                this.changeReason = NPStringFog.decode("");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        boolean z = this.token != null;
        TestReporter.report(5008, NPStringFog.decode(""), Boolean.valueOf(z));
        return z;
    }
}
