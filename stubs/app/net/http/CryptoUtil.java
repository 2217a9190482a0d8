package app.net.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import app.ads.AdCallback;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Stand-in for the China Unicom login SDK's state and helpers (the SDK is a sign-in service, not rebuilt): the
 * caller's context, the request's busy flags, the SDK's stored values and counters (kept in its preferences), the
 * network type, and the error result handed to a request's callback.
 */
public final class CryptoUtil {
    public static WeakReference<Context> appContextRef;
    public static int stateFlags;
    public static final StringBuilder keyBuilder = new StringBuilder();
    public static final StringBuilder valueBuilder = new StringBuilder();
    public static final StringBuilder pathBuilder = new StringBuilder();
    public static final StringBuilder hostBuilder = new StringBuilder();
    public static int counterOne;
    public static int counterTwo;
    private static SharedPreferences prefs;

    private CryptoUtil() {
    }

    public static Context getContext() {
        return appContextRef == null ? null : appContextRef.get();
    }

    public static void logMessage(String message) {
        Log.d(NPStringFog.decode(""), message);
    }

    public static void report(Context context, String event) {
        logMessage(event);
    }

    public static void initCache(Context context) {
        prefs = context.getSharedPreferences(NPStringFog.decode(""), Context.MODE_PRIVATE);
    }

    public static byte[] readBytes(String name) {
        return prefs == null ? new byte[0] : prefs.getString(name, "").getBytes();
    }

    public static String getStoredValue(int index) {
        return prefs == null ? "" : prefs.getString(String.valueOf(index), "");
    }

    public static String getHostInfo() {
        return NetConstants.endpoint;
    }

    /** The version name of package {@code packageName} ({@code key} is the caller's query and not read). */
    public static String getPackageValue(Context context, String packageName, String key) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** 0 on a mobile network, 1 on Wi-Fi, -1 on none or another. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 0 : info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : -1;
    }

    public static String buildKey(Context context, String prefix, int index, String name) {
        return prefix + index + name;
    }

    public static boolean isValidKey(String key) {
        return key != null && !key.isEmpty();
    }

    public static Long getLong(Context context, String key) {
        return context.getSharedPreferences(NPStringFog.decode(""), Context.MODE_PRIVATE).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        context.getSharedPreferences(NPStringFog.decode(""), Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    /** Ends request {@code type} with error {@code code}: the busy flag is cleared and the callback hears the error. */
    public static void notifyError(int type, AdCallback callback, int code, String message) {
        stateFlags = 0;
        callback.onResult(errorResult(code, message));
    }

    static String errorResult(int code, String message) {
        try {
            JSONObject object = new JSONObject();
            object.put(NPStringFog.decode(""), code);
            object.put(NPStringFog.decode(""), message);
            object.put(NPStringFog.decode(""), "");
            return object.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
