/*
 * Keeps static state for fetching a remote configuration: request and success times, a channel, a
 * version, and update and maximum intervals in seconds. scheduleUpdate loads that state from
 * PrefStore and, when RetryLimiter allows, hands ConfigRetryTask to RetryLimiter or else queues
 * ConfigUpdateTask. That task calls fetchConfig, which builds a JSON request and posts it
 * compressed to each host in turn. decodeResponse unwraps a reply, and saveState writes the state
 * back. getConfig and saveConfig keep an encrypted copy of configuration text gathered from files
 * under the app's files directory, with an in-memory cache in front.
 */
package cn.jiguang.commons.report;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public final class ConfigManager {
    /**
     * Both hosts are set once in the static initializer and are the only entries of hosts.
     */
    private static final String primaryHost;
    private static final String backupHost;
    /**
     * Empty until getConfig or saveConfig fills it. Once non-empty, getConfig returns it without
     * touching files, so only saveConfig can replace it.
     */
    private static String cachedConfig;
    private static long lastRequestTime;
    private static String channel;
    /**
     * Seconds; the default 43200 is 12 hours. scheduleUpdate multiplies it by 1000 to get the
     * millisecond threshold it passes to RetryLimiter.
     */
    private static long updateInterval;
    private static long lastSuccessTime;
    /**
     * Seconds; the default 172800 is 48 hours.
     */
    private static long maxInterval;
    private static int configVersion;
    private static final ConfigUpdateTask updateTask;
    private static final LinkedList<String> hosts;

    private ConfigManager() {
    }

    /**
     * Like the other setters here, it returns its argument unchanged so the caller can use the
     * value in the same expression.
     */
    public static int setVersion(int version) {
        configVersion = version;
        return version;
    }

    public static long setUpdateInterval(long interval) {
        updateInterval = interval;
        return interval;
    }

    public static long setMaxInterval(long interval) {
        maxInterval = interval;
        return interval;
    }

    public static ConfigUpdateTask getUpdateTask() {
        return updateTask;
    }

    public static long setLastRequestTime(long time) {
        lastRequestTime = time;
        return time;
    }

    public static String toHexString(int value) {
        return kotlin.collections.unsigned.a_2.m(value, NPStringFog.decode(""), NPStringFog.decode(""));
    }

    /**
     * Synchronized on the class so concurrent callers cannot both load the file. On a cache miss
     * it decrypts the file at PathConstants.logDir with CipherSettings.key.
     */
    public static String getConfig() {
        synchronized (ConfigManager.class) {
            if (!TextUtils.isEmpty(cachedConfig)) {
                return cachedConfig;
            } else {
                String encrypted = FileStorage.readInternalFile(PathConstants.logDir);
                if (!TextUtils.isEmpty(encrypted)) {
                    cachedConfig = AesCipher.decrypt(encrypted, CipherSettings.key);
                }

                if (!TextUtils.isEmpty(cachedConfig)) {
                    boolean append = true;
                    String subPath = NPStringFog.decode("");
                    // saveConfig may replace cachedConfig with the joined contents of that
                    // subdirectory and rewrite the encrypted file. If the subdirectory is missing
                    // or empty, the decrypted value stays.
                    saveConfig(subPath, append);
                }

                return cachedConfig;
            }
        }
    }

    /**
     * Decompresses the text, parses it and logs the whole object. It returns the nested object
     * only when the code field equals 2000 and that object exists. Empty input, another code, a
     * missing object or any exception all give null.
     */
    private static JSONObject parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        } else {
            JSONObject json = null;

            try {
                response = CompressUtils.decompress(response, true);
                JSONObject root = new JSONObject(response);
                String tag = NPStringFog.decode("");
                String prefix = NPStringFog.decode("");
                StringBuilder sb = new StringBuilder(prefix);
                sb.append(root);
                Logger2.debug(tag, sb.toString());
                int code = root.optInt(NPStringFog.decode(""));
                if (code != 2000) {
                    // json is still null here, so any code other than 2000 yields null.
                    return json;
                }

                json = root.optJSONObject(NPStringFog.decode(""));
                if (json != null) {
                    return json;
                }
            } catch (Throwable e) {
            }

            return null;
        }
    }

    public static ConfigManager getInstance() {
        return ConfigManagerHolder.getInstance();
    }

    public static String setChannel(String value) {
        channel = value;
        return value;
    }

    /**
     * Compresses the body once and reuses it for every host. Hosts are tried in list order,
     * primary before backup, each with the same fixed headers plus the encoded timestamp and key.
     * An exception for one host is swallowed so the next is tried. The first response with status
     * 200 and a non-empty URL wins; otherwise the result is null.
     */
    private static String requestHosts(JSONObject json, String key, long timestamp) {
        String compressed = CompressUtils.compress(json.toString(), true);

        for (String host : hosts) {
            try {
                HttpRequestConfig config = new HttpRequestConfig(host);
                config.putHeader(NPStringFog.decode(""), NPStringFog.decode(""));
                config.putHeader(NPStringFog.decode(""), NPStringFog.decode(""));
                config.putHeader(NPStringFog.decode(""), NPStringFog.decode(""));
                String timeHeader = NPStringFog.decode("");
                String encodedTime = SettingsManager.encodeLong(timestamp);
                config.putHeader(timeHeader, encodedTime);
                String keyHeader = NPStringFog.decode("");
                config.putHeader(keyHeader, key);
                config.setBodyText(compressed);
                HttpResponse response = HttpRequester.request(config);
                if (response != null && response.getStatusCode() == 200
                        && !TextUtils.isEmpty(response.getUrl())) {
                    return response.getUrl();
                }
            } catch (Throwable e) {
            }
        }

        return null;
    }

    /**
     * Each entry must split into at least two parts. The first part is a list that is split again;
     * the second is a package name used as the map key. Checks run in this order: fewer than two
     * parts counts as malformed, an empty part as blank, and a package that is not available as
     * unavailable. For example, three entries (one single-part, one with an unavailable package,
     * one valid) log total 3, kept 1, malformed 1 and unavailable 1. An exception stops the loop
     * but keeps the entries already added.
     */
    public static HashMap<String, List<String>> parseConfigList(String raw) {
        HashMap<String, List<String>> result = new HashMap<>();
        int total = 0;
        int malformed = 0;
        int blank = 0;
        int unavailable = 0;
        int duplicate = 0;

        try {
            if (TextUtils.isEmpty(raw)) {
                return result;
            }

            String[] entries = raw.split(NPStringFog.decode(""));
            for (String entry : entries) {
                ++total;
                String[] parts = entry.split(NPStringFog.decode(""));
                if (parts.length < 2) {
                    ++malformed;
                } else {
                    String packages = parts[0];
                    String pkg = parts[1];
                    if (!TextUtils.isEmpty(packages) && !TextUtils.isEmpty(pkg)) {
                        boolean available = AppUtils.isPackageAvailable(pkg);
                        if (!available) {
                            ++unavailable;
                        } else {
                            // A later entry for the same package replaces the earlier list and is
                            // counted as a duplicate.
                            if (result.containsKey(pkg)) {
                                ++duplicate;
                            }

                            // Arrays.asList returns a fixed-size list backed by the split array,
                            // so callers cannot add to or remove from it.
                            List<String> value = Arrays.asList(packages.split(NPStringFog.decode("")));
                            result.put(pkg, value);
                        }
                    } else {
                        ++blank;
                    }
                }
            }
        } catch (Throwable e) {
        }

        StringBuilder sb = kotlin.collections.unsigned.a_2.s(total, NPStringFog.decode(""),
                NPStringFog.decode(""));
        sb.append(result.size());
        sb.append(NPStringFog.decode(""));
        sb.append(malformed);
        sb.append(NPStringFog.decode(""));
        kotlin.collections.unsigned.a_2.B(sb, blank, NPStringFog.decode(""), unavailable,
                NPStringFog.decode(""));
        Logger2.debug(NPStringFog.decode(""), sb.append(duplicate).toString());
        return result;
    }

    public static JSONObject decodeResponse(String response) {
        return parseResponse(response);
    }

    /**
     * Loads the six persisted values and falls back to 43200 and 172800 when the interval keys are
     * absent. With the default interval the threshold is 43,200,000 ms after the last request.
     */
    public final void scheduleUpdate() {
        PrefStore store = PrefStore.getInstance();
        String key = NPStringFog.decode("");
        long timestamp = store.getLong(key, 0L);
        lastRequestTime = timestamp;
        key = NPStringFog.decode("");
        timestamp = store.getLong(key, 0L);
        lastSuccessTime = timestamp;
        key = NPStringFog.decode("");
        String value = store.getString(key, "");
        channel = value;
        key = NPStringFog.decode("");
        int version = store.getInt(key, 0);
        configVersion = version;
        key = NPStringFog.decode("");
        timestamp = 43200L;
        long interval = store.getLong(key, timestamp);
        updateInterval = interval;
        key = NPStringFog.decode("");
        timestamp = 172800L;
        interval = store.getLong(key, timestamp);
        maxInterval = interval;
        long last = lastRequestTime;
        long threshold = updateInterval * 1000L;
        // Nothing is scheduled unless RetryLimiter reports that the interval since the last
        // request allows a new attempt.
        boolean canAttempt = RetryLimiter.checkInterval(NPStringFog.decode(""), last, threshold);
        if (canAttempt) {
            last = lastRequestTime;
            threshold = updateInterval * 1000L;
            ConfigRetryTask retry = new ConfigRetryTask(this);
            boolean scheduled = RetryLimiter.scheduleRetry(NPStringFog.decode(""), last, threshold, retry);
            // ConfigUpdateTask runs 3000 ms later only when RetryLimiter did not take
            // ConfigRetryTask itself.
            if (!scheduled) {
                ThreadManager.getInstance().schedule(updateTask, 3000L);
            }
        }
    }

    @TargetApi(16)
    private static JSONObject buildRequest(String appKey, long timestamp) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put(NPStringFog.decode(""), appKey);
            json.put(NPStringFog.decode(""), timestamp);
            String value = "";
            // An unset channel, or one equal to a fixed value compared ignoring case, is sent as
            // an empty string.
            if (!TextUtils.isEmpty(channel) && !NPStringFog.decode("").equalsIgnoreCase(channel)) {
                value = channel;
            }
            json.put(NPStringFog.decode(""), value);
            json.put(NPStringFog.decode(""), "");
            json.put(NPStringFog.decode(""), 1);
            json.put(NPStringFog.decode(""), configVersion);
        } catch (Throwable e) {
            json = null;
        }

        return json;
    }

    /**
     * Resolves dirName under the app's files directory. It acts only when that path exists, is a
     * directory and lists at least one entry. A non-empty joined result becomes the cache and is
     * encrypted into PathConstants.logDir, the same file getConfig reads.
     */
    public static void saveConfig(String dirName, boolean save) {
        if (!TextUtils.isEmpty(dirName)) {
            StringBuilder builder = new StringBuilder();
            Context context = AppContext.getContext();
            File baseDir = context.getFilesDir();
            File targetDir = new File(baseDir, dirName);

            try {
                if (targetDir.exists()) {
                    boolean isDirectory = targetDir.isDirectory();
                    if (isDirectory) {
                        File[] files = targetDir.listFiles();
                        if (files == null || files.length == 0) {
                            return;
                        }

                        boolean appendContents = true;
                        appendFiles(files, builder, appendContents);
                        String body = builder.toString();
                        if (!TextUtils.isEmpty(body)) {
                            cachedConfig = body;
                            String encrypted = AesCipher.encrypt(body, CipherSettings.key);
                            String fileName = PathConstants.logDir;
                            FileStorage.saveStringToFile(fileName, encrypted);
                        }
                    }
                }
            } catch (Throwable e) {
            }

        }
    }

    /**
     * Decrypts each existing regular file. Its text is appended only when it is non-empty and flag
     * is true. The delimiter follows each appended text unless that file sits at the array's last
     * index.
     */
    private static void appendFiles(File[] files, StringBuilder builder, boolean flag) {
        for (int i = 0; i < files.length; ++i) {
            File current = files[i];
            boolean exists = current.exists();
            if (exists) {
                boolean isFile = current.isFile();
                if (isFile) {
                    String raw = FileStorage.readFileContents(current);
                    if (!TextUtils.isEmpty(raw)) {
                        String decoded = AesCipher.decrypt(raw, CipherSettings.key);
                        if (!TextUtils.isEmpty(decoded) && flag) {
                            builder.append(decoded);
                            int lastIndex = files.length - 1;
                            if (i < lastIndex) {
                                String delimiter = NPStringFog.decode("");
                                builder.append(delimiter);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns false when ValueStore holds a non-empty list for 1100. Otherwise it asks
     * ActionLimiter about 1110. It returns true when that request is refused or legacy storage
     * access is missing, and false only when both pass.
     */
    public static boolean shouldRequest() {
        ValueStore store = ValueStore.getInstance();
        List keywords = store.getList(1100, false);
        String tag = NPStringFog.decode("");
        String msg;
        if (keywords != null && !keywords.isEmpty()) {
            msg = NPStringFog.decode("");
        } else {
            ActionLimiter limiter = ActionLimiter.getInstance();
            boolean exact = false;
            boolean matched = limiter.tryAcquire(1110, exact);
            if (!matched || !PermissionChecker.hasLegacyStorageAccess()) {
                Logger2.debug(tag, NPStringFog.decode(""));
                return true;
            }
            msg = NPStringFog.decode("");
        }

        Logger2.debug(tag, msg);
        return false;
    }

    public static String fetchConfig() {
        return requestConfig();
    }

    /**
     * Writes back what scheduleUpdate reads, except lastSuccessTime, which is loaded there but not
     * stored here.
     */
    public static void saveState() {
        PrefStore store = PrefStore.getInstance();
        String key = NPStringFog.decode("");
        store.putLong(key, lastRequestTime);
        key = NPStringFog.decode("");
        store.putString(key, channel);
        key = NPStringFog.decode("");
        store.putInt(key, configVersion);
        key = NPStringFog.decode("");
        store.putLong(key, updateInterval);
        key = NPStringFog.decode("");
        store.putLong(key, maxInterval);
    }

    public static int getVersion() {
        return configVersion;
    }

    /**
     * Needs a non-empty app key and a positive time from SettingsManager; otherwise it logs a
     * warning and returns null. The result is the URL from the first host that answered, or null
     * when the request could not be built or no host succeeded.
     */
    private static String requestConfig() {
        String url = null;

        try {
            SettingsManager settings = SettingsManager.getInstance();
            String key = SettingsManager.getAppKey();
            long now = settings.getTime();
            boolean empty = TextUtils.isEmpty(key);
            if (empty || now <= 0L) {
                Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
                return url;
            }

            JSONObject request = buildRequest(key, now);
            if (request == null) {
                return null;
            }

            url = requestHosts(request, key, now);
        } catch (Throwable e) {
        }

        return url;
    }

    static {
        // These are the values that apply until scheduleUpdate loads the persisted ones.
        primaryHost = ByteDecoder.decode(new byte[]{});
        backupHost = ByteDecoder.decode(new byte[]{});
        configVersion = 0;
        cachedConfig = "";
        channel = "";
        lastRequestTime = 0;
        lastSuccessTime = 0;
        updateInterval = 43200;
        maxInterval = 172800;
        updateTask = new ConfigUpdateTask();
        hosts = new LinkedList<>();
        // The list is rebuilt with the primary host first, and that order is the order
        // requestHosts tries them in.
        hosts.clear();
        hosts.add(primaryHost);
        hosts.add(backupHost);
    }

    /**
     * Lets code outside the class create an instance while the no-argument constructor stays
     * private; the byte is ignored.
     */
    public ConfigManager(byte unused) {
        this();
    }
}
