/*
 * Records wake-up events into a JSON file store and turns the stored list into per-day summaries.
 * onWake first notifies an app-declared WakedResultReceiver, then in a BaseTask builds a payload
 * from the bundle, appends it through persistRecord, and asks MessageScheduler to checkPending
 * when that write succeeds. loadCache reads the stored list and mergeRecords groups it into day,
 * service and id counts, passing any embedded message to cacheMessage on the way. The static
 * pending flag marks each payload after the first in the process as a retry, and receiver holds
 * the reflected receiver instance. Each read-modify-write of a store runs in a synchronized block
 * on a decoded string.
 */
package cn.jiguang.component;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.control.StartupReporter;
import cn.jiguang.crypto.DataUtils;
import cn.jiguang.crypto.FileStore;
import cn.jiguang.crypto.PackageUtils;
import cn.jpush.android.service.WakedResultReceiver;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WakeReporter {
    /**
     * False until the first wakeInternal call that passes the bundle and config checks; each
     * payload built after that has retry true.
     */
    public static boolean pending;
    /**
     * Set by notifyReceiver; once non-null, findReceiver returns it without scanning the manifest
     * again.
     */
    private static WakedResultReceiver receiver;

    public static void onWake(final Context context, final Bundle bundle, final int type) {
        String trace = NPStringFog.decode("");
        try {
            cn.jiguang.log2.Logger2.debug(trace, NPStringFog.decode(""));
            // The receiver is told synchronously, before the BaseTask below runs.
            notifyReceiver(context, type);
            cn.jiguang.aa.b_2.a(new cn.jiguang.task.BaseTask() {
                @Override
                public void execute() {
                    // checkPending runs only when handleWake returns true, meaning the record was
                    // written.
                    if (handleWake(context, bundle, type)) {
                        MessageScheduler.getInstance().checkPending(context);
                    }
                }
            });
            // These two reports run whatever handleWake later returns.
            StartupReporter.reportStart(context);
            cn.jiguang.reporting.ActionReporter.reportAction(context, 2);
        } catch (Throwable e) {
            cn.jiguang.log2.Logger2.debug(trace, NPStringFog.decode("") + e.getLocalizedMessage());
        }
    }

    public static boolean handleWake(final Context context, Bundle bundle, int type) {
        return wakeInternal(context, bundle, type);
    }

    private static boolean wakeInternal(final Context context, Bundle bundle, final int type) {
        String trace = NPStringFog.decode("");
        // A null bundle or disabled enableDebugInfo returns false before pending changes.
        if (bundle == null) {
            cn.jiguang.log2.Logger2.info(trace, NPStringFog.decode(""));
            return false;
        }
        boolean allow = cn.jiguang.component.ConfigLoader.loadConfig(context).enableDebugInfo;
        if (!allow) {
            cn.jiguang.log2.Logger2.info(trace, NPStringFog.decode(""));
            return false;
        }
        String body = "";
        String headerKey = NPStringFog.decode("");
        try {
            // A missing key gives null, which is replaced by an empty body below; a failed read
            // leaves the empty default.
            body = bundle.getString(headerKey);
        } catch (Throwable e) {
        }
        JSONObject payload = buildPayload(body != null ? body : "", type, pending);
        // Set after the payload is built, so the first payload in the process carries false and
        // each later one true.
        pending = true;
        if (payload == null) {
            return false;
        }
        String noticeKey = NPStringFog.decode("");
        try {
            String notice = bundle.getString(noticeKey);
            // The notice is copied under the same key only when non-empty; a failure here is
            // logged and the record is still persisted.
            if (!TextUtils.isEmpty(notice)) {
                payload.put(noticeKey, notice);
            }
        } catch (Throwable e) {
            cn.jiguang.log.ErrorLogger.error(e, new StringBuilder(NPStringFog.decode("")), trace);
        }
        return persistRecord(context, payload);
    }

    private static void notifyReceiver(Context context, int type) {
        String trace = NPStringFog.decode("");
        // Without a context no receiver lookup is attempted.
        if (context == null) {
            cn.jiguang.log2.Logger2.info(trace, NPStringFog.decode(""));
            return;
        }
        receiver = findReceiver(context);
        if (receiver == null) {
            cn.jiguang.log2.Logger2.info(trace, NPStringFog.decode(""));
            return;
        }
        // The map carries the context and the wake type under two decoded keys.
        HashMap<String, Object> info = new HashMap<>(2);
        info.put(NPStringFog.decode(""), context);
        info.put(NPStringFog.decode(""), type);
        receiver.onWakeMap(info);
    }

    private static JSONObject buildPayload(String raw, int type, boolean retry) {
        try {
            String body = raw == null ? "" : raw;
            JSONObject json = new JSONObject();
            json.put(NPStringFog.decode(""), type);
            json.put(NPStringFog.decode(""), body);
            json.put(NPStringFog.decode(""), retry);
            return json;
        } catch (Throwable e) {
            cn.jiguang.log.ErrorLogger.error(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
        return null;
    }

    private static boolean persistRecord(Context context, JSONObject payload) {
        String trace = NPStringFog.decode("");
        if (payload == null) {
            return false;
        }
        try {
            // Network type and a fixed decoded value are added to the payload before it is stored.
            payload.put(NPStringFog.decode(""), cn.jiguang.crypto.NetworkUtils.getNetworkType(context));
            payload.put(NPStringFog.decode(""), NPStringFog.decode(""));
            synchronized (NPStringFog.decode("")) {
                JSONObject cache = FileStore.readJsonObject(NPStringFog.decode(""));
                // A null read result starts a fresh object, so the first record creates the store.
                if (cache == null) {
                    cache = new JSONObject();
                }
                JSONArray list = cache.optJSONArray(NPStringFog.decode(""));
                if (list == null) {
                    list = new JSONArray();
                }
                // Each payload is appended, so records accumulate across calls until the store is
                // deleted.
                list.put(payload);
                cache.put(NPStringFog.decode(""), list);
                FileStore.writeJsonObject(NPStringFog.decode(""), cache);
                cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), trace + cache.toString());
            }
            // true only after the whole read, append and write sequence finished without throwing.
            return true;
        } catch (Throwable e) {
            String error = NPStringFog.decode("");
            cn.jiguang.log.ErrorLogger.error(e, new StringBuilder(NPStringFog.decode("")), error);
        }
        return false;
    }

    public static void cacheMessage(Context context, String message) {
        String trace = NPStringFog.decode("");
        if (context == null) {
            return;
        }
        // Null or empty messages are dropped without touching the store.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            JSONObject entry = new JSONObject();
            entry.put(NPStringFog.decode(""), message);
            synchronized (NPStringFog.decode("")) {
                JSONObject cache = FileStore.readJsonObject(NPStringFog.decode(""));
                if (cache == null) {
                    cache = new JSONObject();
                }
                JSONArray list = cache.optJSONArray(NPStringFog.decode(""));
                if (list == null) {
                    list = new JSONArray();
                }
                // Appended like persistRecord does, as a one-field entry holding the message.
                list.put(entry);
                cache.put(NPStringFog.decode(""), list);
                FileStore.writeJsonObject(NPStringFog.decode(""), cache);
                cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), trace + message + NPStringFog.decode(""));
            }
        } catch (Throwable e) {
            String error = NPStringFog.decode("");
            cn.jiguang.log.ErrorLogger.error(e, new StringBuilder(NPStringFog.decode("")), error);
        }
    }

    public static void clearStore(Context context) {
        FileStore.deleteByName(NPStringFog.decode(""));
    }

    public static JSONArray loadCache(Context context) {
        JSONObject store;
        synchronized (NPStringFog.decode("")) {
            store = FileStore.readJsonObject(NPStringFog.decode(""));
        }
        JSONObject cache = store;
        if (cache == null) {
            cache = new JSONObject();
        }
        JSONArray array = cache.optJSONArray(NPStringFog.decode(""));
        // An absent or empty list returns null rather than an empty array.
        if (array == null || array.length() == 0) {
            cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            return null;
        }
        return mergeRecords(context, array);
    }

    // Groups records by day, service and id, counting flagged and default entries per group.
    public static JSONArray mergeRecords(Context context, JSONArray input) {
        String sep = NPStringFog.decode("");
        String logTag = NPStringFog.decode("");
        String typeValue = NPStringFog.decode("");
        String timeKey = NPStringFog.decode("");
        String typeKey = NPStringFog.decode("");
        String defaultKey = NPStringFog.decode("");
        String flagKey = NPStringFog.decode("");
        if (input == null) {
            return null;
        }
        // Nesting is day stamp in seconds, then service, then id, then count key to count.
        Map<Long, Map<String, Map<Integer, Map<String, Integer>>>> tree = null;
        try {
            if (input.length() > 0) {
                tree = new HashMap<>();
                for (int idx = 0; idx < input.length(); idx++) {
                    JSONObject item = input.getJSONObject(idx);
                    String type = item.optString(typeKey);
                    // Stamps are seconds; isSameDay is given milliseconds, hence the * 1000.
                    long stamp = item.optLong(timeKey);
                    Map<String, Map<Integer, Map<String, Integer>>> bucket = null;
                    for (Iterator<Map.Entry<Long, Map<String, Map<Integer, Map<String, Integer>>>>> it = tree.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry<Long, Map<String, Map<Integer, Map<String, Integer>>>> entry = it.next();
                        long key = entry.getKey();
                        if (DataUtils.isSameDay(stamp * 1000, key * 1000)) {
                            bucket = entry.getValue();
                            // A record joins the first existing key on the same calendar day and
                            // takes that key, so stamps 1000 and 5000 on one day both land under
                            // whichever was seen first.
                            stamp = key;
                            break;
                        }
                    }
                    if (bucket == null) {
                        bucket = new HashMap<>();
                    }
                    // Only records whose type matches one of two decoded values are counted;
                    // others are logged and skipped.
                    if (NPStringFog.decode("").equals(type) || typeValue.equals(type)) {
                        String service = item.optString(NPStringFog.decode(""));
                        // A true boolean field counts the record under flagKey, otherwise under
                        // defaultKey.
                        String countKey = item.optBoolean(NPStringFog.decode("")) ? flagKey : defaultKey;
                        int id = item.optInt(NPStringFog.decode(""));
                        if (bucket.containsKey(service)) {
                            Map<Integer, Map<String, Integer>> per = bucket.get(service);
                            Map<String, Integer> counts;
                            if (per.containsKey(id)) {
                                counts = per.get(id);
                                if (counts.containsKey(countKey)) {
                                    counts.put(countKey, counts.get(countKey) + 1);
                                } else {
                                    counts.put(countKey, 1);
                                }
                            } else {
                                counts = new HashMap<>();
                                counts.put(countKey, 1);
                            }
                            per.put(id, counts);
                            bucket.put(service, per);
                        } else {
                            Map<String, Integer> counts = new HashMap<>();
                            counts.put(countKey, 1);
                            Map<Integer, Map<String, Integer>> per = new HashMap<>();
                            per.put(id, counts);
                            bucket.put(service, per);
                        }
                        // Putting the bucket back registers a new day; for an existing day it is
                        // the same map.
                        tree.put(stamp, bucket);
                        String report = item.optString(NPStringFog.decode(""));
                        cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode("") + report);
                        if (!TextUtils.isEmpty(report)) {
                            // The report text is parsed as JSON; a parse failure jumps to the
                            // catch, so the whole merge returns null.
                            JSONObject raw = new JSONObject(report);
                            String message = raw.optString(NPStringFog.decode(""));
                            if (!TextUtils.isEmpty(message)) {
                                // cacheMessage writes to its store while the merge is still
                                // running.
                                cacheMessage(context, message);
                            }
                        }
                    } else {
                        cn.jiguang.log2.Logger2.info(logTag, NPStringFog.decode("") + type);
                    }
                }
                JSONArray output = new JSONArray();
                for (Map.Entry<Long, Map<String, Map<Integer, Map<String, Integer>>>> bucket : tree.entrySet()) {
                    JSONObject group = new JSONObject();
                    JSONArray serviceList = new JSONArray();
                    for (Map.Entry<String, Map<Integer, Map<String, Integer>>> serviceEntry : bucket.getValue().entrySet()) {
                        JSONObject serviceObj = new JSONObject();
                        serviceObj.put(NPStringFog.decode(""), serviceEntry.getKey());
                        cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode("") + serviceEntry.getKey());
                        JSONArray items = new JSONArray();
                        for (Iterator<Map.Entry<Integer, Map<String, Integer>>> per2 = serviceEntry.getValue().entrySet().iterator(); per2.hasNext(); ) {
                            Map.Entry<Integer, Map<String, Integer>> per = per2.next();
                            int id = per.getKey();
                            cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode("") + id);
                            Map<String, Integer> counts = per.getValue();
                            cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode("") + counts);
                            int flaggedCount = counts.containsKey(flagKey) ? counts.get(flagKey) : 0;
                            int defaultCount = counts.containsKey(defaultKey) ? counts.get(defaultKey) : 0;
                            // Each item joins id, total, flagged and default with sep; id 7 with 2
                            // flagged and 3 default gives 7, 5, 2, 3 joined that way.
                            items.put(id + sep + (flaggedCount + defaultCount) + sep + flaggedCount + sep + defaultCount);
                        }
                        serviceObj.put(NPStringFog.decode(""), items);
                        serviceList.put(serviceObj);
                    }
                    // A day group is emitted only when it holds services, stamped with its day key
                    // and typeValue.
                    if (serviceList.length() > 0) {
                        group.put(NPStringFog.decode(""), serviceList);
                        group.put(timeKey, bucket.getKey().longValue());
                        group.put(typeKey, typeValue);
                        output.put(group);
                    }
                }
                if (output.length() > 0) {
                    return output;
                }
            }
            // When no record was counted, the original input comes back unchanged instead of an
            // empty array.
            return input;
        } catch (Throwable t) {
            cn.jiguang.log2.Logger2.warn(logTag, NPStringFog.decode("") + t.getMessage());
            // Any JSON or parse error discards the whole result.
            return null;
        }
    }

    // Finds the first declared receiver that extends WakedResultReceiver and instantiates it.
    private static WakedResultReceiver findReceiver(Context context) {
        if (receiver != null) {
            return receiver;
        }
        try {
            PackageInfo pack = PackageUtils.getPackageInfo(context, 0);
            if (pack == null) {
                return null;
            }
            for (ActivityInfo info : pack.receivers) {
                try {
                    // Loading with initialize false checks the type without running static
                    // initializers; only a match is loaded fully and built with its no-arg
                    // constructor, and classes that fail are skipped.
                    if (WakedResultReceiver.class.isAssignableFrom(Class.forName(info.name, false, WakedResultReceiver.class.getClassLoader()))) {
                        return (WakedResultReceiver) Class.forName(info.name).newInstance();
                    }
                } catch (Throwable e) {
                    // ignore
                }
            }
        } catch (Throwable e) {
            cn.jiguang.log.ErrorLogger.error(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
        return null;
    }
}
