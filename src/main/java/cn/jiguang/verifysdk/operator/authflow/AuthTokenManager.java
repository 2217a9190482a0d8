/*
 * Obtains an auth token for the configured app key by sending an encrypted, signed request,
 * preferably over the cellular network, and reports every outcome to one AuthEventListener.
 * requestAuth stores the listener and either calls requestToken at once when mobile data is
 * connected or asks NetworkHelper for a cellular Network and continues in directCallback. A reply
 * coded 30002 carries a list of addresses, each handled as a task on the five-thread executor.
 * Those handled through NetworkHelper finish in networkCallback, where pendingIds counts failures
 * down and the first success swaps the executor. init must run before requestAuth, because
 * context, appKey and signKey come only from it.
 */
package cn.jiguang.verifysdk.operator.authflow;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import cn.jiguang.verifysdk.device.DeviceUtils;
import cn.jiguang.verifysdk.device.HttpResult;
import cn.jiguang.verifysdk.device.HttpClient;
import cn.jiguang.verifysdk.device.RequestConfig;
import cn.jiguang.verifysdk.device.VerifyLog;
import cn.jiguang.verifysdk.operator.crypto.AuthEventListener;
import cn.jiguang.verifysdk.operator.crypto.CryptoUtils;
import cn.jiguang.verifysdk.operator.crypto.NetworkHelper;
import cn.jiguang.verifysdk.operator.crypto.NetworkResultListener;
import cn.jiguang.verifysdk.operator.crypto.RsaEncryptor;
import cn.jiguang.verifysdk.operator.crypto.Sha1Digest;
import cn.jiguang.verifysdk.operator.login.response.LoginResponse;

import app.di.MessageFormatter;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.net.HttpURLConnection;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class AuthTokenManager {

    /**
     * Set by init and used for connectivity checks and getSystemService lookups, so it must be
     * non-null before requestAuth.
     */
    private Context context;

    /**
     * Session key from the most recent requestToken call; networkCallback decrypts every address
     * reply with it, so a newer request replaces the key used for replies still in flight.
     */
    private String secretKey;
    /**
     * Sent in the request body and placed first in the text that is signed.
     */
    private String appKey;
    /**
     * HMAC key passed to Sha1Digest.hmac when signing each request.
     */
    private String signKey;
    /**
     * Replaced on each requestAuth call; while null, every outcome is dropped without notice.
     */
    private AuthEventListener listener;
    /**
     * Runs the per-address tasks of a 30002 reply, at most five at once; networkCallback replaces
     * it after a success.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5);
    // addresses of the last multi-address reply not yet answered over the cellular network
    private final AtomicInteger pendingIds = new AtomicInteger();
    /**
     * Created lazily by getInstance; the private constructor keeps every caller on this one
     * object.
     */
    private static AuthTokenManager instance = null;

    private AuthTokenManager() {
    }

    /**
     * Checks again inside the class lock so two threads racing on the first call build only one
     * instance.
     */
    public static AuthTokenManager getInstance() {
        if (instance == null) {
            synchronized (AuthTokenManager.class) {
                if (instance == null) {
                    instance = new AuthTokenManager();
                }
            }
        }
        return instance;
    }


    /**
     * Stores the references as given; calling it again overwrites all three for later requests.
     */
    public void init(Context context, String appKey, String sign) {
        this.context = context;
        this.appKey = appKey;
        this.signKey = sign;
    }

    /**
     * Sends one signed POST to url, bound to network when one is given and on the default route
     * when null, then routes the parsed reply to listener by HTTP status and reply code.
     */
    private void requestToken(Network network, String url) {
        String tag = NPStringFog.decode("");
        // 随机生成密钥
        String secretKey = this.secretKey = CryptoUtils.randomKey(null);
        String timestamp = String.valueOf(System.currentTimeMillis());
        String plainText = MessageFormatter.format(NPStringFog.decode(""), timestamp, NPStringFog.decode(""));
        //加密报文
        String payload = CryptoUtils.encrypt(plainText, secretKey);
        String key = "";
        // If parsing the public key or RSA encryption throws, key keeps its initial value and the
        // request is still sent.
        try {
            RSAPublicKey publicKey = (RSAPublicKey) RsaEncryptor.parsePublicKey(NPStringFog.decode(""));
            //rsa加密密钥
            key = RsaEncryptor.encryptHex(secretKey, publicKey);
        } catch (Throwable t) {
            VerifyLog.trace(tag, t.getMessage());
        }
        // The signed text joins appKey, the wrapped key and payload in the same order they appear
        // in the request body.
        String source = appKey + NPStringFog.decode("") + key + payload + NPStringFog.decode("");
        //签名
        String sign = Sha1Digest.toHex(Sha1Digest.hmac(source, signKey));
        RequestConfig requestConfig = new RequestConfig(url);
        requestConfig.setNetwork(network);
        // Connect and read each wait up to 20 * 1000 = 20000 ms.
        requestConfig.setConnectTimeout(20 * 1000);
        requestConfig.setReadTimeout(20 * 1000);
        requestConfig.addHeader(NPStringFog.decode(""), NPStringFog.decode(""));
        String param = NPStringFog.decode("") + appKey
                + NPStringFog.decode("") + key
                + NPStringFog.decode("") + payload
                + NPStringFog.decode("") + sign;
        //发送网络请求
        HttpResult httpResult = HttpClient.post(requestConfig, param, null);
        int responseCode = httpResult.getResponseCode();
        String responseBody = httpResult.getResponseBody();
        // Any status other than 200 is reported with the HTTP code and the raw body as the error.
        switch (responseCode) {
            case HttpURLConnection.HTTP_OK: {
                VerifyLog.verbose(tag, NPStringFog.decode("") + responseBody);
                final LoginResponse loginResponse = new LoginResponse();
                // Decrypted with the key generated at the start of this call, so each reply
                // matches its own request.
                loginResponse.parse(responseBody, secretKey);
                switch (loginResponse.getCode()) {
                    case 0:// 0则直接回调token
                        if (listener != null) {
                            listener.onSuccess(loginResponse.getCode(), loginResponse.getToken(), loginResponse.getMessage(), loginResponse.getExtra());
                        }
                        break;
                    case 30002:// 30002则对返回的每个地址分别请求，使用多线程方式
                        final ArrayList<String> ids = loginResponse.getIds();
                        // Set before any task is queued so addressFailed counts down from the full
                        // size; with an empty list no task runs and this reply produces no
                        // callback.
                        pendingIds.set(ids.size());
                        for (int i = 0; i < ids.size(); i++) {
                            final String id = ids.get(i);
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // With mobile data already connected the address is sent
                                        // through requestToken itself; otherwise NetworkHelper
                                        // first obtains a cellular Network and the reply ends in
                                        // networkCallback.
                                        if (DeviceUtils.isMobileConnected(context)) { // 是否移动网络
                                            requestToken(null, id);
                                        }
                                        else {
                                            NetworkHelper.requestNetwork(context, id, networkCallback);
                                        }
                                    } catch (Throwable t) {
                                        // A throw inside a task is reported immediately as 30002
                                        // and is not counted by addressFailed.
                                        if (listener != null) {
                                            listener.onError(30002, NPStringFog.decode("") + t.getMessage());
                                        }
                                    }
                                }
                            });
                        }
                        break;
                    default://其他则认为当前失败
                        if (listener != null) {
                            listener.onError(loginResponse.getCode(), loginResponse.getMessage());
                        }
                }
                break;
            }
            default: {
                if (listener != null) {
                    listener.onError(responseCode, responseBody);
                }
            }
        }
    }


    /**
     * Replacing the listener first means outcomes of any request still in flight also go to the
     * new listener.
     */
    public void requestAuth(AuthEventListener listener) {
        String authUrl = NPStringFog.decode("");
        //检测网络，无网络立刻返回
        this.listener = listener;
        // With no network at all the listener hears -10001 and no request is made.
        if (DeviceUtils.isNetworkAvailable(context, false)) {
            if (DeviceUtils.isMobileConnected(context)) {//当前处于移动网络，直接请求token
                requestToken(null, authUrl);
            }
            else {// 直连移动网络
                NetworkHelper.requestNetwork(context, authUrl, directCallback);
            }
        }
        else {
            if (listener != null) {
                listener.onError(-10001, NPStringFog.decode(""));
            }
        }
    }

    /**
     * Handles the cellular Network obtained for the first request; it unregisters the system
     * callback after requestToken returns so the network request is released.
     */
    private NetworkResultListener directCallback = new NetworkResultListener() {
        @Override
        public void onNetworkReady(Network network, String url, ConnectivityManager.NetworkCallback callback) {
            // 在获得的移动网络上请求token
            requestToken(network, url);
            if (null != callback) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(NPStringFog.decode(""));
                if (null != connectivityManager) {
                    connectivityManager.unregisterNetworkCallback(callback);
                }
            }
        }

        @Override
        public void onFailure(int code, String message, ConnectivityManager.NetworkCallback callback) {
            VerifyLog.trace(NPStringFog.decode(""), message);
            if (listener != null) {
                listener.onError(code, NPStringFog.decode("") + message);
            }
            if (null != callback) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(NPStringFog.decode(""));
                if (null != connectivityManager) {
                    connectivityManager.unregisterNetworkCallback(callback);
                }
            }
        }
    };

    // one address of the last multi-address reply failed; when every one has, the listener hears this failure
    private void addressFailed(int code, String message) {
        if (pendingIds.decrementAndGet() == 0 && listener != null) {
            listener.onError(code, message);
        }
    }

    /**
     * Handles one address from a 30002 reply: a plain GET on the cellular Network, with the body
     * decrypted using the current secretKey.
     */
    private NetworkResultListener networkCallback = new NetworkResultListener() {
        @Override
        public void onNetworkReady(Network network, String url, ConnectivityManager.NetworkCallback callback) {
            // 直连移动网络
            RequestConfig config = new RequestConfig(url);
            config.setNetwork(network);
            HttpResult httpResult = HttpClient.get(config);
            int responseCode = httpResult.getResponseCode();
            String body = httpResult.getResponseBody();
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK: {
                    VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode("") + body);
                    final LoginResponse loginResponse = new LoginResponse();
                    loginResponse.parse(body, secretKey);
                    //请求成功则回调并停止线程池
                    switch (loginResponse.getCode()) {
                        case 0:// 0则直接回调token
                            if (listener != null) {
                                listener.onSuccess(loginResponse.getCode(), loginResponse.getToken(), loginResponse.getMessage(), loginResponse.getExtra());
                            }
                            // shutdown stops the old pool from accepting tasks while letting
                            // queued ones finish; a fresh pool is assigned so a later 30002 reply
                            // can still schedule work.
                            if (!executor.isShutdown()) {
                                executor.shutdown();
                                executor = Executors.newFixedThreadPool(5);
                            }
                            break;
                        // Here a 30002 reply, like any nonzero code, counts as one failed address
                        // rather than starting another round.
                        case 30002:
                        default:
                            addressFailed(loginResponse.getCode(), loginResponse.getMessage());
                            break;
                    }
                    break;

                }
                default: {
                    addressFailed(responseCode, body);
                    break;
                }
            }
            // Unregistered only after the reply is handled, because the GET above runs on that
            // Network.
            if (null != callback) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(NPStringFog.decode(""));
                if (null != connectivityManager) {
                    connectivityManager.unregisterNetworkCallback(callback);
                }
            }
        }

        @Override
        public void onFailure(int code, String message, ConnectivityManager.NetworkCallback callback) {
            // The prefix is applied before logging, so the logged message and the counted failure
            // match.
            message = NPStringFog.decode("") + message;
            VerifyLog.trace(NPStringFog.decode(""), message);
            addressFailed(code, message);
            if (null != callback) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(NPStringFog.decode(""));
                if (null != connectivityManager) {
                    connectivityManager.unregisterNetworkCallback(callback);
                }
            }
        }
    };

}
