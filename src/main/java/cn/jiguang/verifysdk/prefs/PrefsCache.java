/*
 * Keeps a few SDK values in one private SharedPreferences file held in a static field: two lists
 * of disabled rule names, each stored as one joined string, and one value saved with the time it
 * was written. init must run first, because until then writers return silently and readers return
 * the caller's default.
 */
package cn.jiguang.verifysdk.prefs;

import app.media.StringUtils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solretra.zfdcegdky.np.NPStringFog;

public class PrefsCache {
    
    /**
     * Set once by init; the first context passed wins, and later init calls leave it unchanged.
     */
    private static SharedPreferences prefs;
    
    /**
     * 初始化 SharedPreferences
     */
    public static void init(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(NPStringFog.decode(""), Context.MODE_PRIVATE);
        }
    }
    
    /**
     * 读取单个 String
     */
    private static String getStringValue(String key, String defaultValue) {
        // The default comes back both before init and when the key is absent.
        if (prefs == null) return defaultValue;
        return prefs.getString(key, defaultValue);
    }
    
    /**
     * 追加值（通过分隔符）
     */
    public static void addDisabledSimRule(String ruleName) {
        // Read-modify-write: the stored string is read, joined with the new name and written back.
        // apply updates memory at once and disk later. Duplicate names are not checked, so adding
        // a rule twice stores it twice.
        if (prefs == null) return;
        
        String key = NPStringFog.decode("");
        String existing = getStringValue(key, "");
        // 拼接新值
        String result = StringUtils.joinWith(existing, NPStringFog.decode(""), ruleName);
        
        // 一次性写入
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, result);
        editor.apply(); // 异步写入
    }
    
    public static void addDisabledOperatorRule(String ruleName) {
        // Same append as addDisabledSimRule, but for the operator rule list under its own key.
        if (prefs == null) return;
        
        String key = NPStringFog.decode("");
        String existing = getStringValue(key, "");
        // 拼接新值
        String result = StringUtils.joinWith(existing, NPStringFog.decode(""), ruleName);
        
        // 一次性写入
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, result);
        editor.apply(); // 异步写入
    }
    
    
    /**
     * 读取字符串数组
     */
    public static String[] getDisabledSimRules(String[] defaults) {
        // Returns defaults before init or when nothing is stored; otherwise the stored string
        // split on the separator.
        if (prefs != null) {
            String joined = prefs.getString(NPStringFog.decode(""), null);
            if (joined != null) {
                String[] result = joined.split(NPStringFog.decode(""));
                if (result.length > 0) {
                    return result;
                }
            }
        }
        return defaults;
    }
    
    /**
     * 保存带时间戳的数据
     */
    public static void saveWithTime(String value) {
        if (prefs == null) return;
        
        // The value and the current epoch milliseconds go into one editor, so they are applied
        // together.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(NPStringFog.decode(""), value);
        editor.putLong(NPStringFog.decode(""), System.currentTimeMillis());
        editor.apply();
    }
    
    /**
     * 清除所有数据
     */
    public static void clearAll(Context context) {
        // init runs first, so clearing works even if nothing else has set up the store.
        init(context);
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
    }
    
    
    
    /**
     * 读取字符串数组
     */
    public static String[] getDisabledOperatorRules(String[] defaults) {
        if (prefs != null) {
            String joined = prefs.getString(NPStringFog.decode(""), null);
            if (joined != null) {
                String[] result = joined.split(NPStringFog.decode(""));
                if (result.length > 0) {
                    return result;
                }
            }
        }
        return defaults;
    }
    
    
    public static void clearEntries(){
        if (prefs == null) return;
        // SharedPreferences applies clear() before the puts of the same editor, whatever the call
        // order, so the file ends up holding only these two entries, both set to an empty string.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(NPStringFog.decode(""), "");
        editor.putString(NPStringFog.decode(""), "");
        editor.clear();
        editor.apply();
    }
    
    public static long getLong(long defaultValue) {
        // Reads the long under its fixed key, giving the default before init or when the key is
        // absent.
        if (prefs == null) return defaultValue;
        return prefs.getLong(NPStringFog.decode(""), defaultValue);
    }
    
    public static String getString(String defaultValue) {
        // Reads the string under its fixed key, giving the default before init or when the key is
        // absent.
        if (prefs == null) return defaultValue;
        return prefs.getString(NPStringFog.decode(""), defaultValue);
    }
}
