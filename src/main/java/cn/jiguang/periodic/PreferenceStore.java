package cn.jiguang.periodic;

import android.content.Context;

import cn.jiguang.store.Setting;

import com.solretra.zfdcegdky.np.NPStringFog;

// The small values that the periodic report tasks keep between runs (ids, flags, counts, last run times), in the
// SDK's settings under hidden names.
public final class PreferenceStore {

    private static final long DAY = 86400000L;

    private PreferenceStore() {
    }

    private static Setting<String> text(String name) {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode("") + name, "");
    }

    private static Setting<Long> time(String name) {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode("") + name, 0L);
    }

    private static Setting<Integer> count(String name) {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode("") + name, 0);
    }

    private static Setting<Boolean> flag(String name) {
        return new Setting<>(NPStringFog.decode(""), NPStringFog.decode("") + name, false);
    }

    private static <T> T get(Context context, Setting<T> setting) {
        return cn.jiguang.store.PreferenceStore.getConfig(context, setting);
    }

    private static <T> void put(Context context, Setting<T> setting, T value) {
        cn.jiguang.store.PreferenceStore.putValues(context, new Setting[]{setting.setDefaultValue(value)});
    }

    public static String getCachedId(Context context) {
        return get(context, text(NPStringFog.decode("")));
    }

    public static void saveId(Context context, String id) {
        put(context, text(NPStringFog.decode("")), id);
    }

    public static boolean isFirstLaunch(Context context) {
        return !get(context, flag(NPStringFog.decode("")));
    }

    public static long getLastRecordTime(Context context, String name) {
        return get(context, time(name));
    }

    public static void recordTime(Context context, String name) {
        put(context, time(name), System.currentTimeMillis());
    }

    public static void removeRecord(Context context, String name) {
        put(context, time(name), 0L);
    }

    // Whether the task's last run is a day old or more (or it never ran).
    public static boolean isExpired(Context context, String name) {
        return System.currentTimeMillis() - getLastRecordTime(context, name) >= DAY;
    }

    public static void setEnabledFlag(Context context, boolean enabled) {
        put(context, flag(NPStringFog.decode("")), enabled);
    }

    public static boolean isReported(Context context) {
        return get(context, flag(NPStringFog.decode("")));
    }

    public static boolean isNotified(Context context) {
        return get(context, flag(NPStringFog.decode("")));
    }

    public static void markDone(Context context) {
        put(context, flag(NPStringFog.decode("")), true);
    }

    public static void saveCount(Context context, String key, int value) {
        put(context, count(key), value);
    }

    public static int getStoredCount(Context context, String key) {
        return get(context, count(key));
    }

    public static void putValue(Context context, String key, String value) {
        put(context, text(key), value);
    }

    public static String getStoredValue(Context context, String key) {
        return get(context, text(key));
    }

    public static String getLastKey(Context context) {
        return get(context, text(NPStringFog.decode("")));
    }

    public static void saveName(Context context, String name) {
        put(context, text(NPStringFog.decode("")), name);
    }
}
