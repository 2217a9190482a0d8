/*
 * Asks the system for a cellular network with internet capability and reports through a
 * NetworkResultListener. onSuccess carries the Network and requestHost when a network becomes
 * available; onFailure fires when none appears within the wait or when onSuccess throws. One
 * static callback forwards later loss of any matching cellular network to the listener of the
 * latest request and replaces the previous callback each time. checkMobileNetwork answers the same
 * question with network-type queries and a reflective call instead.
 */
package cn.jiguang.verifysdk.device;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.lang.reflect.Method;

public class NetworkHelper {

    /**
     * Shared by all requests; requestCellularNetwork is static synchronized, so swapping this
     * field is serialized across threads.
     */
    private static ConnectivityManager.NetworkCallback lostCallback;
    // how long a request waits for the cellular network before the listener is told it failed
    private static final int CELLULAR_WAIT_MS = 5000;

    /**
     * Only logs, then delegates to requestCellularNetwork; requestHost is carried through
     * unchanged to the listener.
     */
    public static void requestNetwork(Context context, String requestHost, NetworkResultListener listener) {
        String msg = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        VerifyLog.verbose(tag, msg);
        VerifyLog.verbose(tag, NPStringFog.decode(""));
        requestCellularNetwork(context, requestHost, listener);
    }

    /**
     * Reports success with a null Network when the high-priority mobile type is already connected.
     * Otherwise it calls a method by name on the ConnectivityManager with TYPE_MOBILE and reads
     * its int result: -1 fails, 0 succeeds, anything else fails.
     */
    private static void checkMobileNetwork(Context context, String requestHost, NetworkResultListener listener) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(NPStringFog.decode(""));
        String tag = NPStringFog.decode("");
        if (cm == null) {
            VerifyLog.verbose(tag, NPStringFog.decode(""));
            if (null != listener) {
                listener.onFailure(-1, NPStringFog.decode(""), null);
            }
            return;
        }

        NetworkInfo mobileNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
        NetworkInfo.State mobileState = mobileNetInfo.getState();

        VerifyLog.verbose(tag, NPStringFog.decode("") + mobileState);
        if (mobileState.compareTo(NetworkInfo.State.CONNECTED) == 0) {
            if (null != listener) {
                listener.onSuccess(null, requestHost, null);
            }
        } else {
            // Starting at 0 means a reflective call that throws is treated like a 0 result and
            // reported as success.
            int ret = 0;
            try {
                Class cmClass = cm.getClass();
                Method method = cmClass.getMethod(NPStringFog.decode(""), int.class, String.class);
                Object object = method.invoke(cm, ConnectivityManager.TYPE_MOBILE, NPStringFog.decode(""));
                ret = (Integer) object;
            } catch (Exception ignored) {
            }
            VerifyLog.verbose(tag, NPStringFog.decode("") + ret);


            if (-1 == ret) {
                VerifyLog.error(tag, NPStringFog.decode(""));
                if (null != listener) {
                    listener.onFailure(-1, NPStringFog.decode(""), null);
                }
            } else if (ret == 0) {
                String msg = NPStringFog.decode("");
                VerifyLog.verbose(tag, msg);
                if (null != listener) {
                    listener.onSuccess(null, requestHost, null);
                }
            } else {
                if (null != listener) {
                    String msg = NPStringFog.decode("");
                    VerifyLog.verbose(tag, msg);
                    listener.onFailure(-1, msg, null);
                }
            }
        }

    }

    @TargetApi(21)
    private static synchronized void requestCellularNetwork(Context context, String requestHost, NetworkResultListener listener) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(NPStringFog.decode(""));
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        NetworkRequest request = builder.build();
        if (connectivity != null) {
            // The timed request calls onUnavailable when no cellular network turns up within
            // CELLULAR_WAIT_MS.
            connectivity.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode(""));
                    try {
                        if (null != listener) {
                            // The callback object is handed over with the network, so after this
                            // method returns only the listener holds a reference to the request
                            // callback.
                            listener.onSuccess(network, requestHost, this);

                        }
                    } catch (Throwable t) {
                        // If onSuccess throws, the same listener also receives onFailure with the
                        // exception message appended.
                        if (null != listener) {
                            listener.onFailure(-1, NPStringFog.decode("") + t.getMessage(), this);
                        }
                    }
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    if (null != listener) {
                        listener.onFailure(-1, NPStringFog.decode(""), this);
                    }
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode(""));
                }
            }, CELLULAR_WAIT_MS);
            // The previous loss watcher is unregistered first, so only the latest listener hears
            // about lost networks.
            if (lostCallback != null) {
                connectivity.unregisterNetworkCallback(lostCallback);
            }
            lostCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    // Unlike the request callback, this one calls the listener without a null
                    // check, so a listener must be supplied.
                    listener.onLost(network);
                }
            };
            // registerNetworkCallback only observes matching networks; it does not ask the system
            // to bring one up.
            connectivity.registerNetworkCallback(request, lostCallback);
        }
    }

}
