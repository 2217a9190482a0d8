package cn.jiguang.crypto;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.task.BaseTask;
import cn.jiguang.task.TaskExecutor;
import cn.jiguang.dispatch.AlarmHelper;
import cn.jiguang.log.InitManager;
import cn.jiguang.log2.Logger2;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.Setting;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds on/off switches. enabled, disabled and cachedFlag live in memory, while others live in
 * PreferenceStore. It also schedules a usage report. broadcastSwitch and applySwitch persist a
 * flag, then dispatch an InitManager action carrying that flag in a Bundle. The read methods
 * return fixed defaults when the store throws. reportDailyUsage sends at most one report per
 * five-day window, tracked by a stored timestamp.
 */
public class ReportSwitch {
    /**
     * Changed only by setFlags; stays true until that is called.
     */
    private static boolean enabled = true;
    /**
     * Lazily loaded copy of the cached switch preference. Null means it has not been read yet, and
     * setCachedFlag keeps it in step with the store.
     */
    private static Boolean cachedFlag;
    /**
     * volatile, so a value written by setFlags is visible to other threads such as the scheduled
     * report task.
     */
    private static volatile boolean disabled;

    /**
     * The work runs in a task that TaskExecutor starts after an 8000 ms delay, not on the calling
     * thread.
     */
    public static void reportDailyUsage(Context context) {
        String TAG = NPStringFog.decode("");
        Logger2.debug(TAG, NPStringFog.decode(""));

        BaseTask task = new BaseTask() {
            @Override
            public void execute() {
                String result = NPStringFog.decode("");
                String TAG = NPStringFog.decode("");
                String reason = NPStringFog.decode("");
                try {
                    long lastReport = PreferenceStore.getConfig(context, Setting.lastReportTime()).longValue();
                    long now = System.currentTimeMillis();
                    // 432000000 ms = 5 × 24 × 3600 × 1000. Because of Math.abs, a stored time in
                    // the future also suppresses the report while it is within the window. For
                    // example, last = 1000 and now = 432000999 give 431999999, which is below the
                    // threshold, so nothing is sent.
                    long threshold = 432000000L; // 5天
                    if (Math.abs(now - lastReport) < threshold) {
                        Logger2.debug(TAG, NPStringFog.decode(""));
                        return;
                    }

                    Logger2.debug(TAG, NPStringFog.decode(""));

                    JSONObject reportJson = new JSONObject();
                    JSONArray timeRange = new JSONArray();
                    // Both ends of the range come from the current time, so the range covers a
                    // single moment.
                    timeRange.put(System.currentTimeMillis());
                    timeRange.put(System.currentTimeMillis());

                    JSONObject stat = new JSONObject();
                    stat.put(NPStringFog.decode(""), timeRange);
                    stat.put(NPStringFog.decode(""), result);

                    JSONArray list = new JSONArray();
                    JSONObject item = new JSONObject();
                    // Stored as the string "0" when disabled and "1" otherwise.
                    item.put(NPStringFog.decode(""), "" + (ReportSwitch.isDisabled() ? 0 : 1));
                    item.put(NPStringFog.decode(""), result);
                    list.put(item);

                    stat.put(NPStringFog.decode(""), list);

                    JSONArray stats = new JSONArray();
                    stats.put(stat);

                    reportJson.put(NPStringFog.decode(""), 1);
                    reportJson.put(NPStringFog.decode(""), 1);
                    reportJson.put(NPStringFog.decode(""), stats);
                    reportJson.put(NPStringFog.decode(""), UUID.randomUUID().toString());

                    Logger2.debug(TAG, reason + reportJson);

                    // The timestamp is saved before the send call, so a failed send still starts a
                    // new five-day window.
                    PreferenceStore.putValues(context, Setting.lastReportTime().setDefaultValue(System.currentTimeMillis()));

                    cn.jiguang.aa.b_2.a(context, reportJson, NPStringFog.decode(""));
                } catch (Throwable e) {
                    Logger2.debug(TAG, NPStringFog.decode("") + e);
                }
            }
        };

        TaskExecutor.schedule(NPStringFog.decode(""), task, 8000L);
    }

    public static void broadcastSwitch(Context context, boolean on) {
        String message = NPStringFog.decode("") + on;
        Logger2.debug(NPStringFog.decode(""), message);
        // cachedFlag and its preference are updated before the action is dispatched, so
        // readCachedFlag already sees the new value.
        setCachedFlag(context, on);
        Bundle extras = new Bundle();
        extras.putBoolean(NPStringFog.decode(""), on);
        InitManager.dispatchAction(context, NPStringFog.decode(""), extras);
    }

    public static void onSwitchChanged(Context context, boolean on) {
    }

    public static void saveStateFlag(Context context, boolean on) {
        String message = NPStringFog.decode("") + on;
        Logger2.debug(NPStringFog.decode(""), message);
        PreferenceStore.putValues(context, Setting.primarySwitch().setDefaultValue(on));
    }

    public static void saveKeyFlag(Context context, boolean on) {
        String message = NPStringFog.decode("") + on;
        Logger2.debug(NPStringFog.decode(""), message);
        PreferenceStore.putValues(context, Setting.secondarySwitch().setDefaultValue(on));
    }

    public static void applySwitch(Context context, boolean on) {
        String message = NPStringFog.decode("") + on;
        Logger2.debug(NPStringFog.decode(""), message);
        saveStateFlag(context, on);
        // The pending alarm is cancelled before the action is dispatched.
        AlarmHelper.cancelAlarm(context);
        Bundle extras = new Bundle();
        extras.putBoolean(NPStringFog.decode(""), on);
        InitManager.dispatchAction(context, NPStringFog.decode(""), extras);
    }

    public static boolean isDisabledFlag() {
        return disabled;
    }

    /**
     * Returns the same field as isDisabledFlag.
     */
    public static boolean isDisabled() {
        return disabled;
    }

    public static boolean readStateFlag(Context context) {
        try {
            // Falls back to true if reading the preference throws.
            return PreferenceStore.getConfig(context, Setting.altSwitch()).booleanValue();
        } catch (Throwable e) {
            return true;
        }
    }

    public static boolean readCachedFlag(Context context) {
        try {
            // If the read throws or yields null, cachedFlag stays null, the method returns false,
            // and the next call reads the store again.
            if (cachedFlag == null) {
                cachedFlag = PreferenceStore.getConfig(context, Setting.cachedSwitch());
            }
            return cachedFlag.booleanValue();
        } catch (Throwable e) {
            return false;
        }
    }

    public static void setFlags(boolean primary, boolean secondary) {
        // The argument order matters: secondary goes to disabled and primary goes to enabled.
        disabled = secondary;
        enabled = primary;
    }

    public static boolean readPrimarySwitch(Context context) {
        try {
            return PreferenceStore.getConfig(context, Setting.primarySwitch()).booleanValue();
        } catch (Throwable e) {
            return true;
        }
    }

    public static boolean readSecondarySwitch(Context context) {
        try {
            return PreferenceStore.getConfig(context, Setting.secondarySwitch()).booleanValue();
        } catch (Throwable e) {
            return true;
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setCachedFlag(Context context, boolean state) {
        String message = NPStringFog.decode("") + state;
        Logger2.debug(NPStringFog.decode(""), message);
        // Memory is updated before the store, so readCachedFlag returns the new value even if the
        // write is slow.
        cachedFlag = state;
        PreferenceStore.putValues(context, Setting.cachedSwitch().setDefaultValue(state));
    }

    public static void saveAltFlag(Context context, boolean on) {
        String message = NPStringFog.decode("") + on;
        Logger2.debug(NPStringFog.decode(""), message);
        PreferenceStore.putValues(context, Setting.altSwitch().setDefaultValue(on));
    }

    // Puts the second of the first two servers in front when the cached switch says the backup goes first.
    public static void swapLeadingEntries(Context context, java.util.LinkedList<String> list) {
        // For example, [a, b, c] becomes [b, a, c]. Null lists, lists shorter than two, and a
        // false flag leave the list unchanged.
        if (list != null && list.size() > 1 && readCachedFlag(context)) {
            list.addFirst(list.remove(1));
        }
    }
}
