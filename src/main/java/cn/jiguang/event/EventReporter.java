/*
 * Queues an event for background delivery. It checks the arguments and switches to the application
 * context; then, on TaskExecutor, it wraps the event name and extras into one JSON payload and
 * passes it to cn.jiguang.aa.b_2.a. It returns silently on a null context or an empty event name,
 * and errors on either thread are logged, never thrown.
 */
package cn.jiguang.event;

import android.content.Context;

import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log2.Logger2;
import cn.jiguang.task.TaskExecutor;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

public final class EventReporter {


    public static void report(final Context context, final String eventName, final JSONObject extras) {
        try {
            if (context == null || eventName == null || eventName.length() == 0) {
                return;
            }

            Context applicationContext = context.getApplicationContext();
            // The runnable captures the application context when there is one, rather than the
            // context the caller passed.
            final Context appContext = applicationContext != null ? applicationContext : context;

            TaskExecutor.execute(NPStringFog.decode(""), new Runnable() {
                @Override
                public void run() {
                    final String tag = NPStringFog.decode("");
                    final String prefix = NPStringFog.decode("");

                    try {
                        JSONObject payload = new JSONObject();
                        payload.put(NPStringFog.decode(""), eventName);

                        // A null extras becomes an empty object, so the payload always carries
                        // this key.
                        payload.put(NPStringFog.decode(""), extras == null ? new JSONObject() : extras);

                        Logger2.debug(tag, prefix + payload);

                        cn.jiguang.aa.b_2.a(appContext, payload, NPStringFog.decode(""));
                    } catch (Throwable t) {

                        ErrorLogger.logVerbose(t, new StringBuilder(NPStringFog.decode("")), tag);
                    }
                }
            });
        } catch (Throwable t) {

            ErrorLogger.logVerbose(t, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
    }
}
