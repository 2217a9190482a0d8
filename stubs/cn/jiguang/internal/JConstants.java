// Stand-in for the JiGuang JCore SDK's JConstants (the host SDK's shared settings), which Maven Central does not
// serve. Only the members read or written are here; the numbers start at zero and the app's configuration
// code sets them.
package cn.jiguang.internal;

import android.content.Context;
import android.os.Build;

import java.util.concurrent.atomic.AtomicBoolean;

public class JConstants {
    public static String SDK_NAME = "";
    public static String SDK_VERSION = "";
    public static int SDK_VERSION_INT;
    public static String APP_KEY;
    public static boolean DEBUG_MODE;
    public static boolean CMD_TO_PRINT_ALL_LOG;
    public static boolean isInstrumentationHookFailed;
    public static int DEFAULT_HEARTBEAT_INTERVAL;
    public static int DEFAULT_ALARM_DELAY;
    public static int tcpSessionId;
    public static byte tcpAlgorithm;
    public static String testCountry;
    public static final AtomicBoolean isCallInit = new AtomicBoolean(false);

    private static Context appContext;

    // Keeps the application context the first time one is given, and returns the one kept.
    public static Context getAppContext(Context context) {
        if (appContext == null && context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    // Whether the device runs Android 10 (Q) or later.
    public static boolean isAndroidQ(Context context, boolean flag, String key) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    // A test hook of the host SDK; the stand-in has no test mode.
    public static void testAndroidQ() {
    }

    public static boolean isTestEnv() {
        return false;
    }
}
