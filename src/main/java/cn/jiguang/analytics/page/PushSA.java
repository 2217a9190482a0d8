package cn.jiguang.analytics.page;

import android.content.Context;
import android.os.SystemClock;

import org.json.JSONObject;

import com.solretra.zfdcegdky.np.NPStringFog;

// Page statistics: the time each page (an activity or a named fragment) stays in front. When a page pauses, its
// name and duration go to the SDK's report sender, while statistics are on.
public class PushSA {

    private static final PushSA instance = new PushSA();

    private volatile boolean statEnable = true;
    private volatile long interval;
    private String page;
    private long resumedAt;

    public static PushSA getInstance() {
        return instance;
    }

    public void setStatEnable(boolean enable) {
        statEnable = enable;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void onResume(Context context) {
        resume(context.getClass().getName());
    }

    public void onPause(Context context) {
        pause(context, context.getClass().getName());
    }

    public void onFragmentResume(Context context, String name) {
        resume(name);
    }

    public void onFragmentPause(Context context, String name) {
        pause(context, name);
    }

    // The process ends: the page in front is closed.
    public synchronized void onKillProcess(Context context) {
        if (page != null) {
            pause(context, page);
        }
    }

    private synchronized void resume(String name) {
        page = name;
        resumedAt = SystemClock.elapsedRealtime();
    }

    private synchronized void pause(Context context, String name) {
        if (page == null || !page.equals(name)) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - resumedAt;
        page = null;
        if (!statEnable) {
            return;
        }
        try {
            JSONObject record = new JSONObject();
            record.put(NPStringFog.decode(""), name);
            record.put(NPStringFog.decode(""), duration);
            cn.jiguang.aa.b_2.a(context, record);
        } catch (Throwable ignored) {
        }
    }
}
