package cn.jiguang.report;

import android.content.Context;

import java.io.File;

// The two hooks of a dynamic package request (cache3.CacheManager): what to do with the file fetched, and whether
// the periodic scheduler takes the request over (and runs it later itself).
public final class RequestHooks {

    private RequestHooks() {
    }

    public interface FileCallback {
        // true when the request's time is to be kept
        boolean onFile(File file);
    }

    public interface ScheduleListener {
        boolean intercept(Context context, boolean force, long now, long lastTime, long interval, int code, Runnable action);
    }
}
