/*
 * Keeps one boolean setting in a private SharedPreferences file and mirrors it in a static cache.
 * isEnabled loads the value once, defaulting to false, and later calls return the cache. saveFlag
 * commits a new value and updates the cache, but only after checkAvailable confirms a non-null
 * context and ProcessChecker.isServiceProcess returning true. setCachedFlag changes only the
 * cache.
 */
package cn.jiguang.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.di.MessageFormatter;
import app.media.StringUtils;

import cn.jiguang.v.ProcessChecker;
import cn.jiguang.crypto.ContextProvider;
import cn.jiguang.event.CrashReporter;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

/**
 * Boolean flag backed by SharedPreferences, with an in-memory cache.
 */
public final class PreferenceFlag {
    /**
     * Null means not yet loaded; nothing resets it to null, so readFlag runs at most once per
     * process.
     */
    private static volatile Boolean cachedFlag = null;


    /**
     * Not persisted: the value lives only in this process, and a later saveFlag or restart
     * replaces it.
     */
    public static void setCachedFlag(boolean value) {
        cachedFlag = value;
        Logger2.info(NPStringFog.decode(""),
                NPStringFog.decode("") + value);
    }

    /**
     * Returns the cached flag value.
     * Initializes from SharedPreferences on first call.
     */
    public static boolean isEnabled(Context context) {
        // The volatile field is copied to a local so the fast path reads it once; the synchronized
        // re-check lets concurrent first calls load the value only once.
        Boolean cached = cachedFlag;
        if (cached != null) {
            return cached;
        }
        synchronized (PreferenceFlag.class) {
            if (cachedFlag == null) {
                // readFlag returns false on any failure, and that false is cached like a real
                // value.
                cachedFlag = readFlag(context);
            }
            return cachedFlag;
        }
    }

    private static boolean checkAvailable(Context context, String operation) {
        if (context == null) {
            return false;
        }
        if (!isPlatformReady(context)) {
            String errorMsg = MessageFormatter.format(
                    NPStringFog.decode(""),
                    operation, NPStringFog.decode(""));
            // Created only to capture the caller's stack trace for the log and the crash report;
            // it is never thrown.
            Throwable t = new Throwable();
            String fullMsg = StringUtils.builderOf(errorMsg, NPStringFog.decode(""))
                    .append(Log.getStackTraceString(t))
                    .toString();
            Logger2.error(NPStringFog.decode(""), fullMsg);
            CrashReporter.reportError(context,
                    NPStringFog.decode("") + operation, t);
            return false;
        }
        return true;
    }

    /**
     * Persists the flag value and updates the in-memory cache.
     */
    public static boolean saveFlag(Context context, boolean value) {
        String TAG = NPStringFog.decode("");
        Context appContext = getAppContext(context);
        if (!checkAvailable(appContext, NPStringFog.decode(""))) return false;

        try {
            SharedPreferences prefs = getPrefs(appContext);
            // commit writes synchronously and returns whether the write succeeded.
            boolean written = prefs.edit()
                    .putBoolean(NPStringFog.decode(""), value)
                    .commit();
            // The cache takes the new value even when commit returned false, so isEnabled can
            // differ from what is stored on disk.
            cachedFlag = value;
            String logMsg = NPStringFog.decode("") + value
                    + NPStringFog.decode("") + written;
            Logger2.info(TAG, logMsg);
            return written;
        } catch (Throwable t) {
            ErrorLogger.log(t, new StringBuilder(NPStringFog.decode("")), TAG);
        }
        return false;
    }

    /**
     * Reads the flag value directly from SharedPreferences.
     */
    private static boolean readFlag(Context context) {
        String TAG = NPStringFog.decode("");
        Context appContext = getAppContext(context);
        // Reading checks only for a null context, not the process check that saveFlag applies.
        if (appContext == null) {
            return false;
        }
        boolean result = false;
        try {
            SharedPreferences prefs = getPrefs(appContext);
            result = prefs.getBoolean(NPStringFog.decode(""), false);
        } catch (Throwable t) {
            ErrorLogger.log(t, new StringBuilder(NPStringFog.decode("")), TAG);
        }
        return result;
    }

    private static boolean isPlatformReady(Context context) {
        try {
            return ProcessChecker.isServiceProcess(context);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Resolves application context from the given context parameter.
     */
    private static Context getAppContext(Context context) {
        // A null argument falls back to ContextProvider; otherwise the application context is
        // used, or the given context if that is null.
        if (context == null) {
            return ContextProvider.getContext();
        }
        Context appCtx = context.getApplicationContext();
        return appCtx != null ? appCtx : context;
    }

    /**
     * Returns shared preferences for the target context.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(
                NPStringFog.decode(""),
                Context.MODE_PRIVATE);
    }

    private PreferenceFlag() {
    }
}
