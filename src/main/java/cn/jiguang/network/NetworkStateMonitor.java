/*
 * Watches connectivity changes through one ConnectivityManager network callback and turns them
 * into event 80 for JCoreManager, with a boolean flag in the Bundle. register must be called with
 * a Context to start delivery; once it succeeds, later calls are ignored. onAvailable sends true
 * only when the new network reports Wi-Fi or cellular transport, and otherwise logs its
 * capabilities; onLost always sends false. Both callbacks take their Context from ContextProvider
 * and catch every Throwable, so failures are logged instead of thrown back to ConnectivityManager.
 */
package cn.jiguang.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Bundle;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.crypto.ContextProvider;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

/**
 * registerNetworkCallback and NetworkRequest.Builder need API level 21.
 */
@TargetApi(21)
public class NetworkStateMonitor extends ConnectivityManager.NetworkCallback {
    private NetworkRequest request;
    /**
     * Prevents the same callback from being registered twice.
     */
    private boolean registered = false;

    public static final class Holder {
        private static final NetworkStateMonitor instance = new NetworkStateMonitor();

        public static NetworkStateMonitor getInstance() {
            return instance;
        }
    }

    private NetworkStateMonitor() {
        try {
            // The builder is given no extra criteria; if construction throws, request stays null
            // and register becomes a no-op.
            request = new NetworkRequest.Builder().build();
        } catch (Throwable th) {
            ErrorLogger.logException(th, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
    }

    public static NetworkStateMonitor getInstance() {
        return Holder.getInstance();
    }

    public void register(Context context) {
        String tag = NPStringFog.decode("");
        // Returns silently on a null context, a failed request construction, or an earlier
        // successful registration.
        if (context == null || request == null || registered) {
            return;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(NPStringFog.decode(""));
            if (cm != null) {
                cm.registerNetworkCallback(request, this);
                // The flag is set only after registerNetworkCallback returns, so a failed attempt
                // can be retried.
                registered = true;
                Logger2.debug(tag, NPStringFog.decode(""));
            }
        } catch (Throwable th) {
            ErrorLogger.logException(th, new StringBuilder(NPStringFog.decode("")), tag);
        }
    }


    @Override
    public void onAvailable(Network network) {
        String tag = NPStringFog.decode("");
        String capabilitiesPrefix = NPStringFog.decode("");
        String availablePrefix = NPStringFog.decode("");
        try {
            Logger2.debug(tag, availablePrefix + (network != null ? network.toString() : ""));
            // The callback carries no Context, so the one held by ContextProvider is used; without
            // it no event is sent.
            Context context = ContextProvider.getContext(null);
            if (context == null) {
                Logger2.debug(tag, NPStringFog.decode(""));
                return;
            }
            ConnectivityManager ccm = (ConnectivityManager) context.getSystemService(NPStringFog.decode(""));
            String message;
            if (ccm != null) {
                NetworkCapabilities nc = ccm.getNetworkCapabilities(network);
                // A network with neither transport, for example Ethernet, skips the event and
                // reaches the warning; a null nc is also logged that way.
                if (nc != null && (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(NPStringFog.decode(""), true);
                    JCoreManager.onEvent(context, "", 80, null, bundle);
                    return;
                }
                message = capabilitiesPrefix + nc;
            } else {
                message = NPStringFog.decode("");
            }
            Logger2.warn(tag, message);
        } catch (Throwable th) {
            ErrorLogger.logException(th, new StringBuilder(NPStringFog.decode("")), tag);
        }
    }

    @Override
    public void onLost(Network network) {
        String tag = NPStringFog.decode("");
        String lostPrefix = NPStringFog.decode("");
        try {
            Logger2.info(tag, lostPrefix + (network != null ? network.toString() : ""));
            Context context = ContextProvider.getContext(null);
            if (context == null) {
                Logger2.debug(tag, NPStringFog.decode(""));
                return;
            }
            // Loss is reported whatever the network's transport, unlike onAvailable.
            Bundle bundle = new Bundle();
            bundle.putBoolean(NPStringFog.decode(""), false);
            JCoreManager.onEvent(context, "", 80, null, bundle);
        } catch (Throwable th) {
            ErrorLogger.logException(th, new StringBuilder(NPStringFog.decode("")), tag);
        }
    }

}
