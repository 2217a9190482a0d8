/*
 * Sends the stored JSON params as a POST body to the URL held in token over mobile data, and
 * reports the outcome to a VerifyCallback. The shared instance keeps context, token, params and
 * the callback between calls, so setup must run before verify: verify reads context and the POST
 * reads params. If mobile data is already the active connection, the POST goes out at once on
 * default routing. Otherwise CellularNetwork is asked for a cellular network, and networkListener
 * runs the POST on it and then releases the network request. Each verify call replaces the
 * callback that every result path reports to.
 */
package cn.jiguang.verifysdk.operator.carrier.auth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import cn.jiguang.verifysdk.device.DeviceUtils;
import cn.jiguang.verifysdk.device.HttpClient;
import cn.jiguang.verifysdk.device.HttpResult;
import cn.jiguang.verifysdk.device.RequestConfig;
import cn.jiguang.verifysdk.device.VerifyLog;
import cn.jiguang.verifysdk.operator.login.network.CellularNetwork;
import cn.jiguang.verifysdk.operator.login.network.NetworkResultListener;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class NumberVerifier {

    /**
     * Created lazily by getInstance through a double-checked lock on the class.
     */
    private static NumberVerifier instance;

    /**
     * Used as the request URL: verify passes it straight to loginOnNetwork, or through
     * requestCellular as userInfo, which comes back in onNetwork.
     */
    private String token = "";
    private Context context;
    private JSONObject params;
    private VerifyCallback callback;

    private ExecutorService executor;

    private NumberVerifier() {
        executor = Executors.newFixedThreadPool(5);
    }

    public static NumberVerifier getInstance() {
        if (instance == null) {
            synchronized (NumberVerifier.class) {
                if (instance == null) {
                    instance = new NumberVerifier();
                }
            }
        }
        return instance;
    }

    public interface VerifyCallback {
        void onSuccess(JSONObject responseJSON);

        void onFailure(String error);
    }

    public void setup(Context context, String token, JSONObject params) {
        this.context = context;
        this.token = token;
        this.params = params;
    }

    /**
     * Both handlers unregister the NetworkCallback they are given so the cellular request is
     * released. onNetwork runs the POST first, so the network stays requested until the request
     * finishes.
     */
    private NetworkResultListener networkListener = new NetworkResultListener() {
        @Override
        public void onError(int code, String errMsg, ConnectivityManager.NetworkCallback connectivityCallback) {
            VerifyLog.trace(NPStringFog.decode(""), errMsg);
            if (callback != null) {
                callback.onFailure(NPStringFog.decode("") + errMsg);
            }
            // 取消流量链接
            if (connectivityCallback != null) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(NPStringFog.decode(""));
                if (cm != null) {
                    cm.unregisterNetworkCallback(connectivityCallback);
                }
            }
        }

        @Override
        public void onNetwork(Network network, String userInfo, ConnectivityManager.NetworkCallback connectivityCallback) {
            // userInfo is the token that verify handed to requestCellular, so here it is the
            // request URL.
            loginOnNetwork(network, userInfo);
            if (connectivityCallback != null) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(NPStringFog.decode(""));
                if (cm != null) {
                    cm.unregisterNetworkCallback(connectivityCallback);
                }
            }
        }
    };

    private void loginOnNetwork(final Network network, String url) {
        RequestConfig config = new RequestConfig(url);
        // A null network, as in the mobile-connected path of verify, leaves the request on default
        // routing.
        config.setNetwork(network);
        config.setConnectTimeout(20000);
        config.setReadTimeout(20000);
        config.addHeader(NPStringFog.decode(""), NPStringFog.decode(""));

        HttpResult result = HttpClient.post(config, params.toString(), null);
        int code = result.getResponseCode();
        String responseBody = result.getResponseBody();
        // Only a 200 response is parsed; any other status passes the raw body to onFailure.
        if (code == 200) {
            VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode("") + responseBody);
            JSONObject responseObj = null;
            try {
                responseObj = new JSONObject(responseBody);
                // "0000" marks a successful verification
                if ("0000".equals(responseObj.getString(NPStringFog.decode("")))) {
                    if (callback != null) {
                        callback.onSuccess(responseObj);
                    }
                    return;
                } else {
                    if (callback != null) {
                        callback.onFailure(responseBody);
                    }
                    return;
                }
            } catch (JSONException e) {
                VerifyLog.trace(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
            }
            // Reached only after the catch, because both branches of the parsed case return.
            if (callback != null) {
                callback.onFailure(NPStringFog.decode(""));
            }
        } else {
            if (callback != null) {
                callback.onFailure(responseBody);
            }
        }
    }

    /**
     * The callback is stored before any check, because networkListener reads the field later on a
     * network callback.
     */
    public void verify(final VerifyCallback callback) {
        this.callback = callback;
        if (DeviceUtils.isNetworkAvailable(context, false)) {
            if (DeviceUtils.isMobileConnected(context)) {
                loginOnNetwork(null, token);
            } else {
                CellularNetwork.requestCellular(context, token, networkListener);
            }
        } else {
            // With no usable network at all, the request is never sent and only this failure is
            // reported.
            if (callback != null) {
                callback.onFailure(NPStringFog.decode(""));
            }
        }
    }

}
