package cn.jiguang.w;

import android.content.Context;

import cn.jiguang.log2.LogUploader;

// Answers the helper action's query 131: the logs written since the last upload time.
public final class RecentLogsQuery {

    private RecentLogsQuery() {
    }

    public static Object query(Context context) {
        return LogUploader.readLogsSince(context, 0L);
    }
}
