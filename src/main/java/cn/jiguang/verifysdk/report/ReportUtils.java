/*
 * Static helpers that turn the current session, SDK config and device state into the values
 * written into report payloads. Most getters substitute an empty or default string when the
 * session, config or context is missing, so a report can be filled without either.
 */
package cn.jiguang.verifysdk.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.text.TextUtils;

import cn.jiguang.verifysdk.config.AuthManager;
import cn.jiguang.verifysdk.config.LoginSession;
import cn.jiguang.verifysdk.config.SdkConfig;
import cn.jiguang.verifysdk.device.DeviceUtils;
import cn.jiguang.verifysdk.impl.AbstractVerifyManager;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class ReportUtils {
    public static String getSessionId() {
        AbstractVerifyManager manager = AbstractVerifyManager.getInstance();
        if (manager != null)
            return manager.getSessionId();
        return "";
    }

    /**
     * Checks run in order. A null context or missing ConnectivityManager gives the fallback, and
     * no active network gives a separate value. Wi-Fi is tested before cellular, so a network with
     * both transports reports Wi-Fi, and cellular is resolved to a network-class name. Any other
     * transport, a null capabilities object or an exception yields the fallback.
     */
    public static String getNetworkType(Context context) {
        String fallback = NPStringFog.decode("");
        if (context == null)
            return fallback;
        try {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(NPStringFog.decode(""));
            if (cm == null)
                return fallback;
            Network network = cm.getActiveNetwork();
            if (network == null)
                return NPStringFog.decode("");
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities == null)
                return fallback;
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                return NPStringFog.decode("");
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                return getCellularTypeName(context);
        } catch (Throwable throwable) {}
        return fallback;
    }

    /**
     * Maps network class codes 0 to 5 to names. Any other code, such as 7 or -1, takes the default
     * return.
     */
    public static String getNetworkTypeName(int type) {
        switch (type) {
            case 0:
                return NPStringFog.decode("");
            case 1:
                return NPStringFog.decode("");
            case 2:
                return NPStringFog.decode("");
            case 3:
                return NPStringFog.decode("");
            case 4:
                return NPStringFog.decode("");
            case 5:
                return NPStringFog.decode("");
        }
        return NPStringFog.decode("");
    }

    /**
     * Prefers the session's own config. Without one, it reads the key from AuthManager's current
     * token, and getStatusText turns a null token into an empty string.
     */
    public static String getConfigKey(LoginSession session) {
        if (session != null && session.sdkConfig != null)
            return getStatusText(session.sdkConfig);
        AuthManager manager = AuthManager.getInstance();
        if (manager != null)
            return getStatusText(manager.getToken());
        return "";
    }

    /**
     * One specific name from getNetworkTypeName is replaced by another value, and every other name
     * passes through unchanged.
     */
    private static String getCellularTypeName(Context context) {
        String name = getNetworkTypeName(DeviceUtils.getNetworkClass(context));
        if (NPStringFog.decode("").equals(name))
            return NPStringFog.decode("");
        return name;
    }

    public static String getStatusText(SdkConfig status) {
        return (status != null) ? nullToEmpty(status.getKey()) : "";
    }

    /**
     * A non-empty session app key wins. A null or empty one falls back to
     * AuthManager.getChangeReason.
     */
    public static String getAppKey(LoginSession session) {
        if (session != null && !TextUtils.isEmpty(session.appKey))
            return session.appKey;
        AuthManager instance = AuthManager.getInstance();
        if (instance != null)
            return instance.getChangeReason();
        return "";
    }

    private static String nullToEmpty(String value) {
        return (value == null) ? "" : value;
    }

    /**
     * A non-empty operatorOverride takes precedence over operator. Whichever is chosen, a null
     * becomes an empty string.
     */
    public static String getOperatorName(LoginSession session) {
        if (session == null)
            return "";
        String value = TextUtils.isEmpty(session.operatorOverride) ? session.operator : session.operatorOverride;
        return nullToEmpty(value);
    }

    public static String getSimName(LoginSession session) {
        if (session == null)
            return "";
        String value = TextUtils.isEmpty(session.simNameOverride) ? session.simName : session.simNameOverride;
        return nullToEmpty(value);
    }

    /**
     * Clamps negative counts to zero, for example -3 gives 0 and 2 gives 2. A missing session also
     * gives 0.
     */
    public static int getRetryCount(LoginSession session) {
        return (session == null) ? 0 : Math.max(0, session.retryCount);
    }
}
