package cn.jiguang.at;

import android.content.Context;
import android.os.Bundle;

// Sees each event that passes the helper action's gate and is told when the cross-process config changes;
// it does nothing with either.
public final class EventObserver {

    private static final EventObserver instance = new EventObserver();

    public static EventObserver getInstance() {
        return instance;
    }

    public void onEvent(Context context, String from, int action, String tag, Bundle bundle, Object... args) {
    }

    public void onConfigChanged() {
    }
}
