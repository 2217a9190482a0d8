/*
 * Keeps three persistent counters in preferences (starts, sessions, uploads) and turns them into
 * one count record. recordSession runs only when remote config is enabled. It raises the start
 * count once per process when AndroidUtils.b returns true, and the session count once per process
 * when it returns false. It raises the upload count at most once per process, when the bundle
 * brings a new positive id. scheduleReport computes the count on a background task, resets all
 * three counters, and passes the record to b_2.a.
 */
package cn.jiguang.cache;

import android.content.Context;
import android.os.Bundle;

import app.media.StringUtils;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.count.CountRecord;
import cn.jiguang.crash.RemoteConfig;
import cn.jiguang.log2.Logger2;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.Setting;
import cn.jiguang.task.TaskExecutor;

import org.json.JSONObject;

public class StatsReporter {

  public static void scheduleReport(final Context context, final long lastReportTime, final long interval) {
    TaskExecutor.execute(com.solretra.zfdcegdky.np.NPStringFog.decode(""), new Runnable() {

      // For example, start 2, session 3 and upload 1 give 4. That drops to 3 if this process's
      // session began at least one interval after lastReportTime, and all three counters are then
      // reset to 1; otherwise they are reset to 0.
      private int computeCount() {
        int startCount = StartCounter.getCount(context);
        int sessionCount = SessionCounter.getSessionCount(context);
        int uploadCount = SessionCounter.getUploadCount(context);
        int userCount = startCount + sessionCount - uploadCount;
        Logger2.debug(com.solretra.zfdcegdky.np.NPStringFog.decode(""),
                new StringBuilder(com.solretra.zfdcegdky.np.NPStringFog.decode("")).append(startCount).append(sessionCount)
                .append(com.solretra.zfdcegdky.np.NPStringFog.decode("")).append(com.solretra.zfdcegdky.np.NPStringFog.decode("")).append(uploadCount).append(com.solretra.zfdcegdky.np.NPStringFog.decode(""))
                        .append(userCount).toString());
        boolean isCounted = false;
        // sessionTime is 0 when no session began in this process, so for any positive
        // lastReportTime the difference is negative and nothing is subtracted.
        if (SessionCounter.getSessionTime() - lastReportTime >= interval) {
          userCount--;
          Logger2.debug(com.solretra.zfdcegdky.np.NPStringFog.decode(""),
                  new StringBuilder(com.solretra.zfdcegdky.np.NPStringFog.decode("")).append(userCount).toString());
          isCounted = true;
        }
        StartCounter.saveCount(context, isCounted ? 1 : 0);
        // These two setters write each other's preference, but since both get the same value, all
        // three counters end up equal.
        SessionCounter.setUploadCount(context, isCounted ? 1 : 0);
        SessionCounter.setSessionCount(context, isCounted ? 1 : 0);
        return userCount;
      }

      @Override
      public void run() {
        int userCount = computeCount();
        CountRecord record = new CountRecord(context);
        record.setCount(userCount);
        JSONObject obj = record.toJson();
        Logger2.debug(com.solretra.zfdcegdky.np.NPStringFog.decode(""),
                new StringBuilder(com.solretra.zfdcegdky.np.NPStringFog.decode("")).append(obj.toString()).toString());
        cn.jiguang.aa.b_2.a(context, obj, com.solretra.zfdcegdky.np.NPStringFog.decode(""));
      }
    });
  }

  public static void recordSession(Context context, Bundle meta) {
    if (!RemoteConfig.isConfigEnabled()) {
      return;
    }
    StartCounter.init(context);
    SessionCounter.ensureSession(context);
    SessionCounter.onStartBundle(context, meta);
  }

  /**
   * 主进程启动计数
   */
  public static class StartCounter {

    /**
     * Serves only as a once-per-process flag; if getStartId returns 0, the guard stays open and
     * each later init counts again.
     */
    private static long startId;

    public static void init(Context context) {
      initCount(context);
    }

    public static int getCount(Context context) {
      return readCount(context);
    }

    public static void saveCount(Context context, int count) {
      writeCount(context, count);
    }

    private static void writeCount(Context context, int count) {
      synchronized (StartCounter.class) {
        Logger2.debug(com.solretra.zfdcegdky.np.NPStringFog.decode(""),
                new StringBuilder(com.solretra.zfdcegdky.np.NPStringFog.decode("")).append(count).toString());
        PreferenceStore.putValues(context,
                new Setting[]{Setting.startCount().setDefaultValue(count)});
      }
    }

    /**
     * Runs only when AndroidUtils.b returns true, the opposite case from SessionCounter, so one
     * process never raises both counters.
     */
    private synchronized static void initCount(Context context) {
      if (!cn.jiguang.aw.AndroidUtils.b(context)) {
        return;
      }
      if (startId == 0) {
        startId = JCoreManager.getStartId(context);
        int count = readCount(context);
        writeCount(context, count + 1);
      }
    }

    private synchronized static int readCount(Context context) {
      return PreferenceStore.getConfig(context, Setting.startCount()).intValue();
    }
  }

  /**
   * session计数
   */
  public static class SessionCounter {

    /**
     * Nonzero once this process's session is counted; sessionTime records when that happened, and
     * pending marks that an upload has already been counted for it.
     */
    private static long startId;
    /**
     * Caches the last seen bundle id; it is loaded from preferences on first use, so a restarted
     * process still skips a repeated id.
     */
    private static long lastId;
    private static long sessionTime;
    private static boolean pending;

    public static long getSessionTime() {
      return sessionTime;
    }

    public static int getSessionCount(Context context) {
      return readSessionCount(context);
    }

    public static int getUploadCount(Context context) {
      return readUploadCount(context);
    }

    private static synchronized void initSession(Context context) {
      if (cn.jiguang.aw.AndroidUtils.b(context)) {
        return;
      }
      if (startId == 0) {
        startId = JCoreManager.getStartId(context);
        sessionTime = System.currentTimeMillis();
        int count = readSessionCount(context);
        writeSessionCount(context, count + 1);
        pending = false;
      }
    }

    public static void ensureSession(Context context) {
      initSession(context);
    }

    public static void setSessionCount(Context context, int count) {
      writeUploadCount(context, count);
    }

    private static void writeSessionCount(Context context, int count) {
      synchronized (SessionCounter.class) {
        Logger2.debug(com.solretra.zfdcegdky.np.NPStringFog.decode(""),
                new StringBuilder(com.solretra.zfdcegdky.np.NPStringFog.decode("")).append(count).toString());
        PreferenceStore.putValues(context,
                new Setting[]{Setting.sessionCount().setDefaultValue(count)});
      }
    }

    private static void writeUploadCount(Context context, int count) {
      synchronized (SessionCounter.class) {
        Logger2.debug(com.solretra.zfdcegdky.np.NPStringFog.decode(""),
                new StringBuilder(com.solretra.zfdcegdky.np.NPStringFog.decode("")).append(count).toString());
        PreferenceStore.putValues(context,
                new Setting[]{Setting.uploadCount().setDefaultValue(count)});
      }
    }

    public static void setUploadCount(Context context, int count) {
      writeSessionCount(context, count);
    }

    public static void onStartBundle(Context context, Bundle meta) {
      updateStartId(context, meta);
    }

    /**
     * Calls initSession first so that startId is set before the upload check below; the lock is
     * reentrant, so the nested synchronized call does not block.
     */
    private synchronized static void updateStartId(Context context, Bundle meta) {
      if (cn.jiguang.aw.AndroidUtils.b(context)) {
        return;
      }
      initSession(context);
      long metaId = meta.getLong(com.solretra.zfdcegdky.np.NPStringFog.decode(""), 0);
      // A missing or non-positive id is ignored, and an id equal to the stored one returns before
      // anything is saved.
      if (metaId <= 0) {
        return;
      }
      if (lastId == 0) {
        lastId = PreferenceStore.getConfig(context, Setting.lastId());
      }
      if (lastId == metaId) {
        return;
      }
      lastId = metaId;
      PreferenceStore.putValues(context,
              new Setting[]{Setting.lastId().setDefaultValue(metaId)});
      // The upload count rises only once per process, after its session started, however many new
      // ids arrive later.
      if (!(startId == 0 || pending)) {
        pending = true;
        int count = readUploadCount(context);
        writeUploadCount(context, count + 1);
      }
    }

    private synchronized static int readSessionCount(Context context) {
      return PreferenceStore.getConfig(context, Setting.sessionCount()).intValue();
    }

    private synchronized static int readUploadCount(Context context) {
      return PreferenceStore.getConfig(context, Setting.uploadCount()).intValue();
    }
  }
}
