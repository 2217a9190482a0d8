/*
 * Keeps a handful of SDK flags and numbers in one SharedPreferences file, chosen once per process
 * and then reused. Every getter and setter goes through getPrefs. Setters write with apply(), so a
 * change shows up in memory at once and reaches disk later. When nothing is stored, getters return
 * false or 0, except getLevel, which returns 2.
 */
package cn.jiguang.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

public class SdkPrefs2 {

    /**
     * Set on the first getPrefs call and never replaced, so later calls reuse it whatever context
     * they pass.
     */
    private static SharedPreferences prefs;

    public static void setEnabled(Context context, boolean enabled) {
        getPrefs(context).edit().putBoolean(NPStringFog.decode(""), enabled).apply();
    }

    public static boolean isEnabled(Context context) {
        return getPrefs(context).getBoolean(NPStringFog.decode(""), false);
    }

    public static void setCounter(Context context, int value) {
        getPrefs(context).edit().putInt(NPStringFog.decode(""), value).apply();
    }

    public static int getCount(Context context) {
        return getPrefs(context).getInt(NPStringFog.decode(""), 0);
    }

    public static void setActive(Context context, boolean active) {
        getPrefs(context).edit().putBoolean(NPStringFog.decode(""), active).apply();
    }

    public static boolean isActive(Context context) {
        return getPrefs(context).getBoolean(NPStringFog.decode(""), false);
    }

    public static void setIntValue(Context context, int value) {
        getPrefs(context).edit().putInt(NPStringFog.decode(""), value).apply();
    }

    public static int getLevel(Context context) {
        return getPrefs(context).getInt(NPStringFog.decode(""), 2);
    }

    public static void setLongValue(Context context, long value) {
        getPrefs(context).edit().putLong(NPStringFog.decode(""), value).apply();
    }

    public static long getLongValue(Context context) {
        return getPrefs(context).getLong(NPStringFog.decode(""), 0);
    }

    // Secondary processes use their own preferences file, named after the process suffix.
    private static SharedPreferences getPrefs(Context context) {
        String errorPrefix = NPStringFog.decode("");
        String namePrefix = NPStringFog.decode("");
        SharedPreferences sharedPreferences;
        synchronized (SdkPrefs2.class) {
            try {
                String processName = cn.jiguang.util.DeviceInfo.getProcessName(context);
                // An unknown process name, or the package's own name, selects the default file.
                if (TextUtils.isEmpty(processName) || TextUtils.equals(processName, context.getPackageName())) {
                    if (prefs == null) {
                        prefs = context.getSharedPreferences(NPStringFog.decode(""), 0);
                    }
                } else {
                    // Uses the second piece of the split name. A name without the separator throws
                    // an index exception, which the catch below turns into the default file.
                    String str = processName.split(NPStringFog.decode(""))[1];
                    if (prefs == null) {
                        prefs = context.getSharedPreferences(namePrefix + str, 0);
                    }
                }
            } catch (Throwable th) {
                Logger2.i(NPStringFog.decode(""), errorPrefix + th.getMessage());
                if (prefs == null) {
                    prefs = context.getSharedPreferences(NPStringFog.decode(""), 0);
                }
            }
            sharedPreferences = prefs;
        }
        return sharedPreferences;
    }
}
