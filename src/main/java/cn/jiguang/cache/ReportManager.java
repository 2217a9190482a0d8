/*
 * Caches reported events in a JSON file per process and flushes the cached files at most once a
 * day. report() checks its input and a stored enable flag, builds one of two record types and
 * hands it to persistEvent. persistEvent runs on a background task and merges the record into the
 * file named by the process suffix: a record matching an existing entry's event, identifier and
 * day raises that entry's counter, and any other record is appended. reportDaily() compares the
 * stored last-report time with now; after a full day it schedules the count report, sends and
 * deletes both cache files, then stores the new time. Both tasks lock on the ReportManager class,
 * so a merge and a flush never interleave; init must run first to set the context and suffix.
 */
package cn.jiguang.cache;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.core.BaseRecord;
import cn.jiguang.crypto.FileStore;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log2.Logger2;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.Setting;
import cn.jiguang.task.BaseTask;
import cn.jiguang.task.TaskExecutor;
import cn.jiguang.value.ExtendedValueRecord;
import cn.jiguang.value.SimpleValueRecord;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportManager {

  final static String KEY_BODY = com.solretra.zfdcegdky.np.NPStringFog.decode("");
  final static String KLE_E = com.solretra.zfdcegdky.np.NPStringFog.decode("");
  final static String KEY_T = com.solretra.zfdcegdky.np.NPStringFog.decode("");
  final static String KEY_I = com.solretra.zfdcegdky.np.NPStringFog.decode("");
  final static String KEY_COUNT = com.solretra.zfdcegdky.np.NPStringFog.decode("");
  final static String KEY_OPERATE = com.solretra.zfdcegdky.np.NPStringFog.decode("");
  /**
   * Holds the process name with the package name removed, for example ":push" for process
   * "com.app:push" in package "com.app"; it names this process's cache file.
   */
  private static String processSuffix = "";
  private static String defaultSuffix = "";
  private Context context;

  private ReportManager() {}

  /**
   * The JVM initializes this holder class once and thread-safely on first access, which makes the
   * singleton lazy without explicit locking.
   */
  public static final class InstanceHolder {
    private static final ReportManager instance = new ReportManager();

    public static ReportManager getInstance() {
      return instance;
    }
  }

  public static ReportManager getInstance() {
    return InstanceHolder.getInstance();
  }

  /**
   * Only the first call has effect, because context is null only once; this also keeps the +=
   * below from appending the suffix twice. The application context is kept so the singleton does
   * not hold a shorter-lived context.
   */
  public void init(Context context) {
    if (this.context == null) {
      this.context = context.getApplicationContext();
      processSuffix += cn.jiguang.aw.AndroidUtils.getProcessName(this.context).replace(this.context.getPackageName(), "");
    }
  }

  /**
   * A null context, an empty value or an empty ac only logs and returns. Beyond that check, value
   * only selects the record class; it is not passed to the record.
   */
  public void report(Context context, String ac, String value) {
    if (context == null || TextUtils.isEmpty(value) || TextUtils.isEmpty(ac)) {
      Logger2.info(com.solretra.zfdcegdky.np.NPStringFog.decode(""), new StringBuilder(com.solretra.zfdcegdky.np.NPStringFog.decode("")).append(value).toString());
      return;
    }
    if (!PreferenceStore.getConfig(context, Setting.reportEnabled())) {
      return;
    }
    BaseRecord record;
    if (TextUtils.equals(value, com.solretra.zfdcegdky.np.NPStringFog.decode(""))) {
      record = new SimpleValueRecord(context, ac);
    } else {
      record = new ExtendedValueRecord(context, ac);
    }
    persistEvent(record);
  }

  private void persistEvent(BaseRecord record) {
    // The file read-modify-write runs under the class lock so concurrent events in this process
    // cannot overwrite each other's entries.
    TaskExecutor.execute(com.solretra.zfdcegdky.np.NPStringFog.decode(""), new BaseTask() {
      @Override
      public void execute() {
        try {
          synchronized (ReportManager.class) {
            JSONObject statistics = record.toJson();
            String event = statistics.optString(KLE_E);
            long ti = statistics.optLong(KEY_T);
            JSONObject meta = statistics.optJSONObject(KEY_BODY);
            String ii = meta.optString(KEY_I);
            Logger2.debug(com.solretra.zfdcegdky.np.NPStringFog.decode(""),
                    new StringBuilder(com.solretra.zfdcegdky.np.NPStringFog.decode("")).append(statistics).toString());
            JSONObject object = FileStore.readJsonObject(getProcessSuffix());
            JSONArray array;
            // A missing or unreadable file, or one without the operate key, starts a fresh object
            // and array.
            if (object == null || !object.has(KEY_OPERATE)) {
              object = new JSONObject();
              object.put(KEY_OPERATE, com.solretra.zfdcegdky.np.NPStringFog.decode(""));
              array = new JSONArray();
            } else {
              array = object.optJSONArray(KEY_OPERATE);
            }
            boolean isKE = false;
            for (int i = 0; i < array.length(); i++) {
              JSONObject original = array.optJSONObject(i);
              if (original == null) {
                continue;
              }
              String originalEvent = original.optString(KLE_E);
              long originalTi = original.optLong(KEY_T);
              // This reuses meta for each stored entry; the new record's identifier was already
              // captured in ii.
              meta = original.optJSONObject(KEY_BODY);
              if (meta == null) {
                continue;
              }
              String originalII = meta.optString(KEY_I);
              // For example, two events with the same event name and identifier, at 09:00 and
              // 18:00 on one day, leave one entry whose count goes from 3 to 4; if the count key
              // is absent, optInt gives 0 and it becomes 1.
              if (TextUtils.equals(event, originalEvent) && TextUtils.equals(ii, originalII) && cn.jiguang.crypto.DataUtils.isSameDay(ti, originalTi)) {
                int count = meta.optInt(KEY_COUNT);
                // This changes the object held inside array, so the write below saves the raised
                // count without reinserting it.
                meta.put(KEY_COUNT, ++count);
                isKE = true;
                break;
              }
            }
            if (!isKE) {
              array.put(statistics);
            }
            object.put(KEY_OPERATE, array);
            FileStore.writeJsonObject(getProcessSuffix(), object);
          }
        } catch (Throwable e) {
          ErrorLogger.logError(e, new StringBuilder(com.solretra.zfdcegdky.np.NPStringFog.decode("")), com.solretra.zfdcegdky.np.NPStringFog.decode(""));
        }
      }
    });
  }

  public static Context getContext(ReportManager manager) {
    return manager.context;
  }

  public static String getProcessSuffix() {
    return processSuffix;
  }

  public static String getBaseSuffix() {
    return defaultSuffix;
  }

  /**
   * The first call ever stores now and then returns, because less than a day has passed. For
   * example, a last report at 10:00 and a call at 09:59 the next day gives 86,340,000 ms, below
   * 86,400,000, so it skips.
   */
  public void reportDaily() {
    long lastReportTime = PreferenceStore.getConfig(context, Setting.lastReportTime());
    if (0 == lastReportTime) {
      lastReportTime = System.currentTimeMillis();
      PreferenceStore.putValues(context, new Setting[]{Setting.lastReportTime().setDefaultValue(lastReportTime)});
    }
    long currentTime = System.currentTimeMillis();
    // one day in milliseconds
    if (currentTime - lastReportTime < 86400000L) {
      Logger2.debug(com.solretra.zfdcegdky.np.NPStringFog.decode(""),
              com.solretra.zfdcegdky.np.NPStringFog.decode(""));
      return;
    }
    final long lastReportTime1 = lastReportTime;
    TaskExecutor.execute(com.solretra.zfdcegdky.np.NPStringFog.decode(""), new BaseTask() {
      @Override
      public void execute() {
        try {
          synchronized (ReportManager.class) {
            // scheduleReport queues its own task, so the count report runs later and outside this
            // lock.
            StatsReporter.scheduleReport(getContext(ReportManager.this), lastReportTime1, 86400000L);
            sendCached(getProcessSuffix());
            sendCached(getBaseSuffix());
            // The time is saved only after both sends; if either throws, it stays unchanged and
            // the next call retries.
            PreferenceStore.putValues(getContext(ReportManager.this), new Setting[]{Setting.lastReportTime().setDefaultValue(System.currentTimeMillis())});
          }
        } catch (Throwable e) {
          ErrorLogger.logError(e, new StringBuilder(com.solretra.zfdcegdky.np.NPStringFog.decode("")), com.solretra.zfdcegdky.np.NPStringFog.decode(""));
        }
      }

      // The file is deleted right after being passed on; a missing file or one without the operate
      // key is only logged.
      private void sendCached(String suffix) {
        JSONObject report = FileStore.readJsonObject(suffix);
        if (report != null && report.has(KEY_OPERATE)) {
          Logger2.debug(com.solretra.zfdcegdky.np.NPStringFog.decode(""),
                  new StringBuilder(com.solretra.zfdcegdky.np.NPStringFog.decode("")).append(suffix).toString());
          cn.jiguang.aa.b_2.a(getContext(ReportManager.this), report, com.solretra.zfdcegdky.np.NPStringFog.decode(""));
          FileStore.deleteByName(suffix);
        } else {
          Logger2.debug(com.solretra.zfdcegdky.np.NPStringFog.decode(""),
                  new StringBuilder(com.solretra.zfdcegdky.np.NPStringFog.decode("")).append(suffix).toString());
        }
      }
    });
  }
}
