package app.media;

import android.util.Log;

/** Level-checked logging. */
public abstract class Log2 {
    public static boolean isLoggable(int level, String tag) {
        return Log.isLoggable(tag, level);
    }

    public static void log(String tag, String message) {
        Log.v(tag, message);
    }
}
