package cn.jiguang.aw;

import android.content.Context;

// Answers the helper action's query 101: the name of the process the SDK runs in.
public final class ProcessNameQuery {

    private ProcessNameQuery() {
    }

    public static Object query(Context context) {
        return AndroidUtils.getProcessName(context);
    }
}
