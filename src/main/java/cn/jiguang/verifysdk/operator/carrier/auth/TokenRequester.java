/*
 * Runs an HTTP token flow in two rounds. startAuth starts a background task that posts step 0,
 * uses the returned key and context object to set up NumberVerifier, and on its success posts step
 * 1 with the verifier's code. A successful second round reports 7000 and stores the token in
 * pendingToken, which the next prepareAuth hands out and clears. Failures in the task or the
 * verifier callback are reported as 7001 through reportFailure. setup must supply appId before
 * startAuth, because both requests send it.
 */
package cn.jiguang.verifysdk.operator.carrier.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import cn.jiguang.verifysdk.config.SdkSession;
import cn.jiguang.verifysdk.device.DeviceIdUtil;
import cn.jiguang.verifysdk.device.SecureRequest;
import cn.jiguang.verifysdk.device.VerifyLog;

import cn.jiguang.verifysdk.operator.carrier.OperatorCallback;
import cn.jiguang.verifysdk.operator.carrier.OperatorProvider;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRequester extends OperatorProvider {

    /**
     * Obtained in getInstance from NumberVerifier.getInstance and driven by TokenTask.
     */
    public NumberVerifier tokenManager;

    private String appId;
    private String appKey;
    protected int authType;

    protected static final String serviceType = HTTP_SERVICE_TYPE;
    /**
     * Token from the last successful step 1; prepareAuth reads it and resets it to null on every
     * call.
     */
    private String pendingToken;


    protected static Context appContext;
    /**
     * volatile, so the double-checked lock in getInstance publishes the fully built instance.
     */
    private static volatile OperatorProvider sInstance;

    /**
     * Lazily creates the singleton. appContext is set before sInstance is published, so TokenTask
     * reads the application context. A thrown error is logged, sInstance stays null and a later
     * call tries again.
     */
    public static OperatorProvider getInstance(Context context) {
        String logPrefix = NPStringFog.decode("");
        String logTag = NPStringFog.decode("");

        if (sInstance == null) {
            synchronized (TokenRequester.class) {
                if (sInstance == null) {
                    try {
                        TokenRequester requester = new TokenRequester();
                        appContext = context.getApplicationContext();
                        requester.tokenManager = NumberVerifier.getInstance();
                        sInstance = requester;
                    } catch (NoClassDefFoundError e) {
                        VerifyLog.debug(logTag, logPrefix + serviceType);
                    } catch (Throwable e) {
                        VerifyLog.warn(NPStringFog.decode(""), NPStringFog.decode(""), e);
                    }
                }
            }
        }
        return sInstance;
    }

    /**
     * appId is sent by requestToken, while appKey is only logged; the bundle is ignored.
     */
    @Override
    public void setup(String appId, String appKey, int authType, Bundle params) {
        this.appId = appId;
        this.appKey = appKey;
        this.authType = authType;


    }

    /**
     * Synchronous: reads and clears pendingToken, so a second call right after the first gets
     * 6006. A stored token yields 6000 with that token, and a missing one yields 6006 with a null
     * or empty token. Both carry PRELOGIN_SUCCEED and error 0.
     */
    @Override
    public void prepareAuth(final OperatorCallback callback) {
        String token = pendingToken;
        pendingToken = null;

        int code;
        String cmcCode;
        String msg;

        String logPrefix = NPStringFog.decode("");
        String logTag = NPStringFog.decode("");
        VerifyLog.debug(logTag, new StringBuilder(logPrefix).append(appId).append(NPStringFog.decode("")).append(appKey).toString());
        if (!TextUtils.isEmpty(token)) {
            code = 6000;
            cmcCode = OperatorProvider.PRELOGIN_SUCCEED;
            msg = NPStringFog.decode("");
        } else {
            VerifyLog.notice(logTag, NPStringFog.decode(""));
            code = 6006;
            cmcCode = OperatorProvider.PRELOGIN_SUCCEED;
            msg = "";
        }

        callback.onResult(serviceType, "", code, cmcCode, 0, msg, token, "", "", null);

    }

    /**
     * Static setter used by the inner callback; returns the token it stored.
     */
    public static String setPendingToken(TokenRequester requester, String token) {
        requester.pendingToken = token;
        return token;
    }

    /**
     * Answers at once with 2001 and error -1; this provider runs no fallback request.
     */
    @Override
    public void fallbackAuth(OperatorCallback callback) {
        VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode(""));
        callback.onResult(serviceType, "", 2001, "", -1, NPStringFog.decode(""), "", "", "", null);
    }

    /**
     * Every failure in the token flow ends here as 7001 with error -1, and body is passed through
     * as the raw response.
     */
    private void reportFailure(OperatorCallback callback, String body) {
        callback.onResult(serviceType, body, 7001, "", -1, "", "", "", "", null);
    }

    public static void forwardFailure(TokenRequester requester, OperatorCallback callback, String body) {
        requester.reportFailure(callback, body);
    }

    /**
     * Does nothing; only setup stores the credentials.
     */
    @Override
    public void configure(String appId, String appKey, int authType, Bundle params) {

    }



    /**
     * Returns at once; the result arrives on the callback from a worker thread, not the caller's
     * thread.
     */
    @Override
    public void startAuth(final OperatorCallback callback) {
        String logPrefix = NPStringFog.decode("");

        String logTag = NPStringFog.decode("");
        VerifyLog.debug(logTag, new StringBuilder(logPrefix).append(appId).append(NPStringFog.decode("")).append(appKey).toString());

        Executor executor = Executors.newSingleThreadExecutor();

        // 请求在子线程中执行
        executor.execute(new TokenTask(this, callback));

    }

    /**
     * Runs step 0 and then the verifier. A non-zero code from requestToken, or a response without
     * either expected field, reports 7001 with the pair's text. Otherwise NumberVerifier is set up
     * and verify continues in TokenCallback.
     */
    class TokenTask implements Runnable {
        final TokenRequester requester;
        final OperatorCallback callback;

        public TokenTask(TokenRequester requester, OperatorCallback callback) {
            this.requester = requester;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Step 0 sends no access token.
            Pair<Integer, JSONObject> respPair = requester.requestToken(appContext, 0, null);

            int tokenCode = respPair.first;
            if (tokenCode != 0) {

                forwardFailure(requester, callback, respPair.toString());

            } else {

                try {
                    // getString and getJSONObject throw JSONException when a field is missing or
                    // has the wrong type, which leads to the failure path.
                    String secretKey = respPair.second.getString(NPStringFog.decode(""));

                    JSONObject contextJson = respPair.second.getJSONObject(NPStringFog.decode(""));

                    this.requester.tokenManager.setup(appContext, secretKey, contextJson);

                    this.requester.tokenManager.verify(new TokenCallback(this));

                } catch (JSONException e) {
                    forwardFailure(requester, callback, respPair.toString());
                }
            }
        }

        /**
         * Receives the verifier result and runs step 1 of requestToken synchronously inside
         * onSuccess.
         */
        class TokenCallback implements NumberVerifier.VerifyCallback {

            final TokenTask task;

            public TokenCallback(TokenTask task) {
                this.task = task;
            }

            @Override
            public void onFailure(String message) {
                String logPrefix = NPStringFog.decode("");
                String logTag = NPStringFog.decode("");
                VerifyLog.debug(logTag, new StringBuilder(logPrefix).append(message).toString());

                // The verifier's message becomes the raw body of the 7001 result.
                forwardFailure(requester, callback, message);

            }


            @Override
            public void onSuccess(JSONObject result) {
                String logPrefix = NPStringFog.decode("");
                String logTag = NPStringFog.decode("");
                VerifyLog.debug(logTag, new StringBuilder(logPrefix).append(result.toString()).toString());
                try {
                    String preCode = result.getString(NPStringFog.decode(""));
                    Pair<Integer, JSONObject> tokenPair = requester.requestToken(appContext, 1, preCode);

                    // Step 1 must also return code 0. The token is stored before later fields are
                    // read, so a missing field after it yields 7001 while the token stays pending.
                    if (tokenPair.first == 0) {
                        String jToken = result.getString(NPStringFog.decode(""));
                        setPendingToken(requester, jToken);

                        JSONObject resultCallback = tokenPair.second;
                        String operator = resultCallback.getString(NPStringFog.decode(""));
                        String traceId = result.getString(NPStringFog.decode(""));


                        // Success reports 7000 with error 0; the message argument carries traceId,
                        // the token argument jToken and the following argument the operator.
                        task.callback.onResult(
                                serviceType, "",
                                7000, OperatorProvider.PRELOGIN_FAILED_NETWORK_TIMEOUT, 0,
                                traceId, jToken, operator,
                                "",
                                null
                        );

                    } else {
                        forwardFailure(requester, callback, tokenPair.second.toString());
                    }
                } catch (JSONException e) {
                    VerifyLog.debug(logTag, new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString());

                    forwardFailure(requester, callback, e.getMessage());

                }


            }
        }
    }


    /**
     * Posts one encrypted request: step 0, or any other value for step 1, goes to
     * SdkSession.getToken plus a step suffix, carrying appId and, on step 1, accessToken. Returns
     * (0, parsed body) on success. Otherwise it returns the last response code, or -1, with a
     * one-field error JSON.
     */
    public Pair<Integer, JSONObject> requestToken(Context context, int step, String accessToken) {
        String logPrefix = NPStringFog.decode("");

        String errorLogPrefix = NPStringFog.decode("");
        String evPrefix = NPStringFog.decode("");

        String logTag = NPStringFog.decode("");
        VerifyLog.debug(logTag, (NPStringFog.decode("")) + step + NPStringFog.decode(""));

        // Stays -1 when sendEncrypted or anything before it throws, so no response code is known.
        int responseCode = -1;

        String prefix;
        if (step == 0) {
            prefix = NPStringFog.decode("");
        } else {
            prefix = NPStringFog.decode("");
        }

        String step0Url = SdkSession.getToken() + (step == 0 ? NPStringFog.decode("") : NPStringFog.decode(""));
        SecureRequest requestClient = new SecureRequest(step0Url);
        JSONObject jsonData = null;
        Pair<Integer, String> resultPair = null;
        try {
            jsonData = new JSONObject();

            jsonData.put(NPStringFog.decode(""), appId);
            if (step == 1) {
                jsonData.put(NPStringFog.decode(""), accessToken);
            }

            VerifyLog.verbose(logTag, new StringBuilder(evPrefix).append(prefix).append(NPStringFog.decode("")).append(step0Url).toString());


            String deviceId = DeviceIdUtil.getDeviceId(context);

            // The returned pair holds a code and a body, and code 0 is treated as success below.
            resultPair = requestClient.sendEncrypted(jsonData.toString(), deviceId, true, null);
            responseCode = resultPair.first;
            String body = resultPair.second;



            // A non-zero code falls through to the error pair. If the body is not valid JSON,
            // responseCode is already 0, so the caller sees 0 with the error JSON, and TokenTask
            // then fails while reading its fields.
            if (responseCode == 0) {
                VerifyLog.verbose(logTag, new StringBuilder(logPrefix).append(prefix).append(NPStringFog.decode("")).append(body).toString());
                JSONObject responseData = new JSONObject(body);


                return new Pair<>(resultPair.first, responseData);
            }
        } catch (Throwable e) {

        }
        // Replaces the request body built above with an error object that names the step.
        jsonData = new JSONObject();
        try {
            jsonData.put(NPStringFog.decode(""), new StringBuilder(errorLogPrefix).append(prefix).append(NPStringFog.decode("")).toString());
        } catch (JSONException e) {
        }

        return new Pair<>(responseCode, jsonData);
    }

    @Override
    public String getType() {
        return serviceType;
    }
}
