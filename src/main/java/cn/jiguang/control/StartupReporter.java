/*
 * Records startup events as small JSON records holding a source and a delay flag. When
 * CoreHelpers.getUid is positive the record is sent at once; otherwise it is appended to a JSON
 * cache file through FileStore. The cache file holds one object whose array, under a decoded key,
 * collects pending records. flushRecords later hands that whole array onward and deletes the file.
 * File access runs inside synchronized blocks on the same decoded key expression, and the static
 * hasCache flag mirrors whether the file holds records, so most calls can skip reading it.
 */
package cn.jiguang.control;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.crypto.FileStore;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 启动上报.
 */
public class StartupReporter {

    /**
     * Three states: null means the cache file has not been checked yet, true means records were
     * written or found, and false means the file was found missing or empty, or was deleted. It is
     * volatile so the unlocked first read in hasCachedRecords sees writes made under the lock.
     */
    private static volatile Boolean hasCache;

    /**
     * 记录启动
     */
    public static void reportStart(final Context context) {
        // Source 1 marks a startup. The start id from JCoreManager is the start value and the
        // current elapsed realtime is the end value, so the delay flag depends on how far apart
        // these two numbers are.
        reportEvent(context, 1, JCoreManager.getStartId(context), SystemClock.elapsedRealtime());
    }

    /**
     * 记录事件
     *
     * @param context   上下文
     * @param source    来源
     * @param startTime 起始值
     * @param endTime   结束值，与 startTime 相差超过 300 记为延时
     */
    public static void reportEvent(final Context context, int source, long startTime, long endTime) {
        // The delay flag is fixed here from the two values, before the uid decides whether the
        // record is sent or cached.
        EventRecord record = EventRecord.create(source, startTime, endTime);
        // A positive uid takes the direct path: send, hand over this record, then flush older
        // cached records. A zero or negative uid only stores the record for a later flush.
        if (cn.jiguang.d.CoreHelpers.getUid(context) > 0) {
            sendEvent(context, "");
            cn.jiguang.aa.b_2.b(context, EventRecord.serialize(record), NPStringFog.decode(""));
            // Flushing after the new record means records cached while no positive uid was
            // available go out on the first call that has one.
            flushRecords(context);
        } else {
            saveRecord(context, EventRecord.serialize(record));
        }
    }


    /**
     * 发送记录.
     *
     * @param context 上下文
     * @param content 内容
     */
    private static void sendEvent(final Context context, String content) {
        // With no positive uid this only logs and returns, so nothing is passed to c.b_2.a.
        if (cn.jiguang.d.CoreHelpers.getUid(context) <= 0) {
            Logger2.log(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }

        Bundle payload = new Bundle();
        payload.putInt(NPStringFog.decode(""), 5);
        cn.jiguang.c.b_2.a(context, content, NPStringFog.decode(""), payload);
    }

    /**
     * 记录
     */
    private static void saveRecord(Context context, JSONObject content) {
        // A null record is dropped silently, leaving both the cache file and hasCache untouched.
        if (content == null) {
            return;
        }
        try {
            JSONObject appInfo = cn.jiguang.d.CoreHelpers.a(context, content, NPStringFog.decode(""));
            // Read, append and write form one step under the lock shared with hasCachedRecords,
            // loadRecords and clearRecords. Without it, two saves could each read the same old
            // array and one appended record would be lost.
            synchronized (NPStringFog.decode(""))
            {
                JSONObject cached = FileStore.readJsonObject(NPStringFog.decode(""));
                // When nothing is read, a fresh object is used, so the first save creates the
                // cache.
                if (cached == null) {
                    cached = new JSONObject();
                }
                JSONArray records = cached.optJSONArray(NPStringFog.decode(""));
                if (records == null) {
                    records = new JSONArray();
                }
                records.put(appInfo);
                cached.put(NPStringFog.decode(""), records);
                FileStore.writeJsonObject(NPStringFog.decode(""), cached);
                // Set only after the write call returns, so a write that throws leaves the flag as
                // it was.
                hasCache = true;
                Logger2.log(NPStringFog.decode(""), NPStringFog.decode("") + cached.toString());
            }
        } catch (Throwable t) {
            // Any failure is logged and swallowed: the record is not stored, but the caller goes
            // on.
            Logger2.logError(NPStringFog.decode(""), NPStringFog.decode("") + t.getMessage(), t);
        }
    }

    /**
     * Double-checked lazy load. The fast path returns the known flag without locking; otherwise
     * the file is read once, and the flag becomes true only if the array exists with at least one
     * entry.
     */
    private static boolean hasCachedRecords() {
        if (hasCache != null) {
            return hasCache;
        }
        synchronized (NPStringFog.decode("")) {
            // Rechecked inside the lock because another thread may have set the flag while this
            // one waited.
            if (hasCache != null) {
                return hasCache;
            }
            JSONObject cached = FileStore.readJsonObject(NPStringFog.decode(""));
            Boolean available = Boolean.FALSE;
            if (cached != null) {
                JSONArray records = cached.optJSONArray(NPStringFog.decode(""));
                if (records != null && records.length() > 0) {
                    available = Boolean.TRUE;
                }
            }
            hasCache = available;
            return hasCache;
        }
    }

    /**
     * 上报缓存数据.
     *
     * @param context 上下文
     */
    public static void flushRecords(final Context context) {
        // Three guards, in order: no cached records, no positive uid, or an empty loaded array.
        // Each logs and returns without sending.
        if (!hasCachedRecords()) {
            Logger2.log(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }
        if (cn.jiguang.d.CoreHelpers.getUid(context) <= 0) {
            Logger2.log(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }
        JSONArray cached = loadRecords(context);
        if (cached == null || cached.length() == 0) {
            Logger2.log(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }
        try {
            // clearRecords runs only if this call returns normally; if it throws, the file is kept
            // and the same records are handed over again on the next flush. Example: with three
            // cached records and a normal return, the log shows 3, the file is deleted and the
            // flag turns false.
            cn.jiguang.aa.b_2.a(context, cached);
            Logger2.log(NPStringFog.decode(""), NPStringFog.decode("") + cached.length());
            clearRecords(context);
        } catch (Throwable t) {
            Logger2.logError(NPStringFog.decode(""), NPStringFog.decode("") + t.getMessage(), t);
        }
    }

    /**
     * Returns the array read from the file, or null. The hasCachedRecords check first avoids a
     * file read when the flag is already false.
     */
    private static JSONArray loadRecords(Context context) {
        if (!hasCachedRecords()) {
            Logger2.log(NPStringFog.decode(""), NPStringFog.decode(""));
            return null;
        }
        synchronized (NPStringFog.decode("")) {
            JSONObject cached = FileStore.readJsonObject(NPStringFog.decode(""));
            if (cached == null) {
                // A missing file or an empty array corrects the flag to false, so later calls skip
                // the file.
                hasCache = false;
                Logger2.log(NPStringFog.decode(""), NPStringFog.decode(""));
                return null;
            }

            JSONArray records = cached.optJSONArray(NPStringFog.decode(""));
            if (records != null && records.length() != 0) {
                Logger2.log(NPStringFog.decode(""), NPStringFog.decode("") + records.length());
                return records;
            }
            hasCache = false;
            Logger2.log(NPStringFog.decode(""), NPStringFog.decode(""));
            return null;
        }
    }

    private static void clearRecords(Context context) {
        // Deleting and setting the flag to false happen under one lock, so the next save starts a
        // new file and sets the flag true again.
        synchronized (NPStringFog.decode("")) {
            FileStore.deleteByName(NPStringFog.decode(""));
            hasCache = false;
            Logger2.log(NPStringFog.decode(""), NPStringFog.decode(""));
        }
    }

    /**
     * 记录实体
     */
    public static class EventRecord {
        /**
         * 来源
         */
        private int source;
        /**
         * 是否有延时，0 否，1 是
         */
        private int delayed;

        private EventRecord(int source) {
            this.source = source;
        }

        /**
         * Fixes delayed at creation; with private fields, no setters and a private computeDelay, a
         * record does not change after create.
         */
        public static EventRecord create(int source, long startTime, long endTime) {
            EventRecord record = new EventRecord(source);
            record.computeDelay(startTime, endTime);
            return record;
        }

        /**
         * Put failures are swallowed, so a partly filled object can be returned.
         */
        private JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(NPStringFog.decode(""), source);
                json.put(NPStringFog.decode(""), delayed);
            } catch (Throwable e) {
            }
            return json;
        }

        public static JSONObject serialize(EventRecord record) {
            return record.toJson();
        }

        private void computeDelay(long startTime, long endTime) {
            // Uses the absolute difference, so argument order does not matter. Example: 1000 and
            // 1301 differ by 301 and give 1, while 1000 and 1300 differ by exactly 300 and give 0.
            delayed = Math.abs(startTime - endTime) > 300 ? 1 : 0;
        }
    }
}
