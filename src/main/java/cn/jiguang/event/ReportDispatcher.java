/*
 * Turns a source, action and detail, plus a duration and an optional message, data string, base
 * JSON and tag, into an event sent through EventReporter, at most once per distinct key in the
 * process. The three public methods each pass a fixed event type constant and a different set of
 * optional values to doReport. For event types that match either of two constants, doReport also
 * adds the process id, SDK level and truncated environment strings. Each device field sits in its
 * own try block, so one failed lookup does not drop the others.
 */
package cn.jiguang.event;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import cn.jiguang.log.ErrorLogger;
import cn.jiguang.crypto.AppEnvironment;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportDispatcher {


    /**
     * Never cleared, so a key is rejected for the rest of the process even if the queued send
     * fails later.
     */
    private static final Set<String> sentKeys = Collections.newSetFromMap(new ConcurrentHashMap());


    private static void addDeviceFields(Context context, JSONObject json) {

        try {
            json.put(NPStringFog.decode(""), Process.myPid());
        } catch (Throwable t) {
        }

        try {
            json.put(NPStringFog.decode(""), Build.VERSION.SDK_INT);
            putTruncated(json, NPStringFog.decode(""),
                    AppEnvironment.getInstance().getBuildInfo(context), 32);
        } catch (Throwable t) {
        }

        try {
            putTruncated(json, NPStringFog.decode(""),
                    AppEnvironment.getInstance().getTimeZoneId(context), 64);
        } catch (Throwable t) {
        }

        try {
            putTruncated(json, NPStringFog.decode(""),
                    AppEnvironment.getInstance().getKernelVersion(context), 64);
        } catch (Throwable t) {
        }

        try {
            putTruncated(json, NPStringFog.decode(""),
                    AppEnvironment.getInstance().getLanguageCode(context), 64);
        } catch (Throwable t) {
        }
    }

    /**
     * Skips null or empty values and cuts longer ones to maxLen characters; for example, a
     * 70-character value with maxLen 64 keeps its first 64 characters.
     */
    private static void putTruncated(JSONObject json, String key, String value, int maxLen)
            throws JSONException {
        if (value == null || value.length() == 0) return;
        json.put(key, value.length() > maxLen ? value.substring(0, maxLen) : value);
    }


    public static boolean reportEvent(Context context, String source, String action, String detail, long duration, String message) {
        return doReport(context, NPStringFog.decode(""), source, action, detail, duration, message, null, null, null);
    }

    public static boolean reportEventWithExtras(Context context, String source, String action, String detail, long duration, String message, String dataJson, JSONObject deviceInfo) {
        return doReport(context, NPStringFog.decode(""), source, action, detail, duration, message, dataJson, deviceInfo, null);
    }

    public static boolean reportEventWithTag(Context context, String source, String action, String detail, long duration, String message, String dataJson, JSONObject deviceInfo, String tag) {
        return doReport(context, NPStringFog.decode(""), source, action, detail, duration, message, dataJson, deviceInfo, tag);
    }




    /**
     * Returns false for a null context, source, action or detail, for a repeated key, or on any
     * exception; true only means the event was queued.
     */
    private static boolean doReport(Context context, String eventType, String source, String action, String detail, long duration, String message, String dataJson, JSONObject deviceInfo, String tag) {
        String logTag = NPStringFog.decode("");
        String prefix = NPStringFog.decode("");
        String sep = NPStringFog.decode("");
        if (context == null || source == null || action == null || detail == null) {
            return false;
        }
        try {
            // The same event is sent only once per process
            String key = "" + source + sep + action + sep + detail + (dataJson == null ? "" : sep + dataJson) + (tag != null ? sep + tag : "");

            // The key is recorded before anything is sent, so a later exception still blocks a
            // retry with the same key.
            if (!sentKeys.add(key)) {

                Logger2.debug(logTag, prefix + key);
                return false;
            }

            Context appContext = context.getApplicationContext();
            if (appContext != null) context = appContext;

            String processName = cn.jiguang.aw.AndroidUtils.getProcessName(context);

            // The message is capped at 200 characters; a 250-character message keeps its first
            // 200.
            String truncatedMessage = message == null ? null : (message.length() > 200 ? message.substring(0, 200) : message);

            // A caller's deviceInfo object is filled in place and then handed off for asynchronous
            // sending.
            JSONObject extras = deviceInfo != null ? deviceInfo : new JSONObject();
            extras.put(NPStringFog.decode(""), processName);
            extras.put(NPStringFog.decode(""), source);
            extras.put(NPStringFog.decode(""), action);
            extras.put(NPStringFog.decode(""), detail);
            extras.put(NPStringFog.decode(""), duration);
            if (dataJson != null) {
                extras.put(NPStringFog.decode(""), dataJson);
            }
            if (truncatedMessage != null) {
                extras.put(NPStringFog.decode(""), truncatedMessage);
            }
            if(NPStringFog.decode("").equals(eventType)
                    || NPStringFog.decode("").equals(eventType)) {
                addDeviceFields(context, extras);
            }
            EventReporter.report(context, eventType, extras);
            return true;
        } catch (Throwable inner) {
            ErrorLogger.logVerbose(inner, new StringBuilder(NPStringFog.decode("")), logTag);
            return false;
        }
    }
}
