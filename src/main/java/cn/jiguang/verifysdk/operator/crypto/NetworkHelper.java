/*
 * Obtains a route over cellular data and hands it to a NetworkResultListener. requestNetwork
 * passes straight to requestCellularNetwork, which asks ConnectivityManager for a cellular network
 * with internet capability. Within CELLULAR_WAIT_MS it calls either onNetworkReady with that
 * Network and the system callback, or onFailure. Unregistering that callback is left to the
 * listener, which is why the callback object is passed along on both paths.
 */
package cn.jiguang.verifysdk.operator.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import cn.jiguang.verifysdk.device.VerifyLog;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.lang.reflect.Method;

public class NetworkHelper {

    // how long a request waits for the cellular network before the listener is told it failed
    private static final int CELLULAR_WAIT_MS = 5000;

    /**
     * Arguments are passed on unchanged; the outcome arrives later through listener, not as a
     * return value.
     */
    public static void requestNetwork(Context context, String url, NetworkResultListener listener) {
        requestCellularNetwork(context, url, listener);
    }

    private static void checkNetwork(Context context, String url, NetworkResultListener listener) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(NPStringFog.decode(""));
        String tag = NPStringFog.decode("");
        if (conn == null) {
            VerifyLog.verbose(tag, NPStringFog.decode(""));
            if (listener != null) listener.onFailure(-1, NPStringFog.decode(""), null);
        }
        else {
            NetworkInfo info = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
            NetworkInfo.State mobile = info.getState();
            VerifyLog.verbose(tag, NPStringFog.decode("") + mobile);
            if (mobile.compareTo(NetworkInfo.State.CONNECTED) == 0) {
                if (listener != null) listener.onNetworkReady(null, url, null);
            }
            else {
                int mark = 0;
                try {
                    Class<?> conType = conn.getClass();
                    Method m = conType.getMethod(NPStringFog.decode(""), Integer.TYPE, String.class);
                    mark = (Integer) m.invoke(conn, ConnectivityManager.TYPE_MOBILE, NPStringFog.decode(""));
                } catch (Exception e) {
                    // 反射失败时保持默认值
                }
                VerifyLog.verbose(tag, NPStringFog.decode("") + mark);
                if (-1 == mark) {
                    VerifyLog.trace(tag, NPStringFog.decode(""));
                    if (listener != null) {
                        listener.onFailure(-1, NPStringFog.decode(""), null);
                    }
                }
                else if (mark == 0) {
                    VerifyLog.verbose(tag, NPStringFog.decode(""));
                    if (listener != null) {
                        listener.onNetworkReady(null, url, null);
                    }
                }
                else if (listener != null) {
                    String message = NPStringFog.decode("");
                    VerifyLog.verbose(tag, message);
                    listener.onFailure(-1, message, null);
                }
            }
        }
    }


    /**
     * Builds a request for internet-capable cellular transport; when no ConnectivityManager is
     * available nothing is requested and the listener is never called.
     */
    @TargetApi(21)
    private static void requestCellularNetwork(Context context, final String url, final NetworkResultListener listener) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(NPStringFog.decode(""));
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        NetworkRequest request = builder.build();
        if (null != connectivityManager) {
            connectivityManager.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode(""));
                    try {
                        if (listener != null) listener.onNetworkReady(network, url, this);
                    } catch (Throwable t) {
                        if (listener != null)
                            listener.onFailure(-1, NPStringFog.decode("") + t.getMessage(), this);
                    }
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    if (listener != null) listener.onFailure(-1, NPStringFog.decode(""), this);
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode(""));
                }
            }, CELLULAR_WAIT_MS);
        }
    }
}
