/*
 * Gates calls into the native JNAction bridge behind a shared enabled flag and keeps the bridge's
 * token time in step with the settings. enable and disable either switch the bridge at once or
 * pass the choice to eu under key ep.g, depending on ev.c(). The two public boolean entries call a
 * JNAction method reflectively and log a success or failure code. On success they set the flag,
 * then either start the bridge with the app context or apply the stored key and time. applyToken
 * records the applied time in c, so checkTokenChange reapplies only when the settings time moves,
 * and both paths serialize on lock d.
 */
package cn.jiguang.commons.report;

import android.content.Context;

import cn.jiguang.commons.a.bj;
import cn.jiguang.commons.a.ep;
import cn.jiguang.commons.a.eu;
import cn.jiguang.commons.a.ev;
import cn.jiguang.internal.JNAction;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class JNActionManager {
    public static String a = "";
    /**
     * Enabled flag, checked before every call into JNAction here. The shown code sets it to true
     * in the two-argument boolean helper and never back to false.
     */
    private static final AtomicBoolean b = new AtomicBoolean(false);
    /**
     * Settings time last passed to JNAction.i. Long.MIN_VALUE means nothing has been applied yet.
     */
    private static final AtomicLong c = new AtomicLong(Long.MIN_VALUE);
    private static final Object d = new Object();
    private static volatile boolean e = false;
    private static volatile Method f = null;

    public static void disable() {
        setEnabled(false);
    }

    public static void enable() {
        setEnabled(true);
    }

    /**
     * Forwards an action only while enabled. Any error, including a missing native library, is
     * swallowed.
     */
    public static void a(String name, long time, int direction, String tag) {
        try {
            AtomicBoolean enabled = b;
            if (enabled.get()) {
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + direction + NPStringFog.decode("") + tag);
                JNAction.s(name, time, direction, tag);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * When ev.c() is false the bridge is switched now through a(boolean). Otherwise the choice is
     * only stored through eu. Code 3052 is logged on entry and 3063 on failure.
     */
    private static void setEnabled(boolean desiredEnabled) {
        String TAG = NPStringFog.decode("");
        Tracker reporter = Tracker.getInstance();
        try {
            reporter.logEmergency(3052);
            boolean isEnabled = ev.c();
            String action = desiredEnabled ? NPStringFog.decode("") : NPStringFog.decode("");
            Logger2.debug(TAG, NPStringFog.decode("") + action + NPStringFog.decode("") + (isEnabled ? NPStringFog.decode("") : NPStringFog.decode("")));
            if (!isEnabled) {
                Logger2.debug(TAG, NPStringFog.decode(""));
                a(desiredEnabled);
            } else {
                Logger2.debug(TAG, NPStringFog.decode(""));
                eu.a().a(ep.g, desiredEnabled);
            }
        } catch (Throwable t) {
            Tracker.getInstance().logEmergency(3063);
            cn.jiguang.a.LogHelpers.errorFailure(t, new StringBuilder(NPStringFog.decode("")), TAG);
        }
    }

    /**
     * Logs whichever code matches the outcome; for example, a(false, s, 3053, 3054) logs 3054.
     */
    private static void a(boolean success, String stage, int successCode, int failureCode) {
        Tracker reporter = Tracker.getInstance();
        int code = successCode;
        if (!success) {
            code = failureCode;
        }
        reporter.logEmergency(code);
        Logger2.debug(NPStringFog.decode(""), new StringBuilder().append(stage).append(NPStringFog.decode("")).append(success ? NPStringFog.decode("") : NPStringFog.decode("")).toString());
    }

    /**
     * Shared failure path: logs 3059 and returns the current flag, so a call that throws after an
     * earlier success still reports enabled.
     */
    private static boolean a(String stage, Throwable t) {
        Tracker.getInstance().logEmergency(3059);
        cn.jiguang.a.LogHelpers.errorFailure(t, new StringBuilder().append(stage).append(NPStringFog.decode("")), NPStringFog.decode(""));
        return b.get();
    }

    /**
     * Calls a one-String JNAction method, logging 3053 or 3054. On success it enables and then
     * starts or applies the token according to paramBoolean.
     */
    public static boolean a(String paramString, boolean paramBoolean) {
        String str = NPStringFog.decode("");
        String methodName = NPStringFog.decode("");
        try {
            boolean result = a(methodName, new Class[]{String.class}, new Object[]{paramString}, methodName);
            a(result, str, 3053, 3054);
            return a(result, paramBoolean);
        } catch (Throwable e) {
            return a(str, e);
        }
    }

    // Invokes a static JNAction method reflectively and reads its Boolean result.
    private static boolean a(String methodName, Class<?>[] paramTypes, Object[] args, String logContext) {
        String TAG = NPStringFog.decode("");
        try {
            Object result = JNAction.class.getMethod(methodName, paramTypes).invoke(null, args);
            // A null or non-Boolean result falls back to e(), which reads a static boolean field
            // of JNAction. A missing method or native library logs an error and returns false.
            return (result == null || !(result instanceof Boolean)) ? e() : (Boolean) result;
        } catch (NoSuchMethodException e) {
            Logger2.error(TAG, new StringBuilder().append(logContext).append(NPStringFog.decode("")).append(e.getMessage()).toString());
            return false;
        } catch (UnsatisfiedLinkError e) {
            Logger2.error(TAG, new StringBuilder().append(logContext).append(NPStringFog.decode("")).append(e.getMessage()).toString());
            return false;
        } catch (Throwable t) {
            cn.jiguang.a.LogHelpers.errorFailure(t, new StringBuilder().append(logContext).append(NPStringFog.decode("")), TAG);
            return false;
        }
    }

    /**
     * Same flow as the String variant, but it calls a no-argument method and logs 3057 or 3058.
     */
    public static boolean a(boolean paramBoolean) {
        String str = NPStringFog.decode("");
        String methodName = NPStringFog.decode("");
        try {
            boolean result = a(methodName, new Class[0], new Object[0], methodName);
            a(result, str, 3057, 3058);
            return a(result, paramBoolean);
        } catch (Throwable e) {
            return a(str, e);
        }
    }

    /**
     * A failed call does not clear the flag, so after any earlier success this still acts and
     * returns true. When start is true the bridge is started through f(); otherwise the token is
     * applied under the lock.
     */
    private static boolean a(boolean updated, boolean start) {
        if (updated) {
            b.set(true);
        }
        if (!b.get()) {
            return false;
        }
        if (start) {
            f();
        } else {
            applyTokenLocked();
        }
        return true;
    }

    public static void checkTokenChange() {
        Tracker reporter = Tracker.getInstance();
        AtomicBoolean enabled = b;
        if (!enabled.get()) {
            return;
        }
        long time = SettingsManager.getInstance().getTime();
        // This unlocked check skips the common unchanged case cheaply. Non-positive times are
        // never applied from this path.
        if (time <= 0 || time == c.get()) {
            return;
        }
        synchronized (d) {
            long time2 = SettingsManager.getInstance().getTime();
            // The check is repeated under d so two threads cannot both apply the same new time.
            if (!enabled.get() || time2 <= 0 || time2 == c.get()) {
                return;
            }
            long lastTime = c.get();
            // Records the previous state: 3110 when no time was ever applied, 3111 when the
            // previous time was non-positive, and 3112 otherwise. The outcome follows as 3113 or
            // 3114.
            reporter.logEmergency(lastTime == Long.MIN_VALUE ? 3110 : lastTime <= 0 ? 3111 : 3112);
            boolean updated = applyToken();
            int resultCode = 3113;
            if (!updated) {
                resultCode = 3114;
            }
            reporter.logEmergency(resultCode);
        }
    }

    /**
     * Returns the native version only while enabled, and an empty string otherwise or when the
     * call throws.
     */
    public static String d() {
        String version = "";
        try {
            if (b.get()) {
                version = JNAction.v();
            } else {
                return version;
            }
        } catch (Throwable t) {
        }
        return version;
    }

    private static boolean e() {
        String str = NPStringFog.decode("");
        try {
            return JNAction.class.getField(NPStringFog.decode("")).getBoolean(null);
        } catch (NoSuchFieldException e) {
            Logger2.debug(str, NPStringFog.decode(""));
            return false;
        } catch (Throwable t) {
            cn.jiguang.a.LogHelpers.errorFailure(t, new StringBuilder(NPStringFog.decode("")), str);
            return false;
        }
    }

    /**
     * Starts the bridge by reflectively calling a JNAction method taking (int, Object), passing 0
     * and the app context. Without a context it only logs a warning.
     */
    private static void f() {
        Context context = AppContext.getContext();
        String TAG = NPStringFog.decode("");
        if (context == null) {
            Logger2.warn(TAG, NPStringFog.decode(""));
            return;
        }
        try {
            String methodName = NPStringFog.decode("");
            Class<?>[] clsArr = {Integer.TYPE, Object.class};
            JNAction.class.getMethod(methodName, clsArr).invoke(null, 0, context);
            Logger2.debug(TAG, NPStringFog.decode(""));
        } catch (Throwable t) {
            cn.jiguang.a.LogHelpers.errorFailure(t, new StringBuilder(NPStringFog.decode("")), TAG);
        }
    }

    /**
     * Takes d so applies coming through a(boolean, boolean) cannot interleave with
     * checkTokenChange.
     */
    private static boolean applyTokenLocked() {
        boolean resultOk;
        synchronized (d) {
            resultOk = applyToken();
        }
        return resultOk;
    }

    /**
     * Callers hold d, either through applyTokenLocked or through checkTokenChange. The mode is 2
     * when bj.a().b() is true and 1 otherwise.
     */
    private static boolean applyToken() {
        int failureCode = 3062;
        String TAG = NPStringFog.decode("");
        Tracker reporter = Tracker.getInstance();
        try {
            SettingsManager.getInstance();
            String storedValue = SettingsManager.getStoredKey();
            int mode = bj.a().b() ? 2 : 1;
            if (!b.get()) {
                Logger2.debug(TAG, NPStringFog.decode(""));
                reporter.logEmergency(3061);
                return false;
            }
            long time;
            boolean hasInitialized;
            try {
                time = SettingsManager.getInstance().getTime();
                hasInitialized = PrefStore.getInstance().getBoolean(NPStringFog.decode(""), false);
            } catch (Throwable t) {
                reporter.logEmergency(3122);
                // Code 3122 marks a failure while reading the settings and 3123 a failure in the
                // native call. Both are followed by 3062.
                reporter.logEmergency(failureCode);
                Logger2.error(TAG, new StringBuilder(NPStringFog.decode("")).append(t.getMessage()).toString());
                return false;
            }
            // An unchanged time returns true without calling the bridge, so repeated applies do
            // nothing.
            if (time == c.get()) {
                Logger2.debug(TAG, NPStringFog.decode(""));
                return true;
            }
            // Logs 3103 for a positive time, 3102 for a non-positive time with the stored flag
            // true, and 3101 otherwise. Unlike checkTokenChange, this path does pass non-positive
            // times on.
            reporter.logEmergency(time > 0 ? 3103 : (hasInitialized ? 3102 : 3101));
            try {
                JNAction.i(storedValue, time, mode);
            } catch (Throwable t) {
                reporter.logEmergency(3123);
                reporter.logEmergency(failureCode);
                Logger2.error(TAG, new StringBuilder(NPStringFog.decode("")).append(t.getMessage()).toString());
                return false;
            }
            // c is set only after JNAction.i succeeds, so a failed apply is tried again on the
            // next check.
            c.set(time);
            reporter.logEmergency(3060);
            return true;
        } catch (Throwable t) {
            reporter.logEmergency(failureCode);
            cn.jiguang.a.LogHelpers.errorFailure(t, new StringBuilder(NPStringFog.decode("")), TAG);
            return false;
        }
    }
}
