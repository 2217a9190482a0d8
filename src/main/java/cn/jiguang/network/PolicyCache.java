/*
 * Holds a process-wide level from 0 to 3 and records integer values keyed by operator code and
 * device information. saveValue puts each value in an in-memory map. When the operator code
 * matches one specific value and device model info is present, it also persists the value under a
 * setting keyed by that info. clampLevel lets a level of 1 or 2 override the value passed in.
 */
package cn.jiguang.network;

import app.media.StringUtils;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.crypto.AppEnvironment;
import cn.jiguang.crypto.NetworkUtils;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.Setting;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.HashMap;
import java.util.Map;

public class PolicyCache {

    /**
     * Static, so every caller shares it; it stays 0 until setLevel receives a value in range.
     */
    private static int level;
    private final Map<String, Integer> values;

    private PolicyCache() {
        values = new HashMap();
    }

    public static final class Holder {
        private static final PolicyCache instance = new PolicyCache();

        public static PolicyCache getInstance() {
            return instance;
        }
    }

    public static PolicyCache getInstance() {
        return Holder.getInstance();
    }

    public static void setLevel(int value) {
        // Out-of-range input such as -1 or 4 is ignored and the previous level is kept.
        if (value > 3 || value < 0) {
            return;
        }
        level = value;
    }

    public void saveValue(Context context, int value) {
        String mcc = NetworkUtils.getOperatorCode(context);
        // Device model info is fetched only when the operator code equals this one value; for any
        // other code fCC stays empty and nothing is persisted.
        boolean matched = NPStringFog.decode("").equals(mcc);
        String fCC = "";
        if (matched) {
            fCC = AppEnvironment.getInstance().getDeviceModelInfo(context, false);
        }
        boolean valid = !TextUtils.isEmpty(fCC);
        // A matched operator without device info stores nothing, neither in the map nor in
        // preferences.
        if (matched && !valid) {
            return;
        }
        String key = StringUtils.concat(mcc, fCC);
        values.put(key, Integer.valueOf(value));
        if (valid) {
            PreferenceStore.putValues(context, new Setting[]{
                Setting.integerSettingFor(fCC).setDefaultValue(value)
            });
        }
    }

    public int clampLevel(int value) {
        int current = level;
        // A current level of 1 or 2 always wins. Otherwise a value of 1 or 2 is returned as given,
        // and anything else yields the current level. Examples: level 2 with value 1 gives 2;
        // level 0 with value 1 gives 1; level 3 with value 0 gives 3.
        return (current != 2 && current != 1) ? (value == 1 ? 1 : (value == 2 ? 2 : current)) : current;
    }
}
