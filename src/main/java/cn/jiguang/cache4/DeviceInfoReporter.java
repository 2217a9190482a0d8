/*
 * Builds a JSON snapshot of the device and posts it to a list of endpoints in turn, stopping at
 * the first one whose reply holds a config object that ConfigManager saves. The snapshot holds the
 * network type, the values from CoreHelpers and getImsi, and a location fix only when it is in
 * range. Endpoints come from a JSON array kept in preferences, followed by a built-in pair (or a
 * test set), and DataUtils then reorders them. startTask runs one shared ReportTask on
 * TaskExecutor, guarded by double-checked locking on a volatile FutureTask, and can block for up
 * to ten seconds.
 */
package cn.jiguang.cache4;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log.InitManager;
import cn.jiguang.crypto.ByteStringDecoder;
import cn.jiguang.crypto.DataUtils;
import cn.jiguang.crypto.AppEnvironment;
import cn.jiguang.crypto.NetworkUtils;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.Logger2;
import cn.jiguang.store.Setting;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.task.BaseTask;
import cn.jiguang.task.TaskExecutor;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.AbstractCollection;
import java.util.LinkedHashSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoReporter {

    /**
     * Each run makes one pass over the endpoints and ends at the first endpoint whose reply is
     * applied.
     */
    public static class ReportTask extends BaseTask {

        private final Context context;


        /**
         * Private, so instances come only from startTask, which keeps one and reuses it.
         */
        private ReportTask(Context context) {
            this.context = context;
            this.taskName = NPStringFog.decode("");
        }

        @Override
        public void execute() {
            String entry = NPStringFog.decode("");
            String prefix = NPStringFog.decode("");
            // The whole pass sits inside one catch-all, so any exception ends it with no logging
            // and no retry.
            try {
                String deviceInfo = DeviceInfoReporter.getDeviceInfo(context);
                LinkedHashSet<String> stored = DeviceInfoReporter.getStoredSet(context);

                // Stored endpoints come first and built-in ones are appended after them; the
                // LinkedHashSet keeps that order and drops any built-in entry that is already
                // stored.
                stored.addAll(DeviceInfoReporter.getTagSet());
                AbstractCollection<String> endpoints = DataUtils.reorderStrings(context, stored);

                Logger2.debug(entry, prefix + endpoints.toString() + NPStringFog.decode("") + deviceInfo);
                // With no network, nothing is sent and no endpoint is tried.
                if (!NetworkUtils.isNetworkAvailable()) {
                    Logger2.info(entry, NPStringFog.decode(""));
                    return;
                }
                for (String url : endpoints) {
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    // From Android 9 on, only endpoints with the required prefix are tried
                    if (Build.VERSION.SDK_INT >= 28 && !url.startsWith(ReportUploader.sdkPrefix)) {
                        Logger2.info(entry, NPStringFog.decode(""));
                        continue;
                    }
                    // A failed endpoint falls through to the next one; if every endpoint fails,
                    // the pass ends with nothing saved.
                    if (DeviceInfoReporter.fetchAndApply(context, url, deviceInfo)) {
                        return;
                    }
                }
            } catch (Throwable throwable) {

            }
        }

    }

    /**
     * Volatile so that the unlocked first check in startTask sees the latest task; it stays null
     * until the first start.
     */
    private static volatile FutureTask<?> future = null;
    private static final Object lock = new Object();
    /**
     * Built-in fallback endpoints, kept in insertion order.
     */
    private static final LinkedHashSet<String> defaultSet = new LinkedHashSet();
    private static final String primaryEntry = ByteStringDecoder.decode(new byte[]{});
    private static final String secondaryEntry = ByteStringDecoder.decode(new byte[]{});
    private static final LinkedHashSet<String> testSet;

    static {
        defaultSet.add(primaryEntry);
        defaultSet.add(secondaryEntry);
        testSet = new LinkedHashSet();
    }

    /**
     * Created once, with the context from the first startTask call; contexts passed in later calls
     * are ignored.
     */
    private static ReportTask reportTask;

    public static String getDeviceInfo(Context context) {
        return buildDeviceInfoJson(context);
    }

    public static LinkedHashSet getStoredSet(Context context) {
        return loadStoredSet(context);
    }

    public static LinkedHashSet<String> getTagSet() {
        // The test set replaces the defaults only in a test environment and only when it has
        // entries.
        if (JConstants.isTestEnv() && !testSet.isEmpty()) {
            return testSet;
        }

        return defaultSet;
    }

    /**
     * Posts the body to the url, passing true, 3 and 2 straight through to HttpSender. Returns
     * true only when the code is 0, the message is non-empty JSON, and that JSON holds the
     * expected object, which ConfigManager then saves. A parse or save error is logged and gives
     * false.
     */
    private static boolean requestAndApply(Context context, String url, String body) {
        CommandResult result = HttpSender.postEncrypted(url, body, context, true, 3, 2);
        String message = new StringBuilder(NPStringFog.decode("")).append(result.getCode()).append(NPStringFog.decode("")).append(url).append(NPStringFog.decode("")).append(result.getMessage()).toString();
        String tag = NPStringFog.decode("");
        Logger2.debug(tag, message);
        if (result.getCode() == 0) {

            String respMsg = result.getMessage();
            if (!TextUtils.isEmpty(respMsg)) {
                try {
                    JSONObject root = new JSONObject(respMsg);
                    JSONObject config = root.getJSONObject(NPStringFog.decode(""));
                    ConfigManager.getInstance().saveFromJson(context, config);
                    return true;

                } catch (Throwable throwable) {
                    ErrorLogger.logError(NPStringFog.decode(""), tag, throwable);
                }
            }
        }
        return false;
    }

    /**
     * Starts a new pass only when there is no task yet or the last one is done or cancelled, so
     * concurrent callers share one running pass. With waitResult it blocks for at most 10 seconds;
     * a timeout, interruption or failure is only logged, and the pass keeps running after a
     * timeout.
     */
    public static void startTask(Context context, boolean waitResult) {
        String prefix = NPStringFog.decode("");
        if (reportTask == null) {
            reportTask = new ReportTask(context);
        }
        if(future == null || future.isCancelled() || future.isDone()) {
            synchronized (lock) {
                // Checked again under the lock because another thread may have started a task
                // between the first check and getting the lock.
                if(future == null || future.isCancelled() ||future.isDone()) {
                    try {
                        // Wrapping the task in a FutureTask lets callers wait on it; its result is
                        // always null.
                        future = new FutureTask(reportTask, null);
                        TaskExecutor.execute(NPStringFog.decode(""), future);
                    } catch (Throwable throwable) {
                        Logger2.info(NPStringFog.decode(""), prefix + throwable);
                    }
                }
            }
        }

        if (waitResult) {
            try {
                future.get(10, TimeUnit.SECONDS);
                return;
            } catch (InterruptedException e) {
                Logger2.info(NPStringFog.decode(""), NPStringFog.decode("") + e);
            } catch (ExecutionException e) {
                Logger2.info(NPStringFog.decode(""), NPStringFog.decode("") + e);
            } catch (TimeoutException e) {
                Logger2.info(NPStringFog.decode(""), NPStringFog.decode("") + e);
            } catch (Throwable throwable) {
                ErrorLogger.logError(NPStringFog.decode(""), NPStringFog.decode(""), throwable);
            }
        }
    }

    public static boolean fetchAndApply(Context context, String url, String body) {
        return requestAndApply(context, url, body);
    }

    /**
     * Every failure is swallowed, so a JSON string always comes back, holding whatever was put
     * before the failure; if the first lookup throws, the result is "{}".
     */
    private static String buildDeviceInfoJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            String deviceTag = cn.jiguang.d.CoreHelpers.getRegistrationId(context);
            long memTotal = cn.jiguang.d.CoreHelpers.getUid(context);
            int networkType = NetworkUtils.getNetworkType(context);
            String imsi = AppEnvironment.getInstance().getImsi(context);

            json.put(NPStringFog.decode(""), networkType);
            json.put(NPStringFog.decode(""), deviceTag);
            json.put(NPStringFog.decode(""), InitManager.versionInfo);
            json.put(NPStringFog.decode(""), 0);
            // A uid of 0 counts as absent and is left out.
            if (memTotal != 0) {
                json.put(NPStringFog.decode(""), memTotal);
            }
            if (imsi != null) {
                json.put(NPStringFog.decode(""), imsi);
            }
            // The location comes only from a Bundle returned by this call; any other result keeps
            // the defaults set below.
            Object data = cn.jiguang.i.CommonMethodBus.call(context, NPStringFog.decode(""), null);

            // 200 lies outside the valid coordinate range and marks a missing value
            double lat = 200.0, lng = 200.0;
            long timestamp = 0;
            boolean isBundle = data instanceof Bundle;
            try {
                if (isBundle) {
                    Bundle bundle = (Bundle) data;
                    // Keys missing from the bundle read as 0.0 and 0, which pass the range check
                    // below.
                    lat = bundle.getDouble(NPStringFog.decode(""));
                    lng = bundle.getDouble(NPStringFog.decode(""));
                    timestamp = bundle.getLong(NPStringFog.decode(""));
                }
            } catch (Throwable throwable) {
            }
            // The bounds are exclusive. With the 200.0 defaults, or a latitude of exactly 90.0, no
            // location fields are added; lat 31.2 and lng 121.5 would pass.
            if (lat > -90.0 && lat < 90.0 && lng > -180.0 && lng < 180.0) {
                try {
                    json.put(NPStringFog.decode(""), lat);
                    json.put(NPStringFog.decode(""), lng);
                    json.put(NPStringFog.decode(""), timestamp);
                } catch (Throwable throwable) {
                }
            }
        } catch (Throwable throwable) {

        }
        return json.toString();
    }

    /**
     * An empty or unparsable stored value gives an empty set; duplicate array entries collapse
     * into one.
     */
    private static LinkedHashSet<String> loadStoredSet(Context context) {
        LinkedHashSet<String> list = new LinkedHashSet<>();
        String storedTags = PreferenceStore.getConfig(context,
                Setting.endpointList());
        if (!TextUtils.isEmpty(storedTags)) {
            try {
                JSONArray array = new JSONArray(storedTags);
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.optString(i));
                }
            } catch (JSONException e) {
            }
        }
        return list;
    }
}
