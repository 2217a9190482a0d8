package app.logging;

import android.util.Log;

/**
 * Tagged logger: callers test {@link #tag} with Log.isLoggable and log {@link #format}ted messages.
 * The last constructor argument is passed as 4 by every caller and is not read.
 */
public final class TaggedLogger {
    public final String tag;
    public final String prefix;

    public TaggedLogger(String tag, String prefix, int flags) {
        this.tag = tag;
        this.prefix = prefix;
    }

    public final String format(String message) {
        String p = this.prefix;
        return p == null ? message : p.concat(message);
    }

    public final void debug(String message) {
        if (Log.isLoggable(this.tag, 3)) {
            Log.d(this.tag, format(message));
        }
    }

    public final void logException(String tag, String message, Throwable error) {
        if (Log.isLoggable(this.tag, 6)) {
            Log.e(tag, format(message), error);
        }
    }
}
