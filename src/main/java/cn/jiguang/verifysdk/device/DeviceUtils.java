package cn.jiguang.verifysdk.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

// Device and network state used by the verification flows.
public class DeviceUtils {

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    // true when some network is connected; with mobileOnly, only a connected mobile network counts
    public static boolean isNetworkAvailable(Context context, boolean mobileOnly) {
        return mobileOnly ? isMobileConnected(context) : isNetworkConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    // true when the active connection is the mobile (cellular) network
    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
