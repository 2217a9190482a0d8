/*
 * Builds a Bundle describing a stored registration record and can wipe that record from the
 * device. a(Context) reads it first from a lazily created file cache. If the file cannot be parsed
 * or validated but still exists, it returns null. Only when no such file exists does it rebuild
 * the Bundle from preference settings. c(Context) deletes a set of files in one cache directory
 * and then resets the preference settings. The JSON path and the preference path both end in the
 * same six-key Bundle layout.
 */
package cn.jiguang.e;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.crypto.HostRegistry2;
import cn.jiguang.event.ReportDispatcher;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.SafeFileCache;
import cn.jiguang.store.SdkPrefs;
import cn.jiguang.store.Setting;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.File;

import org.json.JSONObject;

public final class LegacyRegistration {

    private LegacyRegistration() {
    }
    /**
     * Rebuilds the Bundle from preferences. The id, token and key are kept only if all three are
     * present; otherwise the type becomes 2 and id, key and token are encoded from empty strings
     * with time 0.
     */
    private static Bundle e(Context context) {
        long id = PreferenceStore.getConfig(context, Setting.longSettingCapN()).longValue();
        String token = PreferenceStore.getConfig(context, Setting.stringSettingCapO());
        String key = PreferenceStore.getConfig(context, Setting.stringSettingCapQ());
        // The key falls back to a second setting when the first one is empty, so either setting
        // can satisfy the completeness check below.
        if (TextUtils.isEmpty(key)) {
            key = PreferenceStore.getConfig(context, Setting.stringSettingCapR());
        }

        long time = PreferenceStore.getConfig(context, Setting.longSettingCapP()).longValue();

        String extra = null;
        // A failure to read the device id is swallowed, which leaves extra null rather than
        // aborting the whole Bundle.
        try {
            extra = cn.jiguang.aw.DeviceIdHolder.getDeviceId(context);
        } catch (Throwable ignored) {
        }

        // The stored values are only used when all of them are present.
        boolean complete = id > 0L && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(key);
        // For example, id 0 with a non-empty token and key still counts as incomplete, giving type
        // 2 and time 0.
        return a(complete ? 3 : 2, SdkPrefs.encodeValue(complete ? String.valueOf(id) : ""),
                SdkPrefs.encodeValue(complete ? key : ""), SdkPrefs.encodeValue(complete ? token : ""),
                complete ? time : 0L, SdkPrefs.encodeValue(extra));
    }


    /**
     * Parses a long and returns 0 for empty or unparsable input, e.g. "42" gives 42 and "abc"
     * gives 0.
     */
    private static long b(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0L : Long.parseLong(value);
        } catch (Throwable ignored) {
            return 0L;
        }
    }

    /**
     * Packs the six values into a new Bundle under fixed keys, used by both the preference path
     * and the JSON path.
     */
    private static Bundle a(int type, String encodedId, String encodedKey, String encodedToken, long time, String extra) {
        Bundle bundle = new Bundle();
        bundle.putInt(NPStringFog.decode(""), type);
        bundle.putString(NPStringFog.decode(""), encodedId);
        bundle.putString(NPStringFog.decode(""), encodedKey);
        bundle.putString(NPStringFog.decode(""), encodedToken);
        bundle.putLong(NPStringFog.decode(""), time);
        bundle.putString(NPStringFog.decode(""), extra);
        return bundle;
    }

    /**
     * File data wins over preferences. A file that exists but yields no valid Bundle blocks the
     * preference fallback, so callers get null instead of older preference values.
     */
    public static Bundle a(Context context) {
        Bundle bundle = d(context);
        if (bundle != null) {
            return bundle;
        } else if (h(context).exists()) {
            cn.jiguang.log2.Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
            return null;
        } else {
            return e(context);
        }
    }

    /**
     * Reports only whether the cache file exists, not whether its content is valid.
     */
    public static boolean b(Context context) {
        return h(context).exists();
    }

    /**
     * Parses the file bytes as JSON. A missing type field makes getInt throw, which is caught. The
     * decrypted id, key and token are used only for validation; the returned Bundle keeps the
     * still-encrypted strings. On any rejection it logs, reports an event carrying the byte count
     * and error text, and returns null.
     */
    private static Bundle a(Context context, byte[] data) {
        String prefix = NPStringFog.decode("");
        String error;
        try {
            JSONObject json = new JSONObject(new String(data, NPStringFog.decode("")));
            int type = json.getInt(NPStringFog.decode(""));
            String encodedId = json.optString(NPStringFog.decode(""), "");
            String encodedKey = json.optString(NPStringFog.decode(""), "");
            String encodedToken = json.optString(NPStringFog.decode(""), "");
            if (SdkPrefs.isValidRecord(type, b(a(encodedId)), a(encodedKey), a(encodedToken))) {
                return a(type, encodedId, encodedKey, encodedToken, json.optLong(NPStringFog.decode(""), 0L), json.optString(NPStringFog.decode(""), ""));
            }

            // A record that parses but fails validation is described by its type value alone.
            error = new StringBuilder(prefix).append(type).toString();
        } catch (Throwable e) {
            error = e.toString();
        }

        String message = new StringBuilder(NPStringFog.decode("")).append(error).toString();
        cn.jiguang.log2.Logger2.warn(NPStringFog.decode(""), message);
        long length = data.length;
        ReportDispatcher.reportEvent(context, NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), length, error);
        return null;
    }

    /**
     * Decrypts one stored field and maps both empty input and a null decryption result to "", so
     * later checks never see null.
     */
    private static String a(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        } else {
            String decrypted = HostRegistry2.decryptToString(value, cn.jiguang.log.InitManager.decodedText);
            return decrypted == null ? "" : decrypted;
        }
    }

    /**
     * Returns true when the file is gone afterwards, whether it was absent to begin with or
     * deleted now.
     */
    private static boolean a(File file) {
        return !file.exists() || file.delete();
    }

    /**
     * Removes the file copies first, then the preference copy. Each step catches its own errors,
     * so a failure in the first does not stop the second.
     */
    public static void c(Context context) {
        g(context);
        f(context);
    }

    /**
     * Returns null when the cache has no data or loading throws. After a throw, a(Context) goes on
     * to check whether the file exists.
     */
    private static Bundle d(Context context) {
        try {
            byte[] data = h(context).loadWithFallback();
            return data == null ? null : a(context, data);
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
            return null;
        }
    }

    /**
     * Resets the preference record only when an id or token is actually stored. All five settings
     * are passed to putValues in one call, each with a null default.
     */
    private static void f(Context context) {
        String tag = NPStringFog.decode("");
        try {
            long id = PreferenceStore.getConfig(context, Setting.longSettingCapN()).longValue();
            String token = PreferenceStore.getConfig(context, Setting.stringSettingCapO());
            if (id > 0L || !TextUtils.isEmpty(token)) {
                PreferenceStore.putValues(context,
                        Setting.longSettingCapN().setDefaultValue((Long) null), (Setting<String>) ((Setting) Setting.stringSettingCapO()).setDefaultValue((Object) null),
                        (Setting<String>) ((Setting) Setting.stringSettingCapQ()).setDefaultValue((Object) null), (Setting<String>) ((Setting) Setting.stringSettingCapR()).setDefaultValue((Object) null),
                        Setting.longSettingCapP().setDefaultValue((Long) null));

                cn.jiguang.log2.Logger2.debug(tag, NPStringFog.decode(""));
                return;
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }

    }

    /**
     * Deletes four fixed files inside one cache directory and then the directory itself.
     */
    private static void g(Context context) {
        String tag = NPStringFog.decode("");
        String prefix = NPStringFog.decode("");
        try {
            File dir = SafeFileCache.getFile(context, NPStringFog.decode(""));
            boolean deleted = a(new File(dir, NPStringFog.decode("")));
            a(new File(dir, NPStringFog.decode("")));
            a(new File(dir, NPStringFog.decode("")));
            a(new File(dir, NPStringFog.decode("")));
            // File.delete on a directory fails while it still holds other entries, so the
            // directory can remain after this call.
            dir.delete();
            // Only the first file's deletion result is logged; the others are ignored.
            cn.jiguang.log2.Logger2.debug(tag, new StringBuilder(prefix).append(deleted).toString());
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }

    }

    /**
     * Shared file cache, created once by h. It is volatile so the unsynchronized first check sees
     * a fully built instance.
     */
    private static volatile SafeFileCache a;

    /**
     * Lazy double-checked initialisation. Read failures reported by the cache are forwarded to the
     * event dispatcher.
     */
    private static SafeFileCache h(Context context) {
        // 已有实例时直接返回
        if (a != null) {
            return a;
        }

        synchronized (LegacyRegistration.class) {
            // 双重检查确保实例已创建
            if (a == null) {
                // 获取应用上下文
                Context appContext = context.getApplicationContext();
                // The application context is preferred, so the long-lived static cache and its
                // listener do not keep a shorter-lived context alive.
                if (appContext != null) {
                    context = appContext;
                }
                final Context finalContext = context; // 创建一个 final 变量，供内部类使用

                // 初始化 SafeFileCache 实例
                a = new SafeFileCache(
                        SafeFileCache.getFile(context, NPStringFog.decode("")),
                        NPStringFog.decode(""),
                        new SafeFileCache.FailureListener() {
                            @Override
                            public void report(String tag, String eventId, long args, String label) {
                                ReportDispatcher.reportEvent(finalContext, NPStringFog.decode(""), tag, eventId, args, label);
                            }
                        }
                );
            }
        }
        return a;
    }

}
