/*
 * Reports a throwable's stack trace, together with the current process name and a caller tag, as
 * an event through EventReporter. Each distinct tag and trace hash is reported at most once per
 * process. A concurrent set handles the deduplication, and any failure while building the event is
 * logged verbosely and dropped.
 */
package cn.jiguang.event;

import android.content.Context;
import android.util.Log;

import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class CrashReporter {

    /**
     * Entries are never removed, so a repeat stays suppressed until the process restarts.
     */
    private static final Set<String> reportedKeys = Collections.newSetFromMap(new ConcurrentHashMap());

    public static void reportError(Context context, String tag, Throwable t) {
        String logTag = NPStringFog.decode("");
        String prefix = NPStringFog.decode("");
        if (context == null) {
            return;
        }
        try {

            Context appContext = context.getApplicationContext();
            if (appContext != null) context = appContext;

            // A null throwable is swapped for a new one, so the trace shows the caller's stack.
            String stackTrace = Log.getStackTraceString(t != null ? t : new Throwable());

            // Each tag and stack trace pair is reported only once
            String key = tag + NPStringFog.decode("") + stackTrace.hashCode();
            // add returns false when the key already exists, so checking and recording happen in
            // one atomic step.
            if (!reportedKeys.add(key)) {

                Logger2.debug(logTag, prefix + tag);
                return;
            }

            String processName = cn.jiguang.aw.AndroidUtils.getProcessName(context);

            JSONObject extras = new JSONObject();
            extras.put(NPStringFog.decode(""), processName);
            extras.put(NPStringFog.decode(""), tag);
            extras.put(NPStringFog.decode(""), stackTrace);

            EventReporter.report(context, NPStringFog.decode(""), extras);
        } catch (Throwable inner) {
            ErrorLogger.logVerbose(inner,
                    new StringBuilder(NPStringFog.decode("")),
                    logTag);
        }
    }
}
