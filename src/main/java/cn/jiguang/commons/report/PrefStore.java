package cn.jiguang.commons.report;

import android.content.Context;
import android.content.SharedPreferences;

import com.solretra.zfdcegdky.np.NPStringFog;

// The package's preference file.
final class PrefStore {
    private static final PrefStore INSTANCE = new PrefStore();

    static PrefStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(NPStringFog.decode(""), Context.MODE_PRIVATE);
    }

    String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    void put(String key, String value) {
        putString(key, value);
    }

    void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
