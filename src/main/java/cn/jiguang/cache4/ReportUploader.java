/*
 * Turns JSON report data into compressed, encrypted batches and posts them to a list of endpoints,
 * keeping batches on disk through ReportCacheManager when they cannot be sent. sendIfAllowed and
 * sendWithCallback are the entry points. They route data into saveBatches, which writes a cache
 * file before reporting, or into sendBatches, which posts a delayed UploadTask that writes the
 * file only if the send has not settled within 500 ms. reportWithTag checks flags, network and
 * quota, then builds a ReportRequest. It hands that request to SendManager, whose result comes
 * back through finishReport, or it walks the endpoints itself in sendWithRetry. The static state
 * is shared by all callers: the tasks map and its background handler, and sentTimes, which skips
 * endpoints that failed in the last ten minutes.
 */
package cn.jiguang.cache4;

import app.media.StringUtils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import cn.jiguang.d.Connectivity;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.api.ReportCallBack;
import cn.jiguang.crypto.ByteStringDecoder;
import cn.jiguang.crypto.CommonUtils;
import cn.jiguang.crypto.ContextProvider;
import cn.jiguang.crypto.HostRegistry2;
import cn.jiguang.crypto.DataUtils;
import cn.jiguang.crypto.DeviceInfo;
import cn.jiguang.crypto.FileStore;
import cn.jiguang.crypto.JsonUtils;
import cn.jiguang.crypto.NetworkUtils;
import cn.jiguang.control.ServiceIdProvider;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log.InitManager;
import cn.jiguang.log2.Logger2;
import cn.jiguang.dispatch.ActionDispatcher;
import cn.jiguang.dispatch.SendManager;
import cn.jiguang.connect.ServiceHelper;
import cn.jiguang.store.PreferenceFlag;
import cn.jiguang.store.Setting;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.task.BaseTask;
import cn.jiguang.task.TaskExecutor;
import cn.jiguang.cache.TrafficStats;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.internal.JConstants;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportUploader {
    /**
     * Holds one encoded report: the gzipped and AES-encrypted body, the auth header it was
     * encrypted with, the uid and stored token it was built from, a kind code and a mode.
     * Instances come from create, which returns null rather than a half-filled object.
     */
    public static class ReportRequest {
        /**
         * Endpoint and secret used by create when z is true and ServiceIdProvider has no primary
         * entry; mode is then 0.
         */
        private static final String defaultUrl =
                ByteStringDecoder.decode(new byte[]{});
        private static final String defaultSecret =
                ByteStringDecoder.decode(new byte[]{});
        /**
         * Endpoint and secret used by create when z is false and there is no primary entry.
         */
        private static final String fallbackUrl =
                ByteStringDecoder.decode(new byte[]{});
        private static final String fallbackSecret =
                ByteStringDecoder.decode(new byte[]{});
        private long appId;
        private String deviceId;
        private String tag;
        private byte[] payload;
        private HostRegistry2.AuthToken header;
        private int kind;
        private int mode;

        /**
         * Gives a nonzero code only when the set holds exactly one element and that element equals
         * one of four constant tags, tested in order, so the result is 1 to 4. A null set, an
         * empty set, a set of two or more tags, or an unmatched single tag all give 0.
         */
        private static int classifyKind(Set<String> set) {
            if (set != null && set.size() == 1) {
                if (set.contains(NPStringFog.decode(""))) {
                    return 1;
                }
                if (set.contains(NPStringFog.decode(""))) {
                    return 2;
                }
                if (set.contains(NPStringFog.decode(""))) {
                    return 3;
                }
                return set.contains(NPStringFog.decode("")) ? 4 : 0;
            }
            return 0;
        }

        public long getAppId() {
            return this.appId;
        }

        /**
         * Returns null when getUid gives a value of 0 or less, when the stored token is empty, or
         * when building the payload throws. z picks the first id/token pair of the primary entry
         * and the primary default constants; false picks the second pair and the fallback
         * constants. The body is str gzipped by encryptBytes, then AES-processed with encKeyB and
         * the auth token's data.
         */
        public static ReportRequest create(Context context, String str,
                                           Set<String> set, boolean z) {
            String key = ReportUploader.encKeyB;
            long totalMemory = cn.jiguang.d.CoreHelpers.getUid(context);
            String network = cn.jiguang.d.CoreHelpers.getStoredToken(context);
            if (totalMemory <= 0 || TextUtils.isEmpty(network)) {
                return null;
            }
            String serverUrl;
            String serverSecret;
            int mode;
            ServiceIdProvider.IdEntry holder =
                    ServiceIdProvider.getPrimaryEntry(z);
            // With an entry present, mode is taken from its count; without one, the constant pair
            // is used and mode is 0.
            if (z) {
                if (holder == null) {
                    serverUrl = defaultUrl;
                    serverSecret = defaultSecret;
                    mode = 0;
                } else {
                    serverUrl = holder.idOne;
                    serverSecret = holder.tokenOne;
                    mode = holder.count;
                }
            } else if (holder == null) {
                serverUrl = fallbackUrl;
                serverSecret = fallbackSecret;
                mode = 0;
            } else {
                serverUrl = holder.idTwo;
                serverSecret = holder.tokenTwo;
                mode = holder.count;
            }
            // The uid is passed as its decimal string, for example 12345 becomes "12345", together
            // with the token and the chosen endpoint and secret.
            HostRegistry2.AuthToken authToken = HostRegistry2.AuthToken.create(context, "" + totalMemory, network,
                    serverUrl, serverSecret,
                    ServiceHelper.isReportEnabled(context));
            try {
                byte[] payload = HostRegistry2.aesCryptWithKey(encryptBytes(str),
                        authToken.getData(),
                        key, true);
                // The plain str is kept as tag because sendWithRetry and handleResult rebuild a
                // request from it with the other id/token pair.
                ReportRequest out = new ReportRequest();
                out.tag = str;
                out.header = authToken;
                out.payload = payload;
                out.kind = classifyKind(set);
                out.appId = totalMemory;
                out.deviceId = network;
                out.mode = mode;
                return out;
            } catch (Throwable th) {
                return null;
            }
        }

        /**
         * Despite its name this only gzips str, using the platform default charset; a failure is
         * logged and gives null.
         */
        private static byte[] encryptBytes(String str) {
            try {
                return DataUtils.gzip(str.getBytes());
            } catch (Throwable th) {
                Logger2.debugTrace(
                        NPStringFog.decode(""),
                        NPStringFog.decode(""), th);
                return null;
            }
        }

        public String getDeviceId() {
            return this.deviceId;
        }

        public String getTag() {
            return this.tag;
        }

        public byte[] getPayload() {
            return this.payload;
        }

        public int getKind() {
            return this.kind;
        }

        public HostRegistry2.AuthToken getHeader() {
            return this.header;
        }

        public int getMode() {
            return this.mode;
        }

        /**
         * Prints the payload bytes, kind and header; tag, uid, token and mode are left out.
         */
        @Override
        public String toString() {
            StringBuilder payloadBuilder =
                    new StringBuilder(NPStringFog.decode(""));
            payloadBuilder.append(Arrays.toString(this.payload));
            payloadBuilder.append(NPStringFog.decode(""));
            payloadBuilder.append(this.kind);
            payloadBuilder.append(NPStringFog.decode(""));
            payloadBuilder.append(this.header);
            payloadBuilder.append('}');
            return payloadBuilder.toString();
        }
    }

    /**
     * A delayed job that persists one batch to the cache directory if its upload has not finished
     * in time. The started flag, read and written under the instance lock, ensures the cache file
     * is written at most once and never after cancel.
     */
    public static class UploadTask extends BaseTask {
        public File file;
        public String key;
        public boolean started = false;
        public JSONObject payload;
        public long createdAt;
        public Context context;
        public String name;

        public UploadTask(Context context, String key, String str,
                          JSONObject payload) {
            this.context = context;
            this.key = key;
            this.name = str;
            this.payload = payload;
            this.createdAt = SystemClock.elapsedRealtime();
        }

        /**
         * Despite its name this only releases the file's mark in ReportCacheManager; the file
         * itself stays on disk.
         */
        private void deleteFile() {
            File file = this.file;
            if (file != null) {
                ReportCacheManager.unmarkFile(file);
            }
        }

        /**
         * Only the first call does work. It writes the payload as a cache file, passing true as
         * the last flag, and stores the file on the map entry for this key, which is normally this
         * same object put there by scheduleTask. Later calls, including one from the handler after
         * runNow, only log.
         */
        @Override
        public void execute() {
            String tag = NPStringFog.decode("");
            synchronized (this) {
                if (this.started) {
                    Logger2.debug(
                            NPStringFog.decode(""),
                            tag + this.key
                                    + NPStringFog.decode(""));
                } else {
                    this.started = true;
                    this.file = ReportCacheManager.writeCacheFile(this.context, this.name,
                            this.payload, true);
                    if (this.file != null) {
                        UploadTask task =
                                (UploadTask) ReportUploader.getTasks().get(this.key);
                        if (task != null) {
                            task.file = this.file;
                            ReportUploader.getTasks().replace(this.key, task);
                        }
                    }
                }
            }
        }

        /**
         * Called on a successful upload. Setting started first stops a later execute from writing
         * a file, and any file already written is deleted and then unmarked.
         */
        public void cancel() {
            String tag = NPStringFog.decode("");
            synchronized (this) {
                Logger2.debug(NPStringFog.decode(""),
                        tag + this.key);
                this.started = true;
                if (this.file != null) {
                    FileStore.deleteRecursive(this.file);
                }
                deleteFile();
            }
        }

        /**
         * Called on a failed upload. It writes the cache file now if the delayed run has not
         * already done so, then releases its mark so the file is left for ReportCacheManager to
         * upload later.
         */
        public void runNow() {
            String tag = NPStringFog.decode("");
            synchronized (this) {
                Logger2.debug(NPStringFog.decode(""),
                        tag + this.key);
                execute();
                deleteFile();
            }
        }
    }

    /**
     * Used by buildSignature in place of the hashed stored token when its z flag is true.
     */
    private static final String salt = ByteStringDecoder.decode(new byte[]{});
    private static String emptyText = "";
    /**
     * Appended by sendWithRetry to any endpoint that does not already end with it.
     */
    private static String suffix = NPStringFog.decode("");
    /**
     * encKeyB is the AES key used by ReportRequest.create.
     */
    public static final String encKeyA = ByteStringDecoder.decode(new byte[]{});
    public static final String encKeyB = ByteStringDecoder.decode(new byte[]{});
    public static JSONObject cachedInfo = null;
    /**
     * Master switch read by canSendDirect; false forces every report through sendWithRetry.
     */
    public static boolean enabled = true;
    /**
     * UploadTask entries keyed by the random UUID that sendBatches gives each batch; finishTask
     * removes them.
     */
    private static ConcurrentHashMap<String, UploadTask> tasks = new ConcurrentHashMap<>();
    /**
     * Runs UploadTask jobs on a dedicated background thread created when the class loads.
     */
    private static Handler handler = new Handler(createLooper());
    public static final String typeA = ByteStringDecoder.decode(new byte[]{});
    public static final String typeB = ByteStringDecoder.decode(new byte[]{});
    /**
     * Prefixed to built-in names and stored hosts in collectTags; on API 28 and later,
     * sendWithRetry skips any endpoint that does not start with it.
     */
    public static String sdkPrefix = "";
    public static String sdkSuffix = "";
    /**
     * Built-in endpoint names; the static block fills it with typeA then typeB.
     */
    private static LinkedList<String> names = new LinkedList<>();
    private static boolean initialized = false;
    /**
     * Decides which stored hosts collectTags keeps; see the split loop there.
     */
    public static boolean allowTag = true;
    /**
     * Endpoint to the time, in ms, when a post to it last failed; pruneSent drops entries older
     * than ten minutes.
     */
    private static Map<String, Long> sentTimes = new HashMap<>();

    static {
        names.clear();
        names.add(typeA);
        names.add(typeB);
    }

    /**
     * Posts the request body to each candidate endpoint in order and stops at the first success,
     * returning 0. It returns -1 when the flag is set, when no request can be built, or when every
     * endpoint failed. It returns -2 when there are no endpoints, when the set is only the special
     * tag, or when the server answers -3. It builds its own request with z false, so the second
     * id/token pair is used.
     */
    private static int sendWithRetry(Context context,
                                     String tag, Set<String> set) {
        Context tagContext = context;
        String tagValue = tag;
        Set<String> setValue = set;
        // A set preference flag blocks all sending here, just as it does in reportWithTag.
        boolean requestEnabled = PreferenceFlag.isEnabled(context);
        String prefix = NPStringFog.decode("");
        if (requestEnabled) {
            Logger2.debug(prefix,
                    NPStringFog.decode("") + setValue);
            return -1;
        }
        ReportRequest request =
                ReportRequest.create(tagContext, tagValue, setValue, false);
        if (request == null) {
            Logger2.warn(prefix,
                    NPStringFog.decode(""));
            return -1;
        }
        Set filterTags = filterSentTags(tagContext, setValue);
        String emptySuffix = NPStringFog.decode("");
        // An empty endpoint list is only logged and ends at the final return -2.
        if (filterTags == null || filterTags.isEmpty()) {
            Logger2.warn(prefix, emptySuffix);
        } else if (isOnlyTag(setValue)) {
            Logger2.debug(prefix,
                    NPStringFog.decode("") + setValue +
                            NPStringFog.decode(""));
            return -2;
        } else {
            String tagsText = NPStringFog.decode("") + setValue;
            Iterator<String> it = filterTags.iterator();
            while (it.hasNext()) {
                String endpoint = it.next();
                if (TextUtils.isEmpty(endpoint)) {
                    Logger2.warn(prefix, emptySuffix);
                } else if (Build.VERSION.SDK_INT < 28 ||
                        endpoint.startsWith(ReportUploader.sdkPrefix)
                ) {
                    String url;
                    // The suffix is appended once; an endpoint "h" becomes "h" followed by suffix,
                    // while one that already ends with it is used unchanged.
                    if (!endpoint.endsWith(suffix)) {
                        url = ErrorLogger.startBuilder(endpoint).append(suffix).toString();
                    } else {
                        url = endpoint;
                    }
                    String sendPrefix = NPStringFog.decode("");
                    Logger2.debug(prefix, sendPrefix + tagsText + NPStringFog.decode("") + url);
                    // Posts with a count of 3 and the original tag set; the result's code drives
                    // the branches below.
                    CommandResult commandResult = HttpSender
                            .postWithRetries(tagContext, url, request, 3, setValue);
                    String beforeUrl = NPStringFog.decode("");
                    String beforeResult = NPStringFog.decode("");
                    Logger2.debug(prefix, StringUtils.concatFive(NPStringFog.decode(""), tagsText,
                            beforeUrl, url, beforeResult).append(commandResult).toString());
                    int code = commandResult.getCode();
                    // A -3 answer clears the cache files for the current registration id and gives
                    // up on all remaining endpoints.
                    if (code == -3) {
                        ReportCacheManager.clearCacheFiles(
                                tagContext, new String[]{
                                        cn.jiguang.d.CoreHelpers.getRegistrationId(tagContext)
                                });
                        return -2;
                    }
                    StringBuilder failure;
                    String detail;
                    // Code -1 logs the result's message, and any other nonzero code logs fixed
                    // text. Both mark the endpoint as failed and move on to the next one.
                    if (code == -1) {
                        failure = ErrorLogger.joinBuilder(sendPrefix, tagsText, NPStringFog.decode(""));
                        detail = commandResult.getMessage();
                    } else {
                        if (code == 0) {
                            return 0;
                        }
                        failure = new StringBuilder(sendPrefix);
                        failure.append(tagsText);
                        detail = NPStringFog.decode("");
                    }
                    Logger2.debug(prefix, failure.append(detail).toString());
                    // Makes filterRecent skip this endpoint for the next ten minutes, unless every
                    // candidate is marked.
                    markSent(endpoint);
                } else {
                    Logger2.warn(prefix, NPStringFog.decode(""));
                }
            }
            return -1;
        }
        return -2;
    }

    /**
     * Despite its name this RSA-encrypts str with the first device key and returns Base64, or null
     * on any failure.
     */
    public static String decryptString(String str) {
        try {
            return HostRegistry2.rsaEncryptBase64(str, DeviceInfo.getFirstKey(), DeviceInfo.firstKeyId);
        } catch (Throwable th) {
            Logger2.error(NPStringFog.decode(""),
                    NPStringFog.decode(""));
            return null;
        }
    }

    /**
     * Starts the handler's thread and blocks in getLooper until its looper exists. Any Throwable
     * escaping the loop is swallowed, so a failing task ends the thread quietly instead of
     * crashing the process.
     */
    private static Looper createLooper() {
        HandlerThread thread = new HandlerThread(NPStringFog.decode("")) {
            @Override
            public void run() {
                try {
                    super.run();
                } catch (Throwable th) {
                }
            }
        };
        thread.start();
        return thread.getLooper();
    }

    private static LinkedList<String> getNames() {
        return names;
    }

    /**
     * optString gives an empty string when the key is absent, so null comes back only for a null
     * object.
     */
    private static String optIdentity(JSONObject jSONObject) {
        return jSONObject != null ? jSONObject.optString(NPStringFog.decode("")) : null;
    }

    /**
     * RSA-encrypts str with the second device key and returns Base64, or null on any failure.
     */
    public static String encryptString(String str) {
        try {
            return HostRegistry2.rsaEncryptBase64(str, DeviceInfo.getSecondKey(), DeviceInfo.secondKeyId);
        } catch (Throwable th) {
            Logger2.error(NPStringFog.decode(""),
                    NPStringFog.decode(""));
            return null;
        }
    }

    /**
     * The cache path is separator, common value, separator, then one of two suffixes picked by
     * whether a header could be built. With a header, each batch is first scheduled as an
     * UploadTask and then reported under that task's UUID. Without a header, it is only written to
     * the cache.
     */
    private static void sendBatches(Context context, JSONArray array, Set<String> set) {
        String tag = NPStringFog.decode("");
        try {
            String valuesForKeys =
                    ConfigManager.getInstance().loadConfig(context).getCommonValue(set);
            JSONObject buildHeader = ReportUploader.buildHeader(context);
            boolean z = buildHeader != null;
            String str =
                    File.separator + valuesForKeys + File.separator + (z ?
                            NPStringFog.decode("") : NPStringFog.decode(""));
            // Batches hold up to 40960 bytes each and 204800 in total; entries nearer the start of
            // the array are dropped once the total cap is reached.
            ArrayList<JSONArray> splitBatches = ReportUploader.splitBatches(array, 40960, 204800);
            Iterator<JSONArray> it = splitBatches.iterator();
            Integer num = null;
            while (it.hasNext()) {
                JSONArray next = it.next();
                try {
                    JSONObject buildPayload = ReportUploader.buildPayload(next, buildHeader);
                    if (z) {
                        String uuid = UUID.randomUUID().toString();
                        // Scheduling comes before the report, so a batch whose send takes longer
                        // than 500 ms is still persisted; reportWithTag then settles the task
                        // through finishTask.
                        ReportUploader.scheduleTask(str, buildPayload, uuid);
                        num = reportWithTag(context, set, buildPayload, null,
                                null, uuid);
                    } else {
                        ReportCacheManager.writeCacheFile(context, str, buildPayload, false);
                    }
                } catch (Throwable th) {
                    Logger2.debug(tag,
                            NPStringFog.decode(""), th);
                }
            }
            // num holds only the last batch's result, so an upload of cached files is scheduled
            // only when that last send returned 0.
            if (num != null && num.intValue() == 0) {
                ReportCacheManager.scheduleUpload(context);
            }
        } catch (Throwable th) {
            ErrorLogger.logThrowable(NPStringFog.decode(""), tag,
                    th);
        }
    }

    /**
     * In the test environment the result is just the built-in names. Otherwise the order is:
     * config values for the set, then sdkPrefix plus each built-in name, then sdkPrefix plus each
     * stored host that passes the allowTag rule, finally reordered by DataUtils. The LinkedHashSet
     * keeps the first position of any duplicate.
     */
    public static LinkedHashSet<String> collectTags(Context context, Set<String> set) {
        LinkedHashSet<String> linkedHashSet = new LinkedHashSet<>();
        LinkedList<String> names = getNames();
        String str = ReportUploader.sdkPrefix;
        if (JCoreManager.isTestEnv() && names != null) {
            linkedHashSet.addAll(names);
        } else {
            Set<String> valuesForKeys =
                    ConfigManager.getInstance().refresh(context, true).getValuesForKeys(set);
            if (valuesForKeys != null) {
                for (String next : valuesForKeys) {
                    if (!TextUtils.isEmpty(next)) {
                        linkedHashSet.add(next);
                    }
                }
            }
            Iterator<String> it = names.iterator();
            while (it.hasNext()) {
                String next2 = it.next();
                if (!TextUtils.isEmpty(next2)) {
                    linkedHashSet.add(str + next2);
                }
            }
            String hosts = PreferenceStore.getConfig(context,
                    Setting.hostsKey(true));
            if (!TextUtils.isEmpty(hosts)) {
                // A host matching the valid pattern is kept only while allowTag is true, and one
                // with the duplicate marker only while it is false. Any other host is kept either
                // way.
                for (String next3 : hosts.split(NPStringFog.decode(""))) {
                    if (CommonUtils.matchesValidPattern(next3)) {
                        if (allowTag) {
                            linkedHashSet.add(str + next3);
                        }
                    } else if (CommonUtils.hasDuplicateMarker(next3)) {
                        if (!allowTag) {
                            linkedHashSet.add(str + next3);
                        }
                    } else {
                        linkedHashSet.add(str + next3);
                    }
                }
            }
            LinkedHashSet<String> reorderStrings = DataUtils.reorderStrings(context, linkedHashSet);
            linkedHashSet = reorderStrings;
            Logger2.debug(
                    NPStringFog.decode(""),
                    NPStringFog.decode("") + set + NPStringFog.decode("") + reorderStrings);
        }
        return linkedHashSet;
    }

    /**
     * Collects each element's identity; missing identities and non-object elements add an empty
     * string, so three elements with no identity give a set of one empty string.
     */
    private static Set<String> toTagSet(JSONArray jSONArray) {
        HashSet<String> hashSet = new HashSet<>();
        if (jSONArray != null) {
            int i = 0;
            while (i < jSONArray.length()) {
                String optIdentity = optIdentity(jSONArray.optJSONObject(i));
                if (optIdentity == null) {
                    optIdentity = "";
                }
                hashSet.add(optIdentity);
                i++;
            }
        }
        return hashSet;
    }

    public static ConcurrentHashMap getTasks() {
        return tasks;
    }

    /**
     * A String is parsed as an array, or failing that as one object wrapped in an array. A
     * JSONObject is wrapped, a JSONArray is used directly, and any other type gives null. Empty
     * objects are then removed, and an array left empty, such as one parsed from "[{}]", also
     * gives null.
     */
    private static JSONArray toJsonArray(Object obj) {
        try {
            JSONArray jSONArray = null;
            if (obj instanceof String) {
                try {
                    jSONArray = new JSONArray((String) obj);
                } catch (Throwable th) {
                    try {
                        jSONArray = new JSONArray().put(new JSONObject((String) obj));
                    } catch (Throwable th2) {
                    }
                }
            } else if (obj instanceof JSONObject) {
                jSONArray = new JSONArray().put(obj);
            } else if (obj instanceof JSONArray) {
                jSONArray = (JSONArray) obj;
            }
            jSONArray = removeEmptyObjects(jSONArray);
            if (jSONArray != null && jSONArray.length() > 0) {
                return jSONArray;
            }
        } catch (Throwable th) {
            ErrorLogger.reportThrowable(NPStringFog.decode(""),
                    NPStringFog.decode(""), th);
        }
        return null;
    }

    /**
     * Keeps only non-empty JSONObject elements, so strings, numbers and empty objects are dropped.
     * A null or empty input is returned as it is.
     */
    private static JSONArray removeEmptyObjects(JSONArray jSONArray) {
        if (jSONArray == null || jSONArray.length() == 0) {
            return jSONArray;
        }
        JSONArray jSONArray2 = new JSONArray();
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject optJSONObject = jSONArray.optJSONObject(i);
            if (optJSONObject != null && optJSONObject.length() > 0) {
                jSONArray2.put(optJSONObject);
            }
        }
        return jSONArray2;
    }

    public static void sendArray(Context context, JSONArray jSONArray, Set set) {
        sendBatches(context, jSONArray, set);
    }

    /**
     * A null or empty json skips sending and only schedules an upload of cached files. A missing
     * header reports -1 to the callback. Otherwise one payload is reported under the json's single
     * identity, and cached files are scheduled only when report returns 0; a direct hand-off
     * returns 1 and schedules nothing here.
     */
    private static void sendSingle(Context context, JSONObject json,
                                   ReportCallBack callback) {
        String tag = NPStringFog.decode("");
        try {
            if (!(json == null || json.length() <= 0)) {
                JSONObject buildHeader = ReportUploader.buildHeader(context);
                if (buildHeader == null) {
                    Logger2.error(tag,
                            NPStringFog.decode(""));
                    if (callback != null) {
                        callback.onFinish(-1);
                        return;
                    }
                    return;
                }
                String optIdentity = optIdentity(json);
                JSONObject buildPayload =
                        ReportUploader.buildPayload(new JSONArray().put(json),
                                buildHeader);
                HashSet<String> hashSet = new HashSet<>();
                hashSet.add(optIdentity);
                if (report(context, hashSet, buildPayload, null, callback) != 0) {
                    return;
                }
            }
            ReportCacheManager.scheduleUpload(context);
        } catch (Throwable th) {
            ErrorLogger.logThrowable(NPStringFog.decode(""), tag, th);
        }
    }

    /**
     * Unlike sendBatches, each batch is written to the cache first and the file handed to report,
     * which deletes it on success. When no header can be built, files are still written with a
     * false flag and nothing is reported.
     */
    private static void saveBatches(Context context, JSONArray array, Set<String> set) {
        boolean z = true;
        String tag = NPStringFog.decode("");
        try {
            String commonValue =
                    ConfigManager.getInstance().loadConfig(context).getCommonValue(set);
            JSONObject buildHeader = ReportUploader.buildHeader(context);
            if (buildHeader == null) {
                z = false;
            }
            String str =
                    File.separator + commonValue + File.separator + (z ?
                            NPStringFog.decode("") : NPStringFog.decode(""));
            ArrayList<JSONArray> batches = ReportUploader.splitBatches(array, 40960, 204800);
            Integer num = null;
            Iterator<JSONArray> it = batches.iterator();
            while (it.hasNext()) {
                try {
                    JSONObject buildPayload =
                            ReportUploader.buildPayload(it.next(),
                                    buildHeader);
                    File writeCacheFile =
                            ReportCacheManager.writeCacheFile(context, str, buildPayload, z);
                    if (z) {
                        num = report(context, set, buildPayload, writeCacheFile, null);
                    }
                } catch (Throwable th) {
                    Logger2.debug(tag,
                            NPStringFog.decode(""), th);
                }
            }
            // As in sendBatches, only the last batch's result decides whether cached files are
            // scheduled for upload.
            if (num != null && num.intValue() == 0) {
                ReportCacheManager.scheduleUpload(context);
            }
        } catch (Throwable th) {
            ErrorLogger.logThrowable(NPStringFog.decode(""), tag,
                    th);
        }
    }

    /**
     * A String counts only when longer than 2 characters, so "{}" and "[]" are treated as empty
     * while "[1]" is not. A JSONArray counts only if a non-empty object survives
     * removeEmptyObjects. Any other type, including null, gives false.
     */
    private static boolean hasContent(Object obj) {
        if (obj instanceof String) {
            return ((String) obj).length() > 2;
        }
        if (obj instanceof JSONObject) {
            return ((JSONObject) obj).length() > 0;
        }
        return (obj instanceof JSONArray) &&
                removeEmptyObjects((JSONArray) obj).length() > 0;
    }

    /**
     * True when the set holds any of eight constant tags; shouldSend exposes this to choose the
     * write-first path in sendIfAllowed.
     */
    private static boolean hasKnownTag(Set<String> set) {
        return set != null &&
                (set.contains(NPStringFog.decode("")) ||
                        set.contains(NPStringFog.decode("")) ||
                        set.contains(NPStringFog.decode("")) ||
                        set.contains(NPStringFog.decode("")) ||
                        set.contains(NPStringFog.decode("")) ||
                        set.contains(NPStringFog.decode("")) ||
                        set.contains(NPStringFog.decode("")) ||
                        set.contains(NPStringFog.decode(""))
                );
    }

    /**
     * The set must not be null; true only for a set of exactly the one special tag.
     */
    private static boolean isOnlyTag(Set<String> set) {
        return set.contains(NPStringFog.decode("")) && set.size() == 1;
    }

    public static int report(Context context, Set<String> set, JSONObject jSONObject, File file,
                             ReportCallBack reportCallback) {
        return reportWithTag(context, set, jSONObject, file, reportCallback, "");
    }

    /**
     * Returns -1 for an empty json, a set flag, a request that cannot be built, or any exception.
     * It returns -2 for no network or a spent daily quota, and 1 when handed to SendManager. Any
     * other value is sendWithRetry's result. For every code except 1, the finally block settles
     * the UploadTask under str, releases file when there is no str, and calls the callback; for 1,
     * finishReport does this later.
     */
    public static int reportWithTag(Context context, Set<String> set, JSONObject jSONObject,
                                    File file, ReportCallBack reportCallback, String str) {
        String errorPrefix = NPStringFog.decode("");
        String successPrefix = NPStringFog.decode("");
        String lengthPrefix = NPStringFog.decode("");
        String requestPrefix = NPStringFog.decode("");
        String disabledPrefix = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        // Each branch sets code before returning so the finally block sees the same value the
        // method returns.
        int code = 0;
        try {
            if (jSONObject == null || jSONObject.length() == 0) {
                Logger2.warn(tag,
                        NPStringFog.decode(""));
                code = -1;
                return -1;
            } else if (PreferenceFlag.isEnabled(context)) {
                Logger2.debug(tag,
                        disabledPrefix + set);
                code = -1;
                return -1;
            } else if (!NetworkUtils.isNetworkAvailable()) {
                Logger2.warn(tag,
                        NPStringFog.decode(""));
                code = -2;
                return -2;
            } else if (!TrafficStats.getInstance().checkDailyQuota(context)) {
                Logger2.warn(NPStringFog.decode(""),
                        NPStringFog.decode(""));
                code = -2;
                return -2;
            } else {
                // The timestamp is written into the caller's own object before it is serialized.
                jSONObject.put(NPStringFog.decode(""),
                        Connectivity.getTimestamp(context));
                ReportRequest request =
                        ReportRequest.create(context, jSONObject.toString(), set, true);
                if (request == null) {
                    Logger2.warn(tag,
                            NPStringFog.decode(""));
                    code = -1;
                    return -1;
                }
                Logger2.debug(tag, requestPrefix + request);
                Logger2.debug(tag, lengthPrefix + request.getPayload().length);
                // A payload under 204624 bytes goes to SendManager when enabled and the stored
                // direct-report flag allow it; larger ones fall through to sendWithRetry.
                if (canSendDirect(context, request.getPayload().length)) {
                    // the send manager settles the task and callback itself
                    SendManager.SendTask task = SendManager.getInstance()
                            .createTask(context, jSONObject, request, file, set, reportCallback, str);
                    SendManager.getInstance().submitTask(context, task);
                    code = 1;
                    return 1;
                }
                code = sendWithRetry(context, request.getTag(), set);
                // On success the task is cancelled or the file deleted; the repeat finishTask call
                // in finally finds no entry, because finishTask removes it.
                if (code == 0) {
                    Logger2.debug(tag,
                            successPrefix + JsonUtils.toPrettyString(jSONObject));
                    if (!TextUtils.isEmpty(str)) {
                        finishTask(str, true);
                    } else {
                        FileStore.deleteRecursive(file);
                    }
                }
                return code;
            }
        } catch (Throwable th) {
            Logger2.warn(tag, errorPrefix + th);
            code = -1;
            return -1;
        } finally {
            if (code != 1) {
                if (code == 0) {
                    finishTask(str, true);
                } else {
                    finishTask(str, false);
                }
                if (TextUtils.isEmpty(str)) {
                    ReportCacheManager.unmarkFile(file);
                }
                if (reportCallback != null) {
                    reportCallback.onFinish(code);
                }
            }
        }
    }

    /**
     * Returns null when str is empty, when the uid is 0 or less, when the hash is blank, or when
     * encoding fails. The hash covers the uid's decimal text, then salt when z is true or else the
     * hex hash of the stored token, then str. The result is Base64 of uid, separator, hash,
     * separator and str2, using flag 10, which is URL_SAFE (8) plus NO_WRAP (2).
     */
    public static String buildSignature(Context context, String str, String str2, boolean z) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        long totalMemory = cn.jiguang.d.CoreHelpers.getUid(context);
        if (totalMemory <= 0) {
            Logger2.debug(
                    NPStringFog.decode(""),
                    NPStringFog.decode(""));
            return null;
        }
        String hashString = CommonUtils
                .hashStringToHex(totalMemory + "" +
                        (z ? salt :
                                CommonUtils.hashUtf8ToHex(
                                        cn.jiguang.d.CoreHelpers.getStoredToken(context))
                        ) +
                        str);
        if (CommonUtils.isBlank(hashString)) {
            return null;
        }
        String sb = totalMemory + NPStringFog.decode("") + hashString +
                NPStringFog.decode("") + str2;
        try {
            return Base64.encodeToString(sb.getBytes(), 10);
        } catch (Exception e) {
            Logger2.error(NPStringFog.decode(""),
                    NPStringFog.decode(""));
            return null;
        }
    }

    // Walks from the last entry backwards; a batch is closed once it would pass i bytes,
    // and the walk stops once all batches together would pass i2 bytes.
    private static ArrayList<JSONArray> splitBatches(JSONArray jSONArray, int i, int i2) {
        ArrayList<JSONArray> arrayList = new ArrayList<>();
        if (jSONArray == null || jSONArray.length() == 0) {
            return arrayList;
        }
        // A one-element array is returned as the only batch without any size check.
        if (jSONArray.length() == 1) {
            arrayList.add(jSONArray);
            return arrayList;
        }
        JSONArray jSONArray2 = new JSONArray();
        int totalSize = 0;
        int i3 = 0;
        // i3 counts the open batch and totalSize the whole result. For eight entries of 30000
        // bytes, each addition after the first passes 40960 and closes the open batch, giving one
        // entry per batch. The seventh would bring the total to 210000, above 204800, so the walk
        // stops with six batches and the first two entries are dropped. Entries sized 0 are
        // skipped, and entries inside each batch end up in reverse input order.
        for (int length = jSONArray.length() - 1; length >= 0; length--) {
            JSONObject optJSONObject = jSONArray.optJSONObject(length);
            try {
                int sizeInBytes = JsonUtils.sizeInBytes(optJSONObject);
                if (sizeInBytes != 0) {
                    int newTotal = totalSize + sizeInBytes;
                    if (newTotal > i2) {
                        break;
                    }
                    i3 += sizeInBytes;
                    if (i3 > i) {
                        // An entry larger than the batch limit by itself still gets a batch of its
                        // own, since the open batch is closed and the entry starts the next one.
                        if (jSONArray2.length() > 0) {
                            arrayList.add(jSONArray2);
                        }
                        jSONArray2 = new JSONArray();
                        jSONArray2.put(optJSONObject);
                        i3 = sizeInBytes;
                    } else {
                        jSONArray2.put(optJSONObject);
                    }
                    totalSize = newTotal;
                }
            } catch (Throwable th) {
                ErrorLogger.reportThrowable(NPStringFog.decode(""),
                        NPStringFog.decode(""), th);
            }
        }
        if (jSONArray2.length() > 0) {
            arrayList.add(jSONArray2);
        }
        return arrayList;
    }

    /**
     * Builds the ordered endpoint list for the set, then drops endpoints that failed recently.
     */
    public static LinkedHashSet<String> filterSentTags(Context context, Set<String> set) {
        return filterRecent(collectTags(context, set));
    }

    // Leaves out entries marked within the last ten minutes, unless that would leave none.
    private static LinkedHashSet<String> filterRecent(LinkedHashSet<String> linkedHashSet) {
        if (linkedHashSet == null || linkedHashSet.isEmpty()) {
            return linkedHashSet;
        }
        // Stale marks are pruned first, so an endpoint that failed over ten minutes ago is offered
        // again.
        pruneSent();
        LinkedHashSet<String> linkedHashSet2 = new LinkedHashSet<>();
        Iterator it = linkedHashSet.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            if (!sentTimes.containsKey(str)) {
                linkedHashSet2.add(str);
            }
        }
        String tag = NPStringFog.decode("");
        if (linkedHashSet2.isEmpty()) {
            Logger2.debug(
                    tag,
                    NPStringFog.decode(""));
            return linkedHashSet;
        }
        // Logs how many were skipped out of the total, for example 1 of 3 when one endpoint failed
        // recently.
        Logger2.debug(
                tag,
                NPStringFog.decode("") + (linkedHashSet.size() - linkedHashSet2.size()) +
                        NPStringFog.decode("") + linkedHashSet.size() + NPStringFog.decode("")
        );
        return linkedHashSet2;
    }

    public static Set jsonToTagSet(JSONArray jSONArray) {
        return toTagSet(jSONArray);
    }

    /**
     * Reads the identities from an array field of the payload; a null object gives an empty set.
     */
    public static Set<String> getTagSet(JSONObject jSONObject) {
        return jSONObject == null ? new HashSet<>() :
                toTagSet(jSONObject.optJSONArray(NPStringFog.decode("")));
    }

    public static JSONArray asJsonArray(Object obj) {
        return toJsonArray(obj);
    }

    /**
     * Returns null when the uid is 0 or less, when the registration id is blank, or on any
     * exception; callers then skip sending, or cache without a header. The value from c, the
     * channel and the operator are added only when not blank. The operator name falls back to the
     * operator code, and the stat array is added last.
     */
    public static JSONObject buildHeader(Context context) {
        String tag = NPStringFog.decode("");
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(NPStringFog.decode(""), NPStringFog.decode(""));
            long totalMemory = cn.jiguang.d.CoreHelpers.getUid(context);
            if (totalMemory <= 0) {
                Logger2.warn(
                        tag,
                        NPStringFog.decode(""));
                return null;
            }
            jSONObject.put(NPStringFog.decode(""), totalMemory);
            String deviceTag = cn.jiguang.d.CoreHelpers.getRegistrationId(context);
            if (CommonUtils.isBlank(deviceTag)) {
                Logger2.error(
                        tag,
                        NPStringFog.decode(""));
                return null;
            }
            jSONObject.put(NPStringFog.decode(""), deviceTag);
            ActionManager.getInstance().wrapSdkVersionInfo(jSONObject);
            jSONObject.put(NPStringFog.decode(""),
                    InitManager.versionInfo);
            String deviceSerial = cn.jiguang.d.CoreHelpers.c(context);
            if (!CommonUtils.isBlank(deviceSerial)) {
                jSONObject.put(NPStringFog.decode(""), deviceSerial);
            } else {
                Logger2.info(tag,
                        NPStringFog.decode(""));
            }
            String channel =
                    cn.jiguang.control.AppConfig.getChannel(context);
            if (!TextUtils.isEmpty(channel)) {
                jSONObject.put(NPStringFog.decode(""),
                        channel);
            } else {
                Logger2.info(tag,
                        NPStringFog.decode(""));
            }
            String operatorName = NetworkUtils.getOperatorName(context);
            if (TextUtils.isEmpty(operatorName)) {
                operatorName = NetworkUtils.getOperatorCode(context);
            }
            if (!TextUtils.isEmpty(operatorName)) {
                jSONObject.put(NPStringFog.decode(""),
                        operatorName);
            }
            JSONArray statJson =
                    ActionDispatcher.getInstance().getStatJson(context);
            jSONObject.put(NPStringFog.decode(""), statJson);
            return jSONObject;
        } catch (Throwable th) {
            ErrorLogger.reportThrowable(NPStringFog.decode(""),
                    tag, th);
            return null;
        }
    }

    /**
     * Puts the batch array under a fixed key of a new object and merges the header into it; a
     * failed put leaves the object without the array.
     */
    private static JSONObject buildPayload(JSONArray jSONArray, JSONObject jSONObject) {
        JSONObject jSONObject2 = new JSONObject();
        try {
            jSONObject2.put(NPStringFog.decode(""), jSONArray);
        } catch (JSONException e) {
        }
        JsonUtils.merge(jSONObject2, jSONObject);
        return jSONObject2;
    }

    /**
     * Settles a report sent through SendManager: the request is present, so a retry uses its tag.
     */
    public static void finishReport(Context context, int i, JSONObject jSONObject,
                                    ReportRequest reportRequest, File file, Set<String> set,
                                    ReportCallBack reportCallback, String finishTask) {
        handleResult(context, i, jSONObject, reportRequest, file, set, reportCallback, finishTask, null);
    }

    /**
     * Code -3 clears the cache for the registration id and stops ReportCacheManager. Code 0
     * deletes the file or cancels the task, then schedules cached uploads. Any other code retries
     * through sendWithRetry, and code takes the retry's result, so the callback sees the final
     * outcome. Both the normal path and the exception path settle the task, call the callback and
     * release the file when there is no task key.
     */
    private static void handleResult(Context context, int code, JSONObject json,
                                     ReportRequest request, File file, Set<String> set,
                                     ReportCallBack callback, String finishTask, String tag) {
        String log = NPStringFog.decode("");
        try {
            Logger2.debug(NPStringFog.decode(""),
                    log + set + NPStringFog.decode("") + code + NPStringFog.decode("") +
                            finishTask + NPStringFog.decode("") + file
            );
            switch (code) {
                case -3:
                    ReportCacheManager.clearCacheFiles(context,
                            new String[]{cn.jiguang.d.CoreHelpers.getRegistrationId(context)});
                    ReportCacheManager.setStopped(true);
                    break;
                case 0: {
                    String appKey = JConstants.APP_KEY;
                    if (TextUtils.isEmpty(finishTask)) {
                        FileStore.deleteRecursive(file);
                    } else {
                        finishTask(finishTask, true);
                    }
                    ReportCacheManager.scheduleUpload(context);
                    break;
                }
                default:
                    // The retry text comes from the request when there is one, or from tag
                    // otherwise, as when finishReportWithFile passes no request.
                    code = sendWithRetry(context, request != null ? request.getTag() : tag, set);
                    // A failed retry writes out the pending task's file and stops
                    // ReportCacheManager; a successful one cleans up like code 0.
                    if (code != 0) {
                        finishTask(finishTask, false);
                        ReportCacheManager.setStopped(true);
                    } else {
                        String appKey = JConstants.APP_KEY;
                        if (TextUtils.isEmpty(finishTask)) {
                            FileStore.deleteRecursive(file);
                        } else {
                            finishTask(finishTask, true);
                        }
                        ReportCacheManager.scheduleUpload(context);
                    }
                    break;
            }
        } catch (Throwable th) {
            if (code == 0) {
                finishTask(finishTask, true);
            } else {
                finishTask(finishTask, false);
            }
            if (callback != null) {
                callback.onFinish(code);
            }
            if (TextUtils.isEmpty(finishTask)) {
                ReportCacheManager.unmarkFile(file);
                return;
            }
            return;
        }
        if (code == 0) {
            finishTask(finishTask, true);
        } else {
            finishTask(finishTask, false);
        }
        if (callback != null) {
            callback.onFinish(code);
        }
        if (TextUtils.isEmpty(finishTask)) {
            ReportCacheManager.unmarkFile(file);
        }
    }

    /**
     * Settles a result for which no ReportRequest is at hand; a retry posts tag as the body.
     */
    public static void finishReportWithFile(Context context, int code, JSONObject json,
                                            File file, Set<String> set, ReportCallBack callback,
                                            String finishTask, String tag) {
        handleResult(context, code, json, null, file, set, callback, finishTask, tag);
    }

    /**
     * Does nothing while the preference flag is set. Data with content is converted on the
     * TaskExecutor to an array and its tag set, then saved first when a known tag is present and
     * sent first otherwise. Data without content only triggers an upload of cached files.
     * Exceptions inside the background job are dropped.
     */
    public static void sendIfAllowed(Context context, Object obj) {
        String str = NPStringFog.decode("");
        try {
            if (PreferenceFlag.isEnabled(context)) {
                Logger2.debug(str,
                        NPStringFog.decode(""));
            } else if (hasContent(obj)) {
                TaskExecutor.execute(NPStringFog.decode(""),
                        new BaseTask(NPStringFog.decode("")) {
                            @Override
                            public void execute() {
                                String message = NPStringFog.decode("");
                                try {
                                    JSONArray array =
                                            ReportUploader.asJsonArray((Object) obj);
                                    if (array != null) {
                                        Set tags =
                                                ReportUploader.jsonToTagSet(array);
                                        // Arrays carrying one of the eight known tags are written
                                        // to disk before sending; all others go through the
                                        // delayed UploadTask path.
                                        if (ReportUploader.shouldSend(tags)) {
                                            ReportUploader.saveArray(context,
                                                    array, tags);
                                        } else {
                                            ReportUploader.sendArray(context, array,
                                                    tags);
                                        }
                                    } else {
                                        Logger2.debug(
                                                NPStringFog.decode(""),
                                                message + obj +
                                                        NPStringFog.decode(""));
                                    }
                                } catch (Throwable th) {
                                }
                            }
                        }
                );
            } else {
                Logger2.debug(str,
                        NPStringFog.decode(""));
                ReportCacheManager.scheduleUpload(context);
            }
        } catch (Throwable th) {
            ErrorLogger.reportThrowable(NPStringFog.decode(""), str, th);
        }
    }

    /**
     * Packs the event name and, when hasContent accepts it, the data's string form into a Bundle
     * and dispatches it through InitManager; empty values are left out of the bundle.
     */
    public static void recordEvent(Context context, String event, Object data) {
        String errorMsg = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        try {
            Logger2.debug(tag, NPStringFog.decode(""));
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(event)) {
                bundle.putString(NPStringFog.decode(""), event);
            }
            if (hasContent(data)) {
                bundle.putString(NPStringFog.decode(""), data.toString());
            }
            InitManager.dispatchAction(context, NPStringFog.decode(""), bundle);
        } catch (Throwable th) {
            try {
                Logger2.errorTrace(tag, errorMsg, th);
            } catch (Throwable th2) {
                Logger2.errorTrace(tag, errorMsg, th2);
            }
        }
    }

    public static void saveArray(Context context, JSONArray jSONArray, Set set) {
        saveBatches(context, jSONArray, set);
    }

    /**
     * With the preference flag set, the callback gets -1 and nothing is sent.
     */
    public static void sendWithCallback(Context context, JSONObject jSONObject,
                                        ReportCallBack reportCallback) {
        if (PreferenceFlag.isEnabled(context)) {
            Logger2.debug(
                    NPStringFog.decode(""),
                    NPStringFog.decode(""));
            if (reportCallback != null) {
                reportCallback.onFinish(-1);
                return;
            }
            return;
        }
        sendSingle(context, jSONObject, reportCallback);
    }

    /**
     * Empty keys are ignored; a repeat call overwrites the time, so the ten-minute skip restarts.
     */
    public static void markSent(String key) {
        if (!TextUtils.isEmpty(key)) {
            sentTimes.put(key, System.currentTimeMillis());
            String message = NPStringFog.decode("") + key;
            Logger2.debug(
                    NPStringFog.decode(""),
                    message
            );
        }
    }

    /**
     * The limit is strict: a 204623-byte payload may go direct, but one of 204624 bytes may not.
     */
    private static boolean canSendDirect(Context context, int i) {
        return enabled &&
                PreferenceStore.getConfig(context, Setting.directReportKey())
                        .booleanValue() && i < 204624;
    }

    public static boolean shouldSend(Set set) {
        return hasKnownTag(set);
    }

    /**
     * Removes marks older than 600000 ms; a mark exactly 600000 ms old is kept until a later call.
     */
    private static void pruneSent() {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            Iterator<Map.Entry<String, Long>> it = sentTimes.entrySet().iterator();
            while (it.hasNext()) {
                if (currentTimeMillis - ((Long) it.next().getValue()).longValue() > 600000) {
                    it.remove();
                }
            }
        } catch (Throwable th) {
            Logger2.errorTrace(
                    NPStringFog.decode(""),
                    NPStringFog.decode(""), th);
        }
    }

    /**
     * Without an application context nothing is scheduled, and finishTask later finds no entry for
     * the UUID. The task is stored under its UUID and posted to run after 500 ms; any exception is
     * dropped.
     */
    private static void scheduleTask(String str, JSONObject jSONObject, String str2) {
        Context appContext = ContextProvider.getContext(null);
        if (appContext != null) {
            try {
                UploadTask task =
                        new UploadTask(appContext, str2, str, jSONObject);
                tasks.put(task.key, task);
                handler.postDelayed(task, 500);
            } catch (Throwable th) {
            }
        }
    }

    /**
     * An empty key is ignored. The pending run is removed from the handler first, then a success
     * cancels the task, deleting any written file, and a failure writes the file now. Removing the
     * entry makes a second call for the same key do nothing.
     */
    private static void finishTask(String str, boolean z) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        UploadTask task = tasks.get(str);
        if (task != null) {
            handler.removeCallbacks(task);
            if (z) {
                task.cancel();
            } else {
                task.runNow();
            }
            tasks.remove(task.key);
        }
    }
}
