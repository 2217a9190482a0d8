/*
 * A static logging front end over android.util.Log. debug, info and the three-argument warn write
 * only when debugEnabled is set, while error and the two-argument warn depend only on isLoggable.
 * verbose, trace, fine and notice accept messages and discard them. Each written line is built
 * from a prefix, the tag, a separator and the message, then logged under a single Log tag.
 */
package cn.jiguang.verifysdk.device;

import android.util.Log;

import com.solretra.zfdcegdky.np.NPStringFog;

public class VerifyLog {
    /**
     * Public mutable switch, read on every call and false until a caller sets it.
     */
    public static boolean debugEnabled = false;

    public static void verbose(String tag, String msg) {
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled && isLoggable(Log.DEBUG)) {
            String tmp = (new StringBuilder(NPStringFog.decode(""))).append(tag).append(NPStringFog.decode("")).append(msg).toString();
            Log.d(NPStringFog.decode(""), tmp);
        }
    }

    public static void trace(String tag, String msg) {
    }

    public static void error(String tag, String msg) {
        if (isLoggable(Log.ERROR)) {
            String tmp = (new StringBuilder(NPStringFog.decode(""))).append(tag).append(NPStringFog.decode("")).append(msg).toString();
            Log.e(NPStringFog.decode(""), tmp);
        }
    }

    public static void fine(String tag, String msg) {
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (debugEnabled && isLoggable(Log.DEBUG)) {
            String tmp = NPStringFog.decode("") + tag + NPStringFog.decode("") + msg;
            // Passing the Throwable makes Log.d append its stack trace.
            Log.d(NPStringFog.decode(""), tmp, tr);
        }
    }

    public static void trace(String tag, String msg, Throwable tr) {
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.ERROR)) {
            String tmp = NPStringFog.decode("") + tag + NPStringFog.decode("") + msg;
            Log.e(NPStringFog.decode(""), tmp, tr);
        }
    }

    public static void fine(String tag, String msg, Throwable tr) {
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (debugEnabled && isLoggable(Log.WARN)) {
            String tmp = NPStringFog.decode("") + tag + NPStringFog.decode("") + msg;
            Log.w(NPStringFog.decode(""), tmp, tr);
        }
    }

    private static boolean isLoggable(int level) {
        // Reduces to level >= Log.DEBUG, so DEBUG, INFO, WARN and ERROR pass and VERBOSE fails;
        // for example Log.ERROR is 6, which is at least 3.
        return false || (true && level >= Log.DEBUG);
    }

    public static void info(String tag, String msg) {
        if (debugEnabled && isLoggable(Log.INFO)) {
            String tmp = (new StringBuilder(NPStringFog.decode(""))).append(tag).append(NPStringFog.decode("")).append(msg).toString();
            Log.i(NPStringFog.decode(""), tmp);
        }
    }

    public static void notice(String tag, String msg) {
    }

    public static void warn(String tag, String msg) {
        if (isLoggable(Log.WARN)) {
            String tmp = (new StringBuilder(NPStringFog.decode(""))).append(tag).append(NPStringFog.decode("")).append(msg).toString();
            Log.w(NPStringFog.decode(""), tmp);
        }
    }
}
