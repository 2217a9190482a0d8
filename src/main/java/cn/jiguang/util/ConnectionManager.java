/*
 * Stores and reads strings in a private SharedPreferences file, encrypted through IReportCallback
 * with fixed SECRET_KEY and SECRET_IV values. Each entry key is KEY_PREFIX, the type, a fixed
 * string and the int key joined together. setValue can report each stage of a save to
 * StatusReporter, tagged with the version from CacheManager. The prefs handle is cached in a
 * static field the first time either method runs.
 */
package cn.jiguang.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solretra.zfdcegdky.np.NPStringFog;

import cn.jiguang.cache3.CacheManager;
import cn.jiguang.r.ResultCode;
import cn.jiguang.crypto.ByteStringDecoder;
import cn.jiguang.report.StatusReporter;
import cn.jiguang.logging.Logger2;

public class ConnectionManager {
	
	 public static final String PREFS_NAME = ByteStringDecoder.decode(new byte[] {});
	 public static final String KEY_PREFIX = ByteStringDecoder.decode(new byte[] {});
	 public static final String SECRET_KEY = ByteStringDecoder.decode(new byte[] {});
	 public static final String SECRET_IV = ByteStringDecoder.decode(new byte[] {});
	 public static final String EXTRA_KEY = ByteStringDecoder.decode(new byte[] {});

    /**
     * Opened with the first Context passed in and reused after that.
     */
    private static SharedPreferences prefs;

    public static String getValue(Context context, int key, String type) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        // A missing entry reads as the empty string and is returned without decryption.
        String encryptValue = prefs.getString(KEY_PREFIX + type + NPStringFog.decode("") + key, "");
        String tag = NPStringFog.decode("");
        Logger2.d(tag, new StringBuilder(NPStringFog.decode("")).append(encryptValue).toString());
        String value = encryptValue;
        if (!"".equals(encryptValue)) {
            try {
                byte[] bytes = IReportCallback.decryptBytes(encryptValue, SECRET_KEY, SECRET_IV);
                value = new String(bytes);
            } catch (Exception e) {
                // If decryption fails, the stored text itself is returned, so a value saved
                // through setValue's plain-text fallback still reads back.
                Logger2.d(tag, NPStringFog.decode(""));
            }
        }
        Logger2.d(tag, new StringBuilder(NPStringFog.decode("")).append(value).toString());
        return value;
    }

    /**
     * With report set, the sequence is CONFIG_SAVE 0 before writing, CONFIG_SAVE 2 with the
     * message if encryption fails, then CONFIG_SAVE 1 and CONFIG_DONE 1 after the commit, even
     * after a failure.
     */
    public static void setValue(Context context, int key, String type, String value, boolean report) {
    	String tag = NPStringFog.decode("");
    	String fat = NPStringFog.decode("");
    	String fmt = NPStringFog.decode("");
        // The version is only looked up when reporting; otherwise it is -1.
        int generate = report ? CacheManager.getInstance().getVersion(context, key) : -1;
        if (report) {
            StatusReporter.getInstance().report(context, key, generate, ResultCode.CONFIG_SAVE, 0, null);
        }
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        String encryptValue = null;
        try {
            Logger2.d(tag, new StringBuilder(fmt).append(value).toString());
            encryptValue = IReportCallback.encryptToBase64(value.getBytes(), SECRET_KEY, SECRET_IV);
            Logger2.d(tag, new StringBuilder(fat).append(encryptValue).toString());
        } catch (Throwable e) {
            Logger2.e(tag, NPStringFog.decode("")+ e.getMessage());
            // falls back to the plain value only when encryption did not finish
            if (encryptValue == null) {
                encryptValue = value;
            }
            if (report) {
                StatusReporter.getInstance().report(context, key, generate, ResultCode.CONFIG_SAVE, 2,
                        e.getMessage());
            }
        }
        SharedPreferences.Editor editor = prefs.edit();
        // commit() writes synchronously, and its result is ignored.
        editor.putString(KEY_PREFIX + type + NPStringFog.decode("") + key, encryptValue).commit();
        if (report) {
            StatusReporter.getInstance().report(context, key, generate, ResultCode.CONFIG_SAVE, 1, null);
            StatusReporter.getInstance().report(context, key, generate, ResultCode.CONFIG_DONE, 1, null);
        }
    }

}
