package cn.jiguang.api;

import android.content.Context;

import cn.jiguang.internal.JConstants;
import cn.jiguang.log.InitManager;

import org.json.JSONObject;

// Stand-in for the JCore SDK's public interface (the host SDK that runs the verification SDK; not served).
// Only the called members; reports go nowhere.
public class JCoreInterface {

    public static JSONObject fillBaseReport(JSONObject report, String type) {
        return report;
    }

    public static void report(Context context, JSONObject report, boolean now) {
    }

    // The host starts an SDK's work on a single-thread executor of this name; the stand-in runs nothing.
    public static void putSingleExecutor(String name) {
    }

    // The host registers the SDK's action class under the SDK's name; the stand-in keeps nothing.
    public static void initAction(String sdkName, Class<?> action) {
    }

    // The host's start: the SDK's init (settings, device id, receivers, network monitor), then its start work.
    public static void init(Context context, boolean now) {
        if (InitManager.initSdk(context) == 0) {
            InitManager.startSdk(context);
        }
    }

    // The id that the host's server gives the device once registered; the stand-in never registers.
    public static long getUid() {
        return 0L;
    }

    // The app key that the host holds.
    public static String getAppKey() {
        return JConstants.APP_KEY;
    }
}
