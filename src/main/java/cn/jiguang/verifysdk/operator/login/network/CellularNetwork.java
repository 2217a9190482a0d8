/*
 * Obtains a cellular data network for a caller and reports it through NetworkResultListener,
 * passing the caller's userInfo string back unchanged. requestCellular uses requestNetwork: it
 * asks ConnectivityManager for a network with internet capability on cellular transport and waits
 * up to CELLULAR_WAIT_MS. onAvailable hands the Network and the NetworkCallback itself to the
 * listener so the listener can unregister it, and onUnavailable reports an error.
 * ensureCellularConnected takes a separate route: it checks the state of network type 5 and, when
 * that type is not connected, calls a ConnectivityManager method by reflection and maps its
 * integer result to onNetwork or onError.
 */
package cn.jiguang.verifysdk.operator.login.network;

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

public class CellularNetwork {

    // how long a request waits for the cellular network before the listener is told it failed
    private static final int CELLULAR_WAIT_MS = 5000;

    /**
     * Delegates only to requestNetwork, the callback-based path.
     */
    public static void requestCellular(Context context, final String userInfo, final NetworkResultListener listener) {
        requestNetwork(context, userInfo, listener);
    }

    /**
     * Every outcome on this path passes null for both the Network and the NetworkCallback, so the
     * listener gets nothing to bind to or unregister.
     */
    private static void ensureCellularConnected(Context context, final String userInfo, final NetworkResultListener listener) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(NPStringFog.decode(""));
        if (cm == null) {
            VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode(""));
            if (listener != null) {
                listener.onError(-1, NPStringFog.decode(""), null);
            }
            return;
        }
        NetworkInfo netInfo = cm.getNetworkInfo(5);
        NetworkInfo.State state = netInfo.getState();
        VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode("") + state);
        // compareTo returning 0 means the state is exactly CONNECTED, and the network is reported
        // as ready without the reflective call.
        if (state.compareTo(NetworkInfo.State.CONNECTED) == 0) {
            if (listener != null) {
                listener.onNetwork(null, userInfo, null);
            }
        } else {
            int res = 0;
            try {
                Class<?> cmClass = cm.getClass();
                Class<?>[] argClasses = new Class[2];
                argClasses[0] = Integer.TYPE;
                argClasses[1] = String.class;
                // The method is looked up by name with an (int, String) signature and invoked with
                // 0 and a fixed string.
                Method startUsingNetworkFeature = cmClass.getMethod(NPStringFog.decode(""), argClasses);
                Object[] args = new Object[2];
                args[0] = 0;
                args[1] = NPStringFog.decode("");
                Object retObj = startUsingNetworkFeature.invoke(cm, args);
                if (retObj != null) {
                    res = ((Integer) retObj).intValue();
                }
            } catch (Exception e) {
                // a failed reflective call leaves res at 0
            }
            VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode("") + res);
            // Mapping of the result: -1 reports an error, 0 reports the network as ready, and any
            // other value, for example 1, reports an error with the message built below. Because
            // res starts at 0, a failed reflective call counts as success.
            if (-1 == res) {
                VerifyLog.trace(NPStringFog.decode(""), NPStringFog.decode(""));
                if (listener != null) {
                    listener.onError(-1, NPStringFog.decode(""), null);
                }
            } else if (res == 0) {
                VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode(""));
                if (listener != null) {
                    listener.onNetwork(null, userInfo, null);
                }
            } else if (listener != null) {
                String message = NPStringFog.decode("");
                VerifyLog.verbose(NPStringFog.decode(""), message);
                listener.onError(-1, message, null);
            }
        }
    }

    /**
     * TargetApi only quiets lint for the NetworkRequest calls; it adds no runtime version check.
     */
    @TargetApi(21)
    private static void requestNetwork(Context context, final String userInfo, final NetworkResultListener listener) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(NPStringFog.decode(""));
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        NetworkRequest request = builder.build();
        // When no ConnectivityManager is returned, nothing is requested and the listener is never
        // called.
        if (cm != null) {
            cm.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode(""));
                    try {
                        if (listener != null) {
                            // Passing this lets the listener unregister the request once it has
                            // used the network.
                            listener.onNetwork(network, userInfo, this);
                            return;
                        }
                    } catch (Throwable e) {
                        if (listener != null) {
                            listener.onError(-1, NPStringFog.decode("") + e.getMessage(), this);
                        }
                    }
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    if (listener != null) {
                        listener.onError(-1, NPStringFog.decode(""), this);
                    }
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
