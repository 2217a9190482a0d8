package app.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONObject;

public class SessionManager {
    public static final HashMap activePages = new HashMap();
    public static final ArrayList finishedPages = new ArrayList();
    public static SessionRecord currentPage = null;
    public static int timerScheduled;

    /** Maps the given value to an upload mode (-2, -1 or 0) and stores it. */
    public static void saveUploadFlag(Context context, String source) {
        int i = ReportUploader.defaultMode;

        int mode;
        if (source.equals(NPStringFog.decode(""))) {
            mode = -2;
        } else if (source.equals(NPStringFog.decode(""))) {
            mode = -1;
        } else {
            mode = 0;
        }
        try {
            String flag =
                    NPStringFog.decode("");
            if (context != null && !TextUtils.isEmpty(flag)) {
                SharedPreferences prefs = context.getSharedPreferences(
                        NPStringFog.decode(""),
                    Context.MODE_PRIVATE);
                try {
                    prefs.edit().putInt(flag, mode).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Makes the page's record the current one and records its elapsed time. */
    public static synchronized void startPage(String pageId) {
        try {
            if (activePages.containsKey(pageId)) {
                currentPage = (SessionRecord) activePages.get(pageId);
                long now = SystemClock.uptimeMillis();
                if (currentPage.duration == -1) {
                    currentPage.duration = now - currentPage.startTime;
                }
                activePages.remove(pageId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static synchronized void addEvent(String source, JSONObject tag, String value) {
        try {
            if (activePages.containsKey(source)) {
                ((SessionRecord) activePages.get(source)).appendEvent(value);
            } else if (finishedPages.size() > 0) {
                int index = 0;
                int len = finishedPages.size();
                while (index < len) {
                    SessionRecord record = (SessionRecord) finishedPages.get(index);
                    String src = record.pageId;
                    if (src != null && src.equals(source) && tag != null) {
                        tag.remove(NPStringFog.decode(""));
                        record.appendEvent(tag.toString());
                        record.appendEvent(value);
                    }
                    index++;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static synchronized SessionRecord getPage(String pageId) {
        SessionRecord record = null;
        try {
            if (activePages.containsKey(pageId)) {
                record = (SessionRecord) activePages.get(pageId);
            }
            if (record == null) {
                record = new SessionRecord(pageId);
                activePages.put(pageId, record);
            }
            return record;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new SessionRecord(pageId);
    }

    public static void endPage(String pageId) {
        try {
            synchronized (SessionManager.class) {
                if (activePages.containsKey(pageId)) {
                    SessionRecord record = (SessionRecord) activePages.get(pageId);
                    long now = SystemClock.uptimeMillis();
                    if (record.duration == -1) {
                        record.duration = now - record.startTime;
                    }
                    finishedPages.add(record);
                    activePages.remove(pageId);
                }
                if (timerScheduled == 1 || finishedPages.isEmpty()) {
                    return;
                }
                timerScheduled = 1;
            }
            FlushTask task =
                    new FlushTask();
            Timer timer = new Timer();
            timer.schedule(task, 8000L);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
