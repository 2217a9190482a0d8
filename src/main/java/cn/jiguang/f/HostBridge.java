/*
 * Sends requests from the SDK to the single dispatcher m_2.e, each identified by an integer
 * command code plus an optional method name, Bundle and varargs. Most getters pass a numeric
 * sub-code through command 14, sometimes with a sync flag, and return the result only when it has
 * the expected type; otherwise they log it and return a default or null. Setters pack values into
 * a Bundle and send it with command 10, 11, 12, 13, 15 or 16. Every top-level HostBridge method
 * catches Throwable itself, while b_3 and a_2 do not. b(Context) registers a listener and sends
 * one init bundle per process, guarded by f. The nested a_2 keeps a persisted flag that chooses
 * between the plain and the synced lookups.
 */
package cn.jiguang.f;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.crypto.ContextProvider;
import cn.jiguang.commons.j.c_2;
import cn.jiguang.commons.j.m_2;
import cn.jiguang.store.PreferenceFlag;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.Setting;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class HostBridge {
    /**
     * Of these public mutable strings, only c is read in this class, as the Bundle key used by
     * a(String). Whatever c holds at call time is the key.
     */
    public static String a = "";
    public static String b = "";
    public static String c = "";
    public static String d = "";
    public static String e = "";

    /**
     * Set by b(Context) once it has a non-empty app key, so the listener registration and the
     * command-10 init bundle run at most once per loaded class. The flag is checked and then set,
     * not compare-and-set.
     */
    private static AtomicBoolean f = new AtomicBoolean();

    /**
     * Thin front for m_2.e: it logs the command code and method name, then forwards every argument
     * unchanged. Nothing here catches exceptions, so each caller in HostBridge wraps these calls
     * in try/catch.
     */
    public static class b_3 {
        /**
         * Uses ContextProvider.getContext(), so it depends on that provider holding a usable
         * Context when called.
         */
        public static Object a(int cmd, String methodName, Bundle p, Object... params) {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + cmd + NPStringFog.decode("") + methodName);
            return m_2.e(ContextProvider.getContext(), cmd, methodName, p, params);
        }

        /**
         * Same as the overload above but with the caller's Context. b(Context)'s init and
         * a(Context) use it so that they do not rely on ContextProvider.
         */
        public static Object a(Context context, int cmd, String methodName, Bundle p, Object... params) {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + cmd + NPStringFog.decode("") + methodName);
            return m_2.e(context, cmd, methodName, p, params);
        }

        /**
         * Hands the listener straight to m_2. The private a(c_2) wraps it so that a failure is
         * logged instead of thrown.
         */
        public static void a(c_2 listener) {
            m_2.a(listener);
        }
    }

    /**
     * Command 17 with package name and flags. The result is cast directly, so a non-PackageInfo
     * answer throws ClassCastException, which the catch turns into null. A null answer is returned
     * as null.
     */
    public static PackageInfo a(String packageName, int flags) {
        try {
            return (PackageInfo) b_3.a(17, null, null, packageName, flags);
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
            return null;
        }
    }

    /**
     * Generic lookup: command 14 with the sub-code followed by the isSync flag, returning the raw
     * Object. The String getters check its type, and r(), c() and a_2's private helpers use this
     * form with isSync true.
     */
    public static Object a(int cmd, boolean isSync) {
        try {
            return b_3.a(14, null, null, cmd, isSync);
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
            return null;
        }
    }

    /**
     * Same as a(int, boolean) but sends only the sub-code, with no flag. Most getters below use
     * this form. It returns the raw result, or null after logging a failure.
     */
    public static Object b(int cmd) {
        try {
            return b_3.a(14, null, null, cmd);
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
            return null;
        }
    }


    /**
     * Asks for sub-code 2001 and returns it only if it is a String. Any other result, null
     * included, is logged with its toString and "" is returned. For example, if the dispatcher
     * answered with the Integer 5, the instanceof check fails, the warning ends in 5, and "" comes
     * back. The String getters below all follow this shape and differ only in sub-code, default
     * and logging text.
     */
    public static String a() {
        String defaultValue = "";
        String tag = NPStringFog.decode("");
        try {
            Object object = b(2001);
            if (object instanceof String) {
                return (String) object;
            } else {
                Logger2.warn(tag, NPStringFog.decode("") + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return defaultValue;
    }

    /**
     * Sub-code 1013 via the plain b(int) form. c() asks for the same sub-code with isSync true.
     */
    public static String b() {
        String defaultValue = "";
        String tag = NPStringFog.decode("");
        try {
            Object object = b(1013);
            if (object instanceof String) {
                return (String) object;
            } else {
                Logger2.warn(tag, NPStringFog.decode("") + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return defaultValue;
    }

    /**
     * Sub-code 2005. The caller's defaultValue is returned on a type mismatch or failure instead
     * of "".
     */
    public static String b(String defaultValue) {
        String tag = NPStringFog.decode("");
        try {
            Object object = b(2005);
            if (object instanceof String) {
                return (String) object;
            } else {
                Logger2.warn(tag, NPStringFog.decode("") + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return defaultValue;
    }

    /**
     * Same sub-code as b(), 1013, but sent with isSync true, so the dispatcher receives [1013,
     * true] instead of [1013].
     */
    public static String c() {
        String defaultValue = "";
        String tag = NPStringFog.decode("");
        try {
            Object object = a(1013, true);
            if (object instanceof String) {
                return (String) object;
            } else {
                Logger2.warn(tag, NPStringFog.decode("") + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return defaultValue;
    }

    /**
     * Sub-code 2004 with caller default. m() calls it with "".
     */
    public static String c(String defaultValue) {
        String tag = NPStringFog.decode("");
        try {
            Object object = b(2004);
            if (object instanceof String) {
                return (String) object;
            } else {
                Logger2.warn(tag, NPStringFog.decode("") + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return defaultValue;
    }

    /**
     * Sub-code 1020. The fallback is a decoded constant rather than the literal "" the other
     * getters use.
     */
    public static String d() {
        String defaultValue = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        try {
            Object object = b(1020);
            if (object instanceof String) {
                return (String) object;
            } else {
                Logger2.warn(tag, NPStringFog.decode("") + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return defaultValue;
    }

    /**
     * Sub-code 1032 with caller default. n() calls it with "".
     */
    public static String d(String defaultValue) {
        String tag = NPStringFog.decode("");
        try {
            Object object = b(1032);
            if (object instanceof String) {
                return (String) object;
            } else {
                Logger2.warn(tag, NPStringFog.decode("") + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return defaultValue;
    }

    /**
     * Sub-code 1608, falling back to "".
     */
    public static String e() {
        String defaultValue = "";
        String tag = NPStringFog.decode("");
        try {
            Object object = b(1608);
            if (object instanceof String) {
                return (String) object;
            } else {
                Logger2.warn(tag, NPStringFog.decode("") + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return defaultValue;
    }

    /**
     * Sub-code 1506 with caller default. x() calls it with "".
     */
    public static String e(String defaultValue) {
        String tag = NPStringFog.decode("");
        try {
            Object object = b(1506);
            if (object instanceof String) {
                return (String) object;
            } else {
                Logger2.warn(tag, NPStringFog.decode("") + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return defaultValue;
    }

    /**
     * Command 21 with the refresh flag as its only argument. A JSONObject result is logged in full
     * and returned. Anything else, including null or an exception, gives null. B() calls this with
     * refresh false.
     */
    public static JSONObject e(boolean refresh) {
        String tag = NPStringFog.decode("");
        String errorMsg = NPStringFog.decode("");
        try {
            Object object = b_3.a(21, null, null, refresh);
            if (object instanceof JSONObject) {
                Logger2.debug(tag, NPStringFog.decode("") + object);
                return (JSONObject) object;
            } else {
                Logger2.warn(tag, errorMsg + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return null;
    }

    /**
     * Command 27 with no arguments. If the answer is a JSONObject, its boolean field decides:
     * false or missing gives -1, regardless of defaultValue. True gives its int field, with -1 if
     * that field is absent. For example, a true flag with the value 3 returns 3, while a false
     * flag returns -1. defaultValue is returned only when the answer is not a JSONObject or the
     * call throws.
     */
    public static int e(int defaultValue) {
        String tag = NPStringFog.decode("");
        String errorMsg = NPStringFog.decode("");
        try {
            Object object = b_3.a(27, null, null);
            if (object instanceof JSONObject) {
                JSONObject json = (JSONObject) object;
                if (!json.optBoolean(NPStringFog.decode(""))) return -1;
                return json.optInt(NPStringFog.decode(""), -1);
            } else {
                Logger2.warn(tag, errorMsg + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return defaultValue;
    }

    /**
     * Command 26, forwarding the caller's Bundle and varargs untouched and returning the raw
     * result, or null after a logged failure.
     */
    public static Object a(Bundle passData, Object... params) {
        String tag = NPStringFog.decode("");
        try {
            return b_3.a(26, null, passData, params);
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return null;
    }

    /**
     * Sub-code 1022 on command 14, sent through b_3 directly with its own log tag. Only a
     * JSONArray is returned, and null or any other type gives null without a warning.
     */
    public static JSONArray D() {
        String tag = NPStringFog.decode("");
        try {
            Object packageObject = b_3.a(14, null, null, 1022);
            if (packageObject == null) {
                return null;
            }
            if (!(packageObject instanceof JSONArray)) {
                return null;
            }

            JSONArray json = (JSONArray) packageObject;

            return json;
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return null;
    }

    /**
     * Command 24 with the slot number. The result is cast without an instanceof check: null passes
     * through, is logged and returned, while another type throws ClassCastException and ends as
     * null.
     */
    public static JSONObject h(int slot) {
        String tag = NPStringFog.decode("");
        try {
            JSONObject object = (JSONObject) b_3.a(24, null, null, slot);
            Logger2.debug(tag, NPStringFog.decode("") + object);
            return object;
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return null;
    }

    /**
     * Reads a long field from the JSONObject that h(slot) returns. optLong yields 0 when the field
     * is missing or not numeric, so 0 covers both a missing value and a failed lookup.
     */
    public static long g(int simCardSlot) {
        long defaultValue = 0;
        JSONObject obj = h(simCardSlot);
        if (obj != null) {
            return obj.optLong(NPStringFog.decode(""));
        }
        return defaultValue;
    }

    /**
     * Same as a(false, slot), so no forced reload.
     */
    public static List<String> f(int simCardSlot) {
        return a(false, simCardSlot);
    }

    /**
     * Command 22 with the forceReload flag and the slot, in that order. The List cast is
     * unchecked, so its element types are not verified here. A List holding non-Strings only fails
     * when an element is read as a String. Any non-List result returns null without a warning.
     */
    public static List<String> a(boolean forceReload, int simCardSlot) {
        try {
            Object object = b_3.a(22, null, null, forceReload, simCardSlot);
            if (object == null) return null;
            if (object instanceof List) {
                return (List<String>) object;
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
        return null;
    }

    /**
     * Command 20 with no arguments. A List is returned under the same unchecked cast as above, and
     * any other result is logged and gives null.
     */
    public static List<String> A() {
        String tag = NPStringFog.decode("");
        try {
            Object object = b_3.a(20, null, null);
            if (object instanceof List) {
                return (List<String>) object;
            } else {
                Logger2.warn(tag, NPStringFog.decode("") + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return null;
    }

    public static JSONObject B() {
        return e(false);
    }

    /**
     * Sub-code 1029 through b(int). The answer is returned only when it is a JSONObject, otherwise
     * it is logged and null is returned.
     */
    public static JSONObject C() {
        String tag = NPStringFog.decode("");
        String errorMsg = NPStringFog.decode("");
        try {
            Object object = b(1029);
            if (object instanceof JSONObject) {
                return (JSONObject) object;
            } else {
                Logger2.warn(tag, errorMsg + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return null;
    }

    /**
     * Sub-code 1601, falling back to "".
     */
    public static String f() {
        String defaultValue = "";
        String tag = NPStringFog.decode("");
        try {
            Object object = b(1601);
            if (object instanceof String) {
                return (String) object;
            } else {
                Logger2.warn(tag, NPStringFog.decode("") + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return defaultValue;
    }

    /**
     * Sub-code 1504 with caller default.
     */
    public static String f(String defaultValue) {
        String tag = NPStringFog.decode("");
        try {
            Object object = b(1504);
            if (object instanceof String) {
                return (String) object;
            } else {
                Logger2.warn(tag, NPStringFog.decode("") + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return defaultValue;
    }

    public static long g(String key) {
        return 0;
    }

    /**
     * Sub-code 1017 with a decoded fallback. a_2.e() picks between this and the synced form of the
     * same sub-code.
     */
    public static String g() {
        String defaultValue = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        try {
            Object object = b(1017);
            if (object instanceof String) {
                return (String) object;
            } else {
                Logger2.warn(tag, NPStringFog.decode("") + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return defaultValue;
    }

    /**
     * Sub-code 1007, falling back to "".
     */
    public static String h() {
        String defaultValue = "";
        String tag = NPStringFog.decode("");
        try {
            Object object = b(1007);
            if (object instanceof String) {
                return (String) object;
            } else {
                Logger2.warn(tag, NPStringFog.decode("") + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return defaultValue;
    }

    public static void h(String key) {
    }

    /**
     * Sub-code 1015, falling back to "".
     */
    public static String i() {
        String defaultValue = "";
        String tag = NPStringFog.decode("");
        try {
            Object object = b(1015);
            if (object instanceof String) {
                return (String) object;
            } else {
                Logger2.warn(tag, NPStringFog.decode("") + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return defaultValue;
    }

    /**
     * Sub-code 1010, falling back to "".
     */
    public static String j() {
        String defaultValue = "";
        String tag = NPStringFog.decode("");
        try {
            Object object = b(1010);
            if (object instanceof String) {
                return (String) object;
            } else {
                Logger2.warn(tag, NPStringFog.decode("") + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return defaultValue;
    }

    /**
     * Sub-code 2500, accepted only as a Boolean and returned unboxed. Null or any other type gives
     * false.
     */
    public static boolean k() {
        boolean defaultValue = false;
        String tag = NPStringFog.decode("");
        try {
            Object object = b(2500);
            if (object instanceof Boolean) {
                return (Boolean) object;
            } else {
                Logger2.warn(tag, NPStringFog.decode("") + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return defaultValue;
    }

    /**
     * Sub-code 1001. a_2.d() uses this when its flag is set, and otherwise uses the synced form.
     */
    public static String l() {
        String defaultValue = "";
        String tag = NPStringFog.decode("");
        try {
            Object object = b(1001);
            if (object instanceof String) {
                return (String) object;
            } else {
                Logger2.warn(tag, NPStringFog.decode("") + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return defaultValue;
    }

    public static String m() {
        return c("");
    }

    public static String n() {
        return d("");
    }

    /**
     * Sub-code 1014, falling back to "".
     */
    public static String o() {
        String defaultValue = "";
        String tag = NPStringFog.decode("");
        try {
            Object object = b(1014);
            if (object instanceof String) {
                return (String) object;
            } else {
                Logger2.warn(tag, NPStringFog.decode("") + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return defaultValue;
    }

    /**
     * Sub-code 1026, falling back to "".
     */
    public static String p() {
        String defaultValue = "";
        String tag = NPStringFog.decode("");
        try {
            Object object = b(1026);
            if (object instanceof String) {
                return (String) object;
            } else {
                Logger2.warn(tag, NPStringFog.decode("") + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return defaultValue;
    }

    /**
     * Sub-code 1011 in the plain form. r() sends the same code with isSync true.
     */
    public static String q() {
        String defaultValue = "";
        String tag = NPStringFog.decode("");
        try {
            Object object = b(1011);
            if (object instanceof String) {
                return (String) object;
            } else {
                Logger2.warn(tag, NPStringFog.decode("") + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return defaultValue;
    }

    /**
     * Sub-code 1011 via a(1011, true), so the dispatcher receives the sync flag as a second
     * argument.
     */
    public static String r() {
        String defaultValue = "";
        String tag = NPStringFog.decode("");
        try {
            Object object = a(1011, true);
            if (object instanceof String) {
                return (String) object;
            } else {
                Logger2.warn(tag, NPStringFog.decode("") + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return defaultValue;
    }

    /**
     * Sub-code 1009, falling back to "".
     */
    public static String s() {
        String defaultValue = "";
        String tag = NPStringFog.decode("");
        try {
            Object object = b(1009);
            if (object instanceof String) {
                return (String) object;
            } else {
                Logger2.warn(tag, NPStringFog.decode("") + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return defaultValue;
    }

    /**
     * Sub-code 1002, falling back to "".
     */
    public static String t() {
        String defaultValue = "";
        String tag = NPStringFog.decode("");
        try {
            Object object = b(1002);
            if (object instanceof String) {
                return (String) object;
            } else {
                Logger2.warn(tag, NPStringFog.decode("") + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return defaultValue;
    }

    /**
     * Sub-code 1019, falling back to "".
     */
    public static String u() {
        String defaultValue = "";
        String tag = NPStringFog.decode("");
        try {
            Object object = b(1019);
            if (object instanceof String) {
                return (String) object;
            } else {
                Logger2.warn(tag, NPStringFog.decode("") + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return defaultValue;
    }

    /**
     * Sub-code 1900, falling back to "".
     */
    public static String v() {
        String defaultValue = "";
        String tag = NPStringFog.decode("");
        try {
            Object object = b(1900);
            if (object instanceof String) {
                return (String) object;
            } else {
                Logger2.warn(tag, NPStringFog.decode("") + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return defaultValue;
    }

    /**
     * Sub-code 1901, falling back to "".
     */
    public static String w() {
        String defaultValue = "";
        String tag = NPStringFog.decode("");
        try {
            Object object = b(1901);
            if (object instanceof String) {
                return (String) object;
            } else {
                Logger2.warn(tag, NPStringFog.decode("") + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return defaultValue;
    }

    public static String x() {
        return e("");
    }

    /**
     * Passes -1 to e(int), so every failure path of command 27 yields -1.
     */
    public static int y() {
        return e(-1);
    }

    /**
     * Command 19 with a single false argument. Only a Bundle is returned, and any other result is
     * logged and gives null.
     */
    public static Bundle z() {
        String tag = NPStringFog.decode("");
        String error = NPStringFog.decode("");
        try {
            Object object = b_3.a(19, null, null, false);
            if (object instanceof Bundle) {
                return (Bundle) object;
            } else {
                Logger2.warn(tag, error + object);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return null;
    }

    /**
     * Six-flag request with fullMode true and the other three flags false.
     */
    public static boolean b(int tag, boolean isGet) {
        return a(tag, isGet, true, false, false, false);
    }

    /**
     * Like b(int, boolean) but with isShortByte also true.
     */
    public static boolean c(int tag, boolean isGet) {
        return a(tag, isGet, true, true, false, false);
    }

    public static boolean d(int tag) {
        return b(tag, true);
    }

    public static boolean c(int tag) {
        return b(tag, true);
    }

    /**
     * Command 18 with tag followed by the five flags in this fixed order, which is how the
     * dispatcher receives them positionally. Only a Boolean answer is returned. A null answer, a
     * wrong type or an exception all give false, and an exception is logged with just its message.
     */
    @SuppressLint("DefaultLocale")
    public static boolean a(int tag, boolean isGet, boolean fullMode, boolean isShortByte, boolean usePrefs, boolean l) {
        String TAG = NPStringFog.decode("");
        String errorMsg = NPStringFog.decode("");
        String error = NPStringFog.decode("");
        try {
            Logger2.debug(TAG, String.format(NPStringFog.decode(""),
                    tag, isGet, fullMode, isShortByte, usePrefs, l));
            Object object = b_3.a(18, null, null, tag, isGet, fullMode, isShortByte, usePrefs, l);
            if (object instanceof Boolean) {
                Logger2.debug(TAG, error + object);
                return (boolean) object;
            }
            Logger2.warn(TAG, errorMsg + object);
        } catch (Throwable e) {
            Logger2.warn(TAG, String.format(NPStringFog.decode(""), tag, e.getMessage()));
        }
        return false;
    }

    /**
     * Sends one boolean under a decoded key with command 11. Several setters share command 11 and
     * differ only in the key and type of the value they put in the Bundle.
     */
    public static void a(boolean v) {
        String TAG = NPStringFog.decode("");
        try {
            Logger2.debug(TAG, NPStringFog.decode(""));
            Bundle bundle = new Bundle();
            bundle.putBoolean(NPStringFog.decode(""), v);
            b_3.a(11, null, bundle);
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), TAG);
        }
    }

    /**
     * The Bundle key is the public field c as it stands at call time, not a decoded constant.
     */
    public static void a(String value) {
        String TAG = NPStringFog.decode("");
        try {
            Logger2.debug(TAG, NPStringFog.decode(""));
            Bundle bundle = new Bundle();
            bundle.putString(c, value);
            b_3.a(11, null, bundle);
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), TAG);
        }
    }

    /**
     * Forwards the caller's Bundle unchanged with command 11.
     */
    public static void a(Bundle bundle) {
        String TAG = NPStringFog.decode("");
        try {
            Logger2.debug(TAG, NPStringFog.decode(""));
            b_3.a(11, null, bundle);
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), TAG);
        }
    }

    /**
     * Forwards the caller's Bundle unchanged with command 15.
     */
    public static void b(Bundle bundle) {
        String TAG = NPStringFog.decode("");
        try {
            Logger2.debug(TAG, NPStringFog.decode(""));
            b_3.a(15, null, bundle);
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), TAG);
        }
    }

    /**
     * Forwards the caller's Bundle unchanged with command 16.
     */
    public static void c(Bundle bundle) {
        String TAG = NPStringFog.decode("");
        try {
            Logger2.debug(TAG, NPStringFog.decode(""));
            b_3.a(16, null, bundle);
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), TAG);
        }
    }

    /**
     * Startup hook. An empty or null app key only logs a warning and leaves f unset, so a later
     * call can still try. Otherwise, f is set before any work, so the listener registration and
     * init run at most once. Both helpers catch their own errors, so f stays true even if either
     * of them fails.
     */
    public static void b(Context context) {
        String TAG = NPStringFog.decode("");
        try {
            Logger2.debug(TAG, NPStringFog.decode(""));
            String pkgId = cn.jiguang.control.AppConfig.getAppKey(context);
            if (!TextUtils.isEmpty(pkgId)) {
                if (!f.get()) {
                    f.set(true);

                    // The listener is registered before the init bundle is sent.
                    final c_2 bridgeListener = new cn.jiguang.f.BridgeListener();
                    a(bridgeListener);

                    // The second string is InitManager.versionInfo and the int is
                    // InitManager.sdkVersionCode, whatever the parameter names below suggest.
                    a(context, pkgId, cn.jiguang.log.InitManager.versionInfo, cn.jiguang.log.InitManager.sdkVersionCode);
                }
            } else {
                Logger2.warn(TAG, NPStringFog.decode("") + pkgId);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), TAG);
        }
    }

    /**
     * Wraps listener registration so that a failure is logged rather than thrown out of
     * b(Context).
     */
    private static void a(c_2 listener) {
        try {
            b_3.a(listener);
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
    }

    /**
     * Packs the three values under decoded keys and sends command 10 through the Context passed to
     * b(Context), not through ContextProvider.
     */
    private static void a(Context context, String pkgId, String appkey, int add) {
        String TAG = NPStringFog.decode("");
        try {
            Logger2.debug(TAG, NPStringFog.decode(""));
            Bundle bundle = new Bundle();
            bundle.putString(NPStringFog.decode(""), pkgId);
            bundle.putString(NPStringFog.decode(""), appkey);
            bundle.putInt(NPStringFog.decode(""), add);
            b_3.a(context, 10, null, bundle);
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), TAG);
        }
    }

    /**
     * Command 11 with one boolean under a decoded key.
     */
    public static void b(boolean v) {
        String TAG = NPStringFog.decode("");
        try {
            Logger2.debug(TAG, NPStringFog.decode(""));
            Bundle bundle = new Bundle();
            bundle.putBoolean(NPStringFog.decode(""), v);
            b_3.a(11, null, bundle);
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), TAG);
        }
    }

    /**
     * Like b(boolean), but it also logs the value being sent.
     */
    public static void c(boolean v) {
        String TAG = NPStringFog.decode("");
        String debugInfo = NPStringFog.decode("");
        try {
            Logger2.debug(TAG, debugInfo + v);
            Bundle bundle = new Bundle();
            bundle.putBoolean(NPStringFog.decode(""), v);
            b_3.a(11, null, bundle);
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), TAG);
        }
    }

    /**
     * A true value is replaced with false when PreferenceFlag.isEnabled reports true for the
     * provider's Context. False is sent as is. For example, with the preference enabled, d(true)
     * sends false.
     */
    public static void d(boolean v) {
        String TAG = NPStringFog.decode("");
        try {
            if (v) {
                Context context = ContextProvider.getContext();
                if (PreferenceFlag.isEnabled(context)) {
                    v = false;
                    Logger2.debug(TAG, NPStringFog.decode(""));
                }
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean(NPStringFog.decode(""), v);
            b_3.a(11, null, bundle);
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), TAG);
        }
    }

    /**
     * Command 23 with no method name and no Bundle, on the caller's Context.
     */
    public static void a(Context context) {
        try {
            b_3.a(context, 23, null, null);
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
    }

    /**
     * Command 25, where the ip string goes in the method-name slot of the dispatcher call,
     * followed by the Bundle.
     */
    public static void a(String ip, Bundle data) {

        try {
            b_3.a(25, ip, data);
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
    }

    /**
     * Command 13 with one long under a decoded key.
     */
    public static void a(long duration) {
        String TAG = NPStringFog.decode("");
        try {
            Logger2.debug(TAG, NPStringFog.decode(""));
            Bundle bundle = new Bundle();
            bundle.putLong(NPStringFog.decode(""), duration);
            b_3.a(13, null, bundle);
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), TAG);
        }
    }

    /**
     * Command 12 with the duration and the two strings. gcmSenderId is put before longPollingIP,
     * but each has its own key, so their order does not matter in the Bundle.
     */
    public static void a(long duration, String longPollingIP, String gcmSenderId) {
        String TAG = NPStringFog.decode("");
        try {
            Logger2.debug(TAG, NPStringFog.decode(""));
            Bundle bundle = new Bundle();
            bundle.putLong(NPStringFog.decode(""), duration);
            bundle.putString(NPStringFog.decode(""), gcmSenderId);
            bundle.putString(NPStringFog.decode(""), longPollingIP);
            b_3.a(12, null, bundle);
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), TAG);
        }
    }

    /**
     * Command 11 with one int under a decoded key. Unlike the other setters, a failure is caught
     * without logging.
     */
    public static void a(int sdk) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt(NPStringFog.decode(""), sdk);
            b_3.a(11, null, bundle);
        } catch (Throwable e) {
        }
    }

    /**
     * Per-process singleton holding a persisted boolean. While the flag is false, c(), d() and e()
     * use the synced lookups (isSync true) for sub-codes 2001, 1001 and 1017. Once a() sets it,
     * they switch to HostBridge's plain getters for the same codes.
     */
    public static class a_2 {

        /**
         * Volatile so that a thread reading a non-null reference in the double-checked a(Context)
         * also sees the fully built instance.
         */
        private static volatile a_2 b;

        /**
         * Loaded from PreferenceStore in the constructor and only ever changed to true by a().
         * Nothing here resets it to false.
         */
        private boolean a = false;

        /**
         * The Context given to the first a(Context) call. Later callers' contexts are ignored
         * because the instance is reused.
         */
        private Context c;

        /**
         * Double-checked lazy creation: the unsynchronized read avoids locking once b is set, and
         * the second check inside the lock stops two racing threads from both constructing.
         */
        public static a_2 a(Context context) {
            if (b == null) {
                synchronized (a_2.class) {
                    if (b == null) {
                        b = new a_2(context);
                    }
                }
            }
            return b;
        }

        /**
         * Reads the flag through the Setting built by b(Context), whose default is false, so a
         * fresh install starts on the synced lookups.
         */
        private a_2(Context context) {
            this.c = context;
            a = PreferenceStore.getConfig(context, b(context)).booleanValue();
            String tag = NPStringFog.decode("");
            Logger2.debug(tag, NPStringFog.decode("") + a);
            return;
        }

        /**
         * The key is a decoded prefix plus the result of isServiceProcess, so processes that get
         * different results keep separate flags, each defaulting to false.
         */
        private static Setting<Boolean> b(Context context) {
            String key = NPStringFog.decode("") + cn.jiguang.v.ProcessChecker.isServiceProcess(context);
            return new Setting<>(key, NPStringFog.decode(""), false);
        }

        /**
         * Returns early if the flag is already set. Otherwise it writes the Setting with its
         * default changed to true through putValues, then sets the in-memory flag. Later instances
         * in a process of the same kind read the stored value on construction.
         */
        public void a() {
            String tag = NPStringFog.decode("");
            Logger2.debug(tag, NPStringFog.decode("") + a);
            if (a) {
                return;
            }
            Context context = this.c;
            PreferenceStore.putValues(context, new Setting[]{b(context).setDefaultValue(true)});
            a = true;
        }

        public boolean b() {
            return a;
        }

        /**
         * Sub-code 2001 sent with isSync true through HostBridge.a(int, boolean), returning a
         * String or "".
         */
        private static String f() {
            String defaultValue = "";
            String tag = NPStringFog.decode("");
            try {
                Logger2.debug(tag, NPStringFog.decode(""));
                Object object = HostBridge.a(2001, true);
                if (object instanceof String) {
                    return (String) object;
                } else {
                    Logger2.warn(tag, NPStringFog.decode("") + object);
                }
            } catch (Throwable e) {
                cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
            }
            return defaultValue;
        }

        /**
         * Sub-code 1001 with isSync true, returning a String or "".
         */
        private static String g() {
            String defaultValue = "";
            String tag = NPStringFog.decode("");
            try {
                Logger2.debug(tag, NPStringFog.decode(""));
                Object object = HostBridge.a(1001, true);
                if (object instanceof String) {
                    return (String) object;
                } else {
                    Logger2.warn(tag, NPStringFog.decode("") + object);
                }
            } catch (Throwable e) {
                cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
            }
            return defaultValue;
        }

        /**
         * Sub-code 1017 with isSync true. It falls back to a decoded constant, like
         * HostBridge.g().
         */
        private static String h() {
            String defaultValue = NPStringFog.decode("");
            String tag = NPStringFog.decode("");
            try {
                Logger2.debug(tag, NPStringFog.decode(""));
                Object object = HostBridge.a(1017, true);
                if (object instanceof String) {
                    return (String) object;
                } else {
                    Logger2.warn(tag, NPStringFog.decode("") + object);
                }
            } catch (Throwable e) {
                cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), tag);
            }
            return defaultValue;
        }

        /**
         * Chooses by the flag: when set, HostBridge.a() sends [2001]. Otherwise f() sends [2001,
         * true] after logging the flag.
         */
        public String c() {
            if (a) {
                return HostBridge.a();
            }
            String tag = NPStringFog.decode("");
            Logger2.debug(tag, NPStringFog.decode("") + a);
            return f();
        }

        /**
         * Same choice for sub-code 1001: when set, HostBridge.l() is used, otherwise the synced
         * g() is used.
         */
        public String d() {
            if (a) {
                return HostBridge.l();
            }
            return g();
        }

        /**
         * Same choice for sub-code 1017: when set, HostBridge.g() is used, otherwise the synced
         * h() is used after logging the flag.
         */
        public String e() {
            if (a) {
                return HostBridge.g();
            }
            String tag = NPStringFog.decode("");
            Logger2.debug(tag, NPStringFog.decode("") + a);
            return h();
        }
    }
}
