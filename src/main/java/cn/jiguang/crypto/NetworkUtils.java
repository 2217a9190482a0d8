package cn.jiguang.crypto;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;


/**
 * Network information helper utilities.
 */
public class NetworkUtils {

    /**
     * Map a code string to a simplified type number.
     */
    private static int parseNetworkType(String networkOperator) {
        int networkType = 0;
        if (!TextUtils.isEmpty(networkOperator)) {
            if (NPStringFog.decode("").equalsIgnoreCase(networkOperator)) {
                networkType = 1;
            } else if (NPStringFog.decode("").equals(networkOperator)) {
                networkType = 2;
            } else if (NPStringFog.decode("").equals(networkOperator)) {
                networkType = 3;
            } else if (NPStringFog.decode("").equals(networkOperator)) {
                networkType = 4;
            } else if (NPStringFog.decode("").equals(networkOperator)) {
                networkType = 5;
            }
        }
        return networkType;
    }

    public static int getNetworkType(Context context) {
        return parseNetworkType(getOperatorCode(context));
    }

    /**
     * Resolve the active network name via {@link ConnectivityManager}.
     *
     * @return a name for an Ethernet, Wi-Fi or cellular transport,
     *         {@code null} when no available network is detected.
     */
    public static String getActiveNetworkName() {
        ConnectivityManager connectivityManager = getConnectivityManager();
        if (connectivityManager == null) {
            return null;
        }

        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork == null) {
            return null;
        }

        NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(activeNetwork);
        if (nc == null) {
            return null;
        }

        boolean isEthernet = nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
        boolean isWifi = nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        boolean isCellular = nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);

        if (isEthernet) {
            return NPStringFog.decode("");
        }
        if (isWifi) {
            return NPStringFog.decode("");
        }
        if (isCellular) {
            return NPStringFog.decode("");
        }
        return null;
    }

    public static String getOperatorCode(Context context) {
        return cn.jiguang.f.HostBridge.b(NPStringFog.decode(""));
    }

    /**
     * Fetch the {@link ConnectivityManager} if network state permission is granted.
     *
     * @return the connectivity manager or {@code null} when unavailable.
     */
    public static ConnectivityManager getConnectivityManager() {
        Context context = ContextProvider.getContext();
        if(context == null) {
            return null;
        }
        if (!PermissionUtils.hasPermission(context, NPStringFog.decode(""))) {
            return null;
        }

        return (ConnectivityManager) context.getSystemService(NPStringFog.decode(""));
    }

    public static String getOperatorName(Context context) {
        return cn.jiguang.f.HostBridge.b(NPStringFog.decode(""));
    }

    public static boolean isNetworkAvailable() {
        // 10000 accepts any connected network type
        return isNetworkConnected(10000);
    }

    /**
     * Determine whether a legacy network type counts as a mobile network.
     *
     * @param type legacy network type constant.
     * @return true when the type is accepted.
     */
    private static boolean isAcceptableTransport(int type) {
        return type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_MOBILE_DUN
                || type == ConnectivityManager.TYPE_MOBILE_HIPRI || type == ConnectivityManager.TYPE_MOBILE_MMS
                || type == ConnectivityManager.TYPE_WIMAX
                || type == ConnectivityManager.TYPE_MOBILE_SUPL;
    }

    /**
     * Returns true when network state indicates any internet connection.
     *
     * @param type 10000 to accept any active transport or a specific network type.
     * @return true if connectivity is available and internet is reachable.
     */
    private static boolean isNetworkConnected(int type) {
        ConnectivityManager cm = getConnectivityManager();
        if (cm == null) {
            return false;
        }
        Network activeNetwork = cm.getActiveNetwork();
        if (activeNetwork == null) {
            return checkLegacyNetwork(cm, type);
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
        if (caps == null) {
            return checkLegacyNetwork(cm, type);
        }

        boolean hasInternet = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        boolean isValidated = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        if (hasInternet && isValidated) {
            if (type == ConnectivityManager.TYPE_MOBILE) {
                return caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || checkLegacyNetwork(cm, type);
            }

            if (type == ConnectivityManager.TYPE_WIFI) {
                return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || checkLegacyNetwork(cm, type);
            }

            return true;
        }

        return checkLegacyNetwork(cm, type);
    }

    /**
     * Query legacy network info for fallback behavior.
     *
     * @param cm ConnectivityManager instance.
     * @param type network type to check.
     * @return true when the request is satisfied.
     */
    private static boolean checkLegacyNetwork(ConnectivityManager cm, int type) {
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (10000 == type) {
                return true;
            }

            int networkType = info.getType();
            if (type == ConnectivityManager.TYPE_MOBILE) {
                return isAcceptableTransport(networkType);
            }

            return networkType == type;
        }

        return false;
    }
}
