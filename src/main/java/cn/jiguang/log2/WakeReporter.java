/*
 * Turns log reporting on or off from a wake Bundle and hands back logs that have not yet been
 * returned. handleWakeBundle reads two booleans and routes to reportEnabled or reportDisabled.
 * Each of those sends a config through CoreHelpers.a and updates the enabled flag in SdkPrefs2.
 * reportEnabled also stores the active flag. getStoredValue reads logs through
 * LogUploader.readLogsSince only while the enabled flag is set.
 */
package cn.jiguang.log2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.store.SdkPrefs2;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

/**
 * 根据唤醒参数开启或关闭日志上报
 */
public class WakeReporter {
    /**
     * 获取上次上报成功后剩余的日志
     */
    public static String getStoredValue(Context context) {
        String tag = NPStringFog.decode("");
        if (!SdkPrefs2.isEnabled(context)) {
            Logger2.warn(tag, NPStringFog.decode(""));
            return "";
        }
        // The stored timestamp is passed in, and readLogsSince advances it whenever it returns
        // lines, so successive calls return only lines added since.
        String log = LogUploader.readLogsSince(context, SdkPrefs2.getLongValue(context));
        Logger2.debug(tag, NPStringFog.decode("") + (TextUtils.isEmpty(log) ? 0 : log.length()));
        return log;
    }

    public static void handleWakeBundle(Context context, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Missing keys default to false, so a bundle without them is handled as a disable request.
        boolean enable = bundle.getBoolean(NPStringFog.decode(""), false);
        boolean active = bundle.getBoolean(NPStringFog.decode(""), false);
        String info = NPStringFog.decode("") + enable + NPStringFog.decode("") + active;
        Logger2.debug(NPStringFog.decode(""), info);
        if (enable) {
            reportEnabled(context, active);
        } else {
            reportDisabled(context);
        }
    }

    /**
     * JsonFormatter.activate runs before the config is sent. The enabled and active flags are
     * written only after CoreHelpers.a returns, so an exception there is logged and leaves both
     * flags unchanged.
     */
    private static void reportEnabled(Context context, boolean active) {
        String tag = NPStringFog.decode("");
        String prefix = NPStringFog.decode("");
        try {
            JSONObject config = new JSONObject();
            JSONObject obj = new JSONObject();
            obj.put(NPStringFog.decode(""), 1);
            obj.put(NPStringFog.decode(""), 1);
            obj.put(NPStringFog.decode(""), active ? 1 : 0);
            obj.put(NPStringFog.decode(""), 7);
            config.put(NPStringFog.decode(""), obj);
            JsonFormatter.activate(context);
            cn.jiguang.d.CoreHelpers.a(context, config);
            SdkPrefs2.setEnabled(context, true);
            SdkPrefs2.setActive(context, active);
            Logger2.debug(tag, prefix + config.toString() + NPStringFog.decode("") + active + NPStringFog.decode("") + SdkPrefs2.isEnabled(context));
        } catch (Throwable t) {
            Logger2.error(tag, NPStringFog.decode("") + t.getMessage());
        }
    }

    /**
     * Returns at once when reporting is not enabled, so repeated disables decrement the counter
     * only once. After decrementing and clearing the flag, the all-zero config is sent only when
     * the counter has reached zero.
     */
    private static void reportDisabled(Context context) {
        String tag = NPStringFog.decode("");
        String prefix = NPStringFog.decode("");
        try {
            boolean enabled = SdkPrefs2.isEnabled(context);
            Logger2.debug(tag, prefix + enabled);
            if (!enabled) {
                return;
            }
            JsonFormatter.decrementCounter(context);
            SdkPrefs2.setEnabled(context, false);
            if (!JsonFormatter.isCounterZero(context)) {
                return;
            }
            JSONObject config = new JSONObject();
            JSONObject obj = new JSONObject();
            obj.put(NPStringFog.decode(""), 0);
            obj.put(NPStringFog.decode(""), 0);
            obj.put(NPStringFog.decode(""), 0);
            config.put(NPStringFog.decode(""), obj);
            cn.jiguang.d.CoreHelpers.a(context, config);
        } catch (Throwable t) {
            Logger2.error(tag, NPStringFog.decode("") + t.getMessage());
        }
    }

}
