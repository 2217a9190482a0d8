/*
 * Runs two worker threads that talk to a verification server and report through a VerifyCallback
 * on that same thread. CodeSendTask checks the phone format, the network and a per-phone, per-type
 * cooldown kept in MemoryCache. It then builds a JSON body and encrypts it with a fresh AES key,
 * which is itself RSA-encrypted with the public key from the shared payload. It posts the result
 * and maps the reply to callback code 3000 or 3005. TokenFetchTask reads a string cached under the
 * given key, posts the app key to a URL built from baseUrl, pathSuffix and that string, and
 * reports 4000 or 4001. The static URL fields are read only when a request is built, so they must
 * be set before a thread starts.
 */
package cn.jiguang.verifysdk.task;

import app.media.StringUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.verifysdk.device.DeviceUtils;
import cn.jiguang.verifysdk.device.HashUtil;
import cn.jiguang.verifysdk.device.HttpClient;
import cn.jiguang.verifysdk.device.HttpResult;
import cn.jiguang.verifysdk.device.RandomStringUtil;
import cn.jiguang.verifysdk.device.RequestConfig;
import cn.jiguang.verifysdk.device.RsaCipher;
import cn.jiguang.verifysdk.device.VerifyLog;
import cn.jiguang.verifysdk.test.TestReporter;
import cn.jiguang.verifysdk.util.AesEncryptor;
import cn.jiguang.verifysdk.util.DeviceInfo;
import cn.jiguang.verifysdk.util.MemoryCache;
import cn.jiguang.verifysdk.verify.VerifyManager;
import cn.jiguang.verifysdk.verify.callback.VerifyCallback;
import cn.jiguang.verifysdk.verify.model.TokenInfo;
import cn.jiguang.verifysdk.verify.request.VerifyRequest;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyTasks {
    /**
     * Base64 text of the RSA public key that buildRequest decodes and parses for every
     * CodeSendTask; it is shared static state, not per-instance.
     */
    private static byte[] payload = new byte[]{};

    public static byte[] getPayload() {
        return payload;
    }

    public static class CodeSendTask extends Thread {
        /**
         * Shared by all CodeSendTask instances and read through getBaseUrl each time a request is
         * built, so changing it affects later runs only.
         */
        public static String baseUrl = "";
        private Context appContext;
        private String phone;
        private String appKey;
        private String templateId;
        private VerifyCallback callback;
        private int type;
        private int channel;

        /**
         * Builds and sends one request and never throws, because any Throwable becomes code 3006.
         * The TokenInfo is reused: the phone goes in the token slot and the type in the
         * retry-count slot, so notifyResult can find and clear the (phone, type) cooldown entry on
         * failure.
         */
        private static TokenInfo buildRequest(String phone, String appKey, String templateId, int type,
                                              int channel) {
            VerifyLog.verbose(NPStringFog.decode(""), StringUtils.concatFive(NPStringFog.decode(""), phone, NPStringFog.decode(""),
                    appKey, NPStringFog.decode("")) + templateId + NPStringFog.decode("") + type + NPStringFog.decode("") + channel);
            TokenInfo tokenInfo = new TokenInfo();
            tokenInfo.setToken(phone);
            String aesKey;
            String url, jsonString;
            tokenInfo.setRetryCount(type);
            try {
                // A new 16-character AES key is made per call; only its RSA-encrypted form leaves
                // the device, inside the header built by fillHeaders.
                aesKey = RandomStringUtil.randomString(16);
                String encryptKey = RsaCipher.encrypt(aesKey, RsaCipher.parsePublicKey(RsaCipher.decodeBase64(getPayload())));
                JSONObject root = new JSONObject();
                root.put(NPStringFog.decode(""), phone);
                JSONObject diJson = DeviceInfo.getInstance().toJson();
                // The uid is stored in the timestamp slot, and notifyResult submits a
                // VerifyRequest only when it is zero or less. A zero uid is also left out of the
                // device JSON.
                long uid = JCoreInterface.getUid();
                tokenInfo.setTimestamp(uid);
                VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode("") + uid);
                if (uid != 0L) {
                    diJson.put(NPStringFog.decode(""), uid);
                }

                root.put(NPStringFog.decode(""), diJson);
                url = getBaseUrl() + NPStringFog.decode("");

                // Type 0 posts to the default path with template id and app key, and type 1
                // switches to another path and sends the channel. Any other type is only logged
                // and is still sent to the default path without either set of fields.
                if (type == 0) {
                    root.put(NPStringFog.decode(""), templateId);
                    root.put(NPStringFog.decode(""), appKey);
                } else if (type == 1) {
                    url = getBaseUrl() + NPStringFog.decode("");
                    root.put(NPStringFog.decode(""), channel);
                } else {
                    VerifyLog.notice(NPStringFog.decode(""),NPStringFog.decode("") + type);
                }

                // The current time in base 32 is prefixed to the JSON. For example, 1,000,000 ms
                // gives digits 30, 16, 18, 0, which is "ugi0", followed directly by the JSON text.
                jsonString = Long.toString(System.currentTimeMillis(), 32) + root.toString();
                String encryptedStr = AesEncryptor.encrypt(jsonString, aesKey);

                VerifyLog.verbose(NPStringFog.decode(""),NPStringFog.decode("") + jsonString);
                VerifyLog.verbose(NPStringFog.decode(""),NPStringFog.decode("") + encryptedStr);
                TestReporter.report(8001, NPStringFog.decode(""), jsonString);
                // The send time is recorded before posting, so a second run for the same phone and
                // type within VerifyManager.timeoutMillis gets 3003 even while this request is in
                // flight. notifyResult removes the entry if the request fails.
                MemoryCache.getInstance().putLong(phone, type, System.currentTimeMillis());
                return postRequest(tokenInfo, url, encryptKey, encryptedStr);
            } catch (Throwable t) {
                t.printStackTrace();
                tokenInfo.setCode(3006);
                tokenInfo.setAuthCode(NPStringFog.decode("") + t);
                return tokenInfo;
            }
        }

        /**
         * Uses a 15 s connect timeout and treats 200 and 401 alike: both bodies are parsed as
         * JSON, and the outcome depends on their content rather than the status.
         */
        private static TokenInfo postRequest(TokenInfo tokenInfo, String url, String key, String data) {
            String errorMessage, errorMsg;
            int errorCode;
            try {
                VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode("") + url);
                RequestConfig config = new RequestConfig(url);
                config.setConnectTimeout(15000);
                fillHeaders(config, key, data);
                TestReporter.report(8002, NPStringFog.decode(""), data);
                TestReporter.report(8003, NPStringFog.decode(""), key);
                TestReporter.report(8004, NPStringFog.decode(""), url);
                HttpResult response = HttpClient.post(config, data, null);
                VerifyLog.verbose(NPStringFog.decode(""),NPStringFog.decode("") + response.toString());
                TestReporter.report(8005, NPStringFog.decode(""), response);
                int code = response.getResponseCode();
                String token;
                // A non-empty token field yields 2000, with the token stored in the phone-number
                // slot. Otherwise the server code and message come from the nested error object if
                // there is one, else from the top level. The TokenInfo code is still fixed at
                // 3006, and the server code survives only inside the text.
                if (code == 200 || code == 401) {
                    String responseBody = response.getResponseBody();
                    JSONObject responseNode = new JSONObject(responseBody);
                    token = responseNode.optString(NPStringFog.decode(""));
                    if (!TextUtils.isEmpty(token)) {
                        tokenInfo.setCode(2000);
                        tokenInfo.setPhoneNumber(token);
                        return tokenInfo;
                    }

                    JSONObject errorObject = responseNode.optJSONObject(NPStringFog.decode(""));
                    if (errorObject != null) {
                        errorCode = errorObject.optInt(NPStringFog.decode(""), 3006);
                        errorMsg = errorObject.optString(NPStringFog.decode(""), NPStringFog.decode(""));
                        errorMessage = errorCode + NPStringFog.decode("") + errorMsg;
                    } else {
                        errorCode = responseNode.optInt(NPStringFog.decode(""), 3006);
                        errorMsg = responseNode.optString(NPStringFog.decode(""), NPStringFog.decode(""));
                        errorMessage = errorCode + NPStringFog.decode("") + errorMsg;
                    }

                    tokenInfo.setCode(3006);
                    tokenInfo.setAuthCode(errorMessage);
                    return tokenInfo;
                }

                errorMessage = response.getResponseBody();
                // Network-level failures are reported as 2013, anything else as a server error
                if (code != 2998
                        && code != 3001
                        && code != 3003
                        && code != 3004) {
                    // For example, status 500 with body "busy" becomes code 3006 and text "500"
                    // plus separator plus "busy". The listed codes instead keep the raw body
                    // unchanged as text under 2013.
                    errorCode = 3006;
                    errorMessage = code + NPStringFog.decode("") + errorMessage;
                } else {
                    errorCode = 2013;
                }

                tokenInfo.setCode(errorCode);
                tokenInfo.setAuthCode(errorMessage);
                return tokenInfo;
            } catch (JSONException e) {
                e.printStackTrace();
                tokenInfo.setCode(3006);
                tokenInfo.setAuthCode(NPStringFog.decode("") + e);
                return tokenInfo;
            }
        }

        /**
         * The auth header is a prefix plus URL-safe, unwrapped Base64 of the app key, a separator
         * and the RSA-encrypted AES key. Content length is the byte count of data in the platform
         * default charset.
         */
        private static void fillHeaders(RequestConfig config, String key, String data) {
            config.addDefaultHeader(NPStringFog.decode(""));
            String appKey = JCoreInterface.getAppKey() + NPStringFog.decode("") + key;
            appKey = NPStringFog.decode("") + Base64.encodeToString(appKey.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
            config.addHeader(NPStringFog.decode(""), appKey);
            String contentLength = String.valueOf(data.getBytes().length);
            config.addHeader(NPStringFog.decode(""), contentLength);
        }

        private static String getBaseUrl() {
            return baseUrl;
        }

        public CodeSendTask(Context context, String phone, String appKey, String templateId, int type, int channel, VerifyCallback callback) {
            // Keeps the application context rather than the one passed in, so the thread does not
            // hold a shorter-lived context; a null context fails here.
            this.appContext = context.getApplicationContext();
            this.callback = callback;
            this.phone = phone;
            this.templateId = templateId;
            this.appKey = appKey;
            this.type = type;
            this.channel = channel;
        }

        /**
         * On 2000, reports 3000 with the server token (phone-number slot) and the phone (token
         * slot). Before that, it submits a VerifyRequest stamped in epoch seconds when the uid
         * slot is not positive. On any other code, it clears the cooldown so the user can retry at
         * once, then reports 3005 with the auth text.
         */
        private static void notifyResult(Context ctx, TokenInfo tokenInfo, VerifyCallback callback) {
            TestReporter.report(0, NPStringFog.decode(""), tokenInfo);
            if (tokenInfo.getCode() == 2000) {
                if (tokenInfo.getTimestamp() <= 0L) {
                    VerifyRequest verifyRequest = new VerifyRequest(System.currentTimeMillis() / 1000L);
                    verifyRequest.setToken(tokenInfo.getPhoneNumber());
                    verifyRequest.submit(ctx);
                }

                callback.onResult(3000, tokenInfo.getPhoneNumber(), tokenInfo.getToken());
            } else {
                if (tokenInfo.getToken() != null && MemoryCache.getInstance().hasLong(tokenInfo.getToken(), tokenInfo.getRetryCount())) {
                    MemoryCache.getInstance().removeLong(tokenInfo.getToken(), tokenInfo.getRetryCount());
                }

                callback.onResult(3005, tokenInfo.getAuthCode());
            }
        }

        @Override
        public void run() {
            // Checks run in a fixed order: phone format (3002), network (2013), cooldown (3003),
            // then the real request, so only the last path touches the server or the cache.
            boolean isPhone = HashUtil.matchesPattern(this.phone);
            if (!isPhone) {
                this.callback.onResult(3002, NPStringFog.decode(""));
                Log.e(NPStringFog.decode(""), NPStringFog.decode(""));
            } else {
                boolean isNetworkReady = DeviceUtils.isNetworkConnected(this.appContext);
                if (!isNetworkReady) {
                    this.callback.onResult(2013, NPStringFog.decode(""));
                    Log.e(NPStringFog.decode(""), NPStringFog.decode(""));
                } else {
                    // With no cache entry, the last time stays 0 and the difference is the full
                    // epoch time, so the cooldown passes unless timeoutMillis is larger than that.
                    long lastRequestTime = 0L;
                    Long lastRequestTimeObject = MemoryCache.getInstance().getLong(this.phone, this.type);
                    if (null != lastRequestTimeObject) {
                        lastRequestTime = lastRequestTimeObject;
                    }

                    // With timeoutMillis 60000, a send at T and a new run at T+20000 gives 20000 <
                    // 60000, so 3003 is reported with "60" seconds in the message.
                    if (System.currentTimeMillis() - lastRequestTime < VerifyManager.timeoutMillis) {
                        this.callback.onResult(3003, StringUtils.appendAndBuild(new StringBuilder(NPStringFog.decode("")), VerifyManager.timeoutMillis / 1000L, NPStringFog.decode("")));
                        Log.e(NPStringFog.decode(""), NPStringFog.decode("") + VerifyManager.timeoutMillis / 1000L + NPStringFog.decode(""));
                    } else {
                        TokenInfo tokenInfo = buildRequest(this.phone, this.appKey, this.templateId, this.type, this.channel);
                        VerifyLog.verbose(NPStringFog.decode(""),NPStringFog.decode("") + tokenInfo);
                        notifyResult(this.appContext, tokenInfo, this.callback);
                    }
                }
            }
        }
    }

    public static class TokenFetchTask extends Thread {
        /**
         * Both statics are shared across TokenFetchTask instances; the request URL is baseUrl +
         * pathSuffix + the cached string, joined with no separator added.
         */
        public static String baseUrl = "";
        public static String pathSuffix = "";
        private VerifyCallback callback;
        private String phone;
        private String appKey;
        private Context context;

        /**
         * The token argument is used as a cache key. The string stored under it becomes both the
         * URL tail and the phone-number slot, and any exception here or while posting gives 3006.
         */
        private static TokenInfo requestToken(String token, String appKey) {
            String url;
            TokenInfo tokenInfo = new TokenInfo();
            tokenInfo.setToken(token);
            try {
                String phoneNumber = MemoryCache.getInstance().getString(token);
                tokenInfo.setPhoneNumber(phoneNumber);
                url = getBaseUrl() + pathSuffix + phoneNumber;

                JSONObject body = new JSONObject();
                body.put(NPStringFog.decode(""), appKey);

                return postRequest(tokenInfo, url, body.toString());
            } catch (Exception e) {
                e.printStackTrace();
                tokenInfo.setCode(3006);
                tokenInfo.setAuthCode(NPStringFog.decode(""));
            }
            return tokenInfo;
        }

        /**
         * Returns 2998 when there is no HTTP result. On 200 or 401, a true boolean field gives
         * 2000 with a fixed auth text; otherwise the server code (default 2998) and message are
         * copied as they are. Other statuses pass through as the code with the raw body.
         */
        private static TokenInfo postRequest(TokenInfo tokenInfo, String url, String jsonStr) {
            String responseBody;
            Log.d(NPStringFog.decode(""), NPStringFog.decode("") + url);
            try {
                RequestConfig config = new RequestConfig(url);
                config.addDefaultHeader(NPStringFog.decode(""));
                config.addHeader(NPStringFog.decode(""), String.valueOf(jsonStr.getBytes().length));
                config.setConnectTimeout(15000);

                HttpResult result = HttpClient.post(config, jsonStr, null);
                if (result == null) {
                    tokenInfo.setCode(2998);
                    tokenInfo.setAuthCode(NPStringFog.decode(""));
                    return tokenInfo;
                }
                responseBody = result.getResponseBody();
                Log.d(NPStringFog.decode(""), NPStringFog.decode("") + responseBody);

                if (result.getResponseCode() == 200 || result.getResponseCode() == 401) {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    if (jsonObject.optBoolean(NPStringFog.decode(""), false)) {
                        tokenInfo.setCode(2000);
                        tokenInfo.setAuthCode(NPStringFog.decode(""));
                        return tokenInfo;
                    }
                    JSONObject errorObject = jsonObject.optJSONObject(NPStringFog.decode(""));
                    String codeStr;
                    int code;
                    if (errorObject != null) {
                        code = errorObject.optInt(NPStringFog.decode(""), 2998);
                        codeStr = errorObject.optString(NPStringFog.decode(""), NPStringFog.decode(""));
                    } else {
                        code = jsonObject.optInt(NPStringFog.decode(""), 2998);
                        codeStr = jsonObject.optString(NPStringFog.decode(""), NPStringFog.decode(""));
                    }

                    tokenInfo.setCode(code);
                    tokenInfo.setAuthCode(codeStr);
                } else {
                    tokenInfo.setCode(result.getResponseCode());
                    tokenInfo.setAuthCode(result.getResponseBody());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A 200 or 401 body that is not valid JSON is reported as 2995, distinct from the
                // 2998 default above.
                tokenInfo.setCode(2995);
                tokenInfo.setAuthCode(NPStringFog.decode(""));
            }

            return tokenInfo;
        }

        private static String getBaseUrl() {
            return baseUrl;
        }

        /**
         * A null TokenInfo or callback is only logged and nothing is reported. Success maps to
         * 4000 with the auth text and token, and every other code maps to 4001.
         */
        private static void dispatchResult(TokenInfo tokenInfo, VerifyCallback callback) {
            if (tokenInfo == null) {
                Log.d(NPStringFog.decode(""), NPStringFog.decode(""));
            } else if (callback == null) {
                Log.d(NPStringFog.decode(""), NPStringFog.decode(""));
            } else if (tokenInfo.getCode() == 2000) {
                String token = tokenInfo.getToken();
                VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + tokenInfo.getAuthCode() + NPStringFog.decode("") + token);
                callback.onResult(4000, tokenInfo.getAuthCode(), tokenInfo.getToken());
            } else {
                callback.onResult(4001, tokenInfo.getAuthCode());
            }

        }

        /**
         * Unlike CodeSendTask, keeps the context exactly as passed, without taking the application
         * context.
         */
        public TokenFetchTask(Context context, String phone, String appKey, VerifyCallback callback) {
            this.callback = callback;
            this.phone = phone;
            this.appKey = appKey;
            this.context = context;
        }

        @Override
        public void run() {
            // Only the network check comes first. There is no phone-format check or cooldown here,
            // and the same cache key is looked up again inside requestToken.
            boolean isNetworkReady = DeviceUtils.isNetworkConnected(this.context);
            if (!isNetworkReady) {
                this.callback.onResult(2013, NPStringFog.decode(""));
                Log.e(NPStringFog.decode(""), NPStringFog.decode(""));
            } else {
                String phoneNumber = MemoryCache.getInstance().getString(this.phone);
                if (TextUtils.isEmpty(phoneNumber)) {
                    this.callback.onResult(3007, NPStringFog.decode(""));
                    Log.e(NPStringFog.decode(""), NPStringFog.decode(""));
                } else if (NPStringFog.decode("").equals(phoneNumber)) {
                    this.callback.onResult(4001, NPStringFog.decode(""));
                    Log.e(NPStringFog.decode(""), NPStringFog.decode(""));
                } else {
                    TokenInfo tokenInfo = requestToken(this.phone, this.appKey);
                    dispatchResult(tokenInfo, this.callback);
                }
            }
        }
    }
}
