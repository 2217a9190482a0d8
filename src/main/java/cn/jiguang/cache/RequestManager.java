/*
 * Tracks paired start and stop events for several kinds of statistic records and appends each
 * finished record to one JSON file on disk. A start method builds a record, keeps it in a
 * concurrent map under the record's session id and returns that id. The matching stop method
 * removes the record, adds the result code or response, and hands it to persistRecord, which
 * appends it on a background task. An enabled flag, loaded in init and changed by setEnabled,
 * gates every entry point. flushPending later reads the stored file on a background task, passes
 * it on and deletes it. File access in both tasks is serialized by locking on the class.
 */
package cn.jiguang.cache;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.core.BaseRecord;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log2.Logger2;
import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.Setting;
import cn.jiguang.stat.CodeStatRecord;
import cn.jiguang.stat.DetailStatRecord;
import cn.jiguang.stat.FallbackStatRecord;
import cn.jiguang.stat.FullStatRecord;
import cn.jiguang.stat.HttpRecord;
import cn.jiguang.stat.ResultStatRecord;
import cn.jiguang.stat.RetryStatRecord;
import cn.jiguang.stat.StatusRecord;
import cn.jiguang.task.BaseTask;
import cn.jiguang.task.TaskExecutor;
import cn.jiguang.crypto.FileStore;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestManager {

    /**
     * Application context set by init; every record is built from it, and flushPending's task
     * reads it through getContext.
     */
    private Context context;
    /**
     * Set at the end of init; any later init call returns at once without rereading preferences or
     * the process name.
     */
    private boolean initialized;
    /**
     * Name of the JSON file used with FileStore; init may replace it with a name built from the
     * process name, giving each process its own file.
     */
    private String basePath = NPStringFog.decode("");
    /**
     * Checked first by the public methods; false until init loads the stored setting, and flipped
     * by setEnabled.
     */
    private AtomicBoolean enabled = new AtomicBoolean(false);
    // sessionId -> record
    private ConcurrentHashMap<String, BaseRecord> handlers;

    /**
     * Holder idiom: INSTANCE is created when InstanceHolder is first loaded, which happens on the
     * first getInstance call, and JVM class-initialization rules make that creation happen once
     * without explicit locking.
     */
    private static final class InstanceHolder {
        private static final RequestManager INSTANCE = new RequestManager();

        public static RequestManager getInstance() {
            return INSTANCE;
        }
    }

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Only the first call does work: it loads the flag from preferences, derives basePath from the
     * process name, then either creates the map or deletes the stored file. setEnabled and
     * ensureInitialized call it too, so callers that pass a Context get initialization on demand.
     */
    public void init(Context context) {
        String prefix = NPStringFog.decode("");
        if (initialized) {
            return;
        }
        // Keeps the application context rather than the caller's context, since the singleton
        // holds it for the life of the process.
        this.context = context.getApplicationContext();
        enabled.set(PreferenceStore.getConfig(context, Setting.flagSettingAS()));
        // Any failure while reading or trimming the process name leaves basePath at its default
        // value.
        try {
            String processName = cn.jiguang.aw.AndroidUtils.getProcessName(this.context);
            // Removing the package name leaves only the process suffix; for the main process the
            // name equals the package, the result is empty and basePath stays unchanged. A
            // non-empty suffix has its first character dropped when it starts with the checked
            // prefix.
            processName = processName.replace(this.context.getPackageName(), "");
            if (!TextUtils.isEmpty(processName)) {
                if (processName.startsWith(NPStringFog.decode(""))) {
                    processName = processName.substring(1);
                }
                // The new name is the prefix plus the suffix; the contains check skips the
                // assignment when the current name already includes the suffix.
                if (!basePath.contains(processName)) {
                    basePath = prefix + processName;
                }
            }
        } catch (Throwable e) {
        }
        Logger2.log(NPStringFog.decode(""), NPStringFog.decode("") + basePath);
        Logger2.log(NPStringFog.decode(""), NPStringFog.decode("") + enabled.get());
        // When enabled, the in-memory session map is created; when disabled, any file left in
        // storage is deleted and the map stays unset.
        if (enabled.get()) {
            handlers = new ConcurrentHashMap<>();
        } else {
            FileStore.deleteByName(basePath);
        }
        initialized = true;
    }

    /**
     * Runs init first so the stored value is loaded before comparing. Inside the class lock a real
     * change is written to preferences and the map is replaced: a fresh empty map when turning on,
     * null when turning off, so any sessions still open are dropped.
     */
    public void setEnabled(Context context, boolean enable) {
        String prefix = NPStringFog.decode("");
        init(context);
        synchronized (RequestManager.class) {
            if (enabled.get() != enable) {
                enabled.set(enable);
                // Writes the new value through the same setting that init reads with getConfig, so
                // a later init sees it.
                PreferenceStore.putValues(this.context, new Setting[]{Setting.flagSettingAS().setDefaultValue(enable)});
                Logger2.log(NPStringFog.decode(""), prefix + enabled.get());
                if (enabled.get()) {
                    handlers = new ConcurrentHashMap<>();
                } else {
                    handlers = null;
                }
            }
        }
    }

    /**
     * Creates a CodeStatRecord labelled with the key, id and spt (converted to text), stores it
     * under its own session id and returns that id. When disabled, or if any step throws, the id
     * stays empty, and a stop call with an empty id does nothing.
     */
    public String startSessionF(String appKey, int appId, int spt) {
        String sessionId = "";
        if (enabled.get()) {
            try {
                CodeStatRecord codeStatRecord = new CodeStatRecord(context);
                codeStatRecord.recordLabelCodeDetail(appKey, appId, "" + spt);
                sessionId = codeStatRecord.getSessionId();
                handlers.put(sessionId, codeStatRecord);
            } catch (Throwable e) {
                Logger2.log(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
            }
        }
        return sessionId;
    }

    /**
     * Removes the entry before checking its type, so an id passed to a stop method of another kind
     * consumes the entry and the record is discarded without being persisted. A second stop for
     * the same id finds nothing.
     */
    public void stopSessionF(String sessionId, int code) {
        if (enabled.get()) {
            try {
                if (!TextUtils.isEmpty(sessionId)) {
                    BaseRecord record = handlers.remove(sessionId);
                    if (record != null && record instanceof CodeStatRecord) {
                        ((CodeStatRecord) record).recordResultCode(code);
                        persistRecord(record);
                    }
                }
            } catch (Throwable e) {
                Logger2.log(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
            }
        }
    }

    /**
     * Same flow as startSessionF, but with a RetryStatRecord; its id must be closed with
     * stopSessionG.
     */
    public String startSessionG(String appKey, int appId, int spt) {
        String sessionId = "";
        if (enabled.get()) {
            try {
                RetryStatRecord retryStatRecord = new RetryStatRecord(context);
                retryStatRecord.recordLabelCodeDetail(appKey, appId, "" + spt);
                sessionId = retryStatRecord.getSessionId();
                handlers.put(sessionId, retryStatRecord);
            } catch (Throwable e) {
                Logger2.log(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
            }
        }
        return sessionId;
    }

    /**
     * Persists only when the removed entry is a RetryStatRecord; the result code is recorded
     * before persisting so it is part of the saved JSON.
     */
    public void stopSessionG(String sessionId, int code) {
        if (enabled.get()) {
            try {
                if (!TextUtils.isEmpty(sessionId)) {
                    BaseRecord record = handlers.remove(sessionId);
                    if (record != null && record instanceof RetryStatRecord) {
                        ((RetryStatRecord) record).recordResultCode(code);
                        persistRecord(record);
                    }
                }
            } catch (Throwable e) {
                Logger2.log(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
            }
        }
    }

    /**
     * Same flow with a FallbackStatRecord, to be closed by stopSessionH.
     */
    public String startSessionH(String appKey, int appId, int spt) {
        String sessionId = "";
        if (enabled.get()) {
            try {
                FallbackStatRecord fbsRecord = new FallbackStatRecord(context);
                fbsRecord.recordLabelCodeDetail(appKey, appId, "" + spt);
                sessionId = fbsRecord.getSessionId();
                handlers.put(sessionId, fbsRecord);
            } catch (Throwable e) {
                Logger2.log(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
            }
        }
        return sessionId;
    }

    /**
     * Persists only when the removed entry is a FallbackStatRecord.
     */
    public void stopSessionH(String sessionId, int code) {
        if (enabled.get()) {
            try {
                if (!TextUtils.isEmpty(sessionId)) {
                    BaseRecord record = handlers.remove(sessionId);
                    if (record != null && record instanceof FallbackStatRecord) {
                        ((FallbackStatRecord) record).recordResultCode(code);
                        persistRecord(record);
                    }
                }
            } catch (Throwable e) {
                Logger2.log(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
            }
        }
    }

    /**
     * Labels the ResultStatRecord with only the key and id; no spt value is recorded for this
     * kind.
     */
    public String startSessionC(String appKey, int appId) {
        String sessionId = "";
        if (enabled.get()) {
            try {
                ResultStatRecord resultRecord = new ResultStatRecord(context);
                resultRecord.recordLabelCode(appKey, appId);
                sessionId = resultRecord.getSessionId();
                handlers.put(sessionId, resultRecord);
            } catch (Throwable e) {
                Logger2.log(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
            }
        }
        return sessionId;
    }

    /**
     * Persists only when the removed entry is a ResultStatRecord.
     */
    public void stopSessionC(String sessionId, int code) {
        if (enabled.get()) {
            try {
                if (!TextUtils.isEmpty(sessionId)) {
                    BaseRecord record = handlers.remove(sessionId);
                    if (record != null && record instanceof ResultStatRecord) {
                        ((ResultStatRecord) record).recordResultCode(code);
                        persistRecord(record);
                    }
                }
            } catch (Throwable e) {
                Logger2.log(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
            }
        }
    }

    /**
     * Same flow with a DetailStatRecord, to be closed by stopSessionD.
     */
    public String startSessionD(String appKey, int appId, int spt) {
        String sessionId = "";
        if (enabled.get()) {
            try {
                DetailStatRecord detailStatRecord = new DetailStatRecord(context);
                detailStatRecord.recordLabelCodeDetail(appKey, appId, "" + spt);
                sessionId = detailStatRecord.getSessionId();
                handlers.put(sessionId, detailStatRecord);
            } catch (Throwable e) {
                Logger2.log(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
            }
        }
        return sessionId;
    }

    /**
     * Persists only when the removed entry is a DetailStatRecord.
     */
    public void stopSessionD(String sessionId, int code) {
        if (enabled.get()) {
            try {
                if (!TextUtils.isEmpty(sessionId)) {
                    BaseRecord record = handlers.remove(sessionId);
                    if (record != null && record instanceof DetailStatRecord) {
                        ((DetailStatRecord) record).recordResultCode(code);
                        persistRecord(record);
                    }
                }
            } catch (Throwable e) {
                Logger2.log(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
            }
        }
    }

    /**
     * Labels the StatusRecord with the key alone.
     */
    public String startSessionA(String appKey) {
        String sessionId = "";
        if (enabled.get()) {
            try {
                StatusRecord statusRecord = new StatusRecord(context);
                statusRecord.recordLabel(appKey);
                sessionId = statusRecord.getSessionId();
                handlers.put(sessionId, statusRecord);
            } catch (Throwable e) {
                Logger2.log(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
            }
        }
        return sessionId;
    }

    /**
     * Persists only when the removed entry is a StatusRecord.
     */
    public void stopSessionA(String sessionId, int code) {
        if (enabled.get()) {
            try {
                if (!TextUtils.isEmpty(sessionId)) {
                    BaseRecord record = handlers.remove(sessionId);
                    if (record != null && record instanceof StatusRecord) {
                        ((StatusRecord) record).recordResultCode(code);
                        persistRecord(record);
                    }
                }
            } catch (Throwable e) {
                Logger2.log(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
            }
        }
    }

    /**
     * Records key, id, spt and code in one step and persists at once; no map entry is made and
     * sessionId is never assigned, so the caller gets the initial value and has no session to
     * stop.
     */
    public String startSessionE(String appKey, int appId, int spt, int code) {
        String sessionId = "";
        if (enabled.get()) {
            try {
                FullStatRecord fullStat = new FullStatRecord(context);
                fullStat.recordFull(appKey, appId, "" + spt, code);
                persistRecord(fullStat);
            } catch (Throwable e) {
                Logger2.log(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
            }
        }
        return sessionId;
    }

    /**
     * Unlike the other start methods it takes a Context and goes through ensureInitialized, so it
     * also works before anyone has called init; the isRetry flag is stored in the record with the
     * request.
     */
    public String startHttpRequest(Context ctx, HttpRequest hr, boolean isRetry) {
        String sessionId = "";
        try {
            if (ensureInitialized(ctx)) {
                HttpRecord statRecord = new HttpRecord(context);
                statRecord.recordRequest(hr, isRetry);
                sessionId = statRecord.getSessionId();
                handlers.put(sessionId, statRecord);
            }
        } catch (Throwable e) {
            Logger2.log(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
        }
        return sessionId;
    }

    /**
     * Expects the id returned by startHttpRequest; the response is attached and the record
     * persisted only when the removed entry is an HttpRecord.
     */
    public void onHttpResponse(Context ctx, String sessionId, HttpResponse response) {
        try {
            if (!ensureInitialized(ctx)) {
                return;
            }
            if (!TextUtils.isEmpty(sessionId)) {
                BaseRecord record = handlers.remove(sessionId);
                if (record != null && record instanceof HttpRecord) {
                    ((HttpRecord) record).recordResponse(response);
                    persistRecord(record);
                }
            }
        } catch (Throwable e) {
            Logger2.log(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
        }
    }

    /**
     * The work runs on TaskExecutor under the class lock, so it cannot interleave with
     * persistRecord's read and rewrite. The stored object is handed on only when it has the
     * expected key, and the file is deleted only after that call returns; if it throws, the file
     * stays for the next flush.
     */
    public void flushPending() {
        if (!enabled.get()) {
            return;
        }
        BaseTask task = new BaseTask() {
            @Override
            public void execute() {
                try {
                    synchronized (RequestManager.class) {
                        JSONObject existsJson = FileStore.readJsonObject(basePath);
                        if (existsJson != null && existsJson.has(NPStringFog.decode(""))) {
                            Logger2.log(NPStringFog.decode(""), NPStringFog.decode(""));
                            cn.jiguang.aa.b_2.a(getContext(RequestManager.this), existsJson, NPStringFog.decode(""));
                            FileStore.deleteByName(basePath);
                        }
                    }
                } catch (Throwable e) {
                    ErrorLogger.logThrowable(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
                }
            }
        };
        TaskExecutor.execute(NPStringFog.decode(""), task);
    }

    /**
     * True only when the flag is on after init; after the first call init returns at once, so this
     * is cheap to call per request.
     */
    private boolean ensureInitialized(Context ctx) {
        init(ctx);
        return enabled.get();
    }

    /**
     * Appends the record on a background task: read the file, start a new object with a marker
     * entry and an empty array when the file is missing or lacks the key, add the record, then
     * write the whole object back. The class lock keeps two appends from reading the same old file
     * and losing one record. Example: a file holding two records is rewritten with an array of
     * three.
     */
    private void persistRecord(final BaseRecord record) {
        BaseTask task = new BaseTask() {
            @Override
            public void execute() {
                String prefix = NPStringFog.decode("");
                try {
                    synchronized (RequestManager.class) {
                        // toJson runs on the background thread, after the stop method has already
                        // returned.
                        JSONObject recordJson = record.toJson();
                        Logger2.log(NPStringFog.decode(""), prefix + recordJson);

                        JSONObject existsJson = FileStore.readJsonObject(basePath);
                        JSONArray recordArray;
                        if (existsJson == null || !existsJson.has(NPStringFog.decode(""))) {
                            existsJson = new JSONObject();
                            existsJson.put(NPStringFog.decode(""), NPStringFog.decode(""));
                            recordArray = new JSONArray();
                        } else {
                            recordArray = existsJson.optJSONArray(NPStringFog.decode(""));
                        }
                        // The array is the one read from the file or the new empty one; putting it
                        // back under the key covers the new-object case.
                        recordArray.put(recordJson);
                        existsJson.put(NPStringFog.decode(""), recordArray);

                        FileStore.writeJsonObject(basePath, existsJson);
                    }
                } catch (Throwable e) {
                    ErrorLogger.logThrowable(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
                }
            }
        };
        TaskExecutor.execute(NPStringFog.decode(""), task);
    }

    // Accessors used by the background tasks
    public static Context getContext(RequestManager manager) {
        // Returns the field directly, so it is null until init has run.
        return manager.context;
    }

    public static String getBasePath(RequestManager manager) {
        // Returns the current file name, which init may have changed from its default.
        return manager.basePath;
    }
}
