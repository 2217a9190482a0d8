package cn.jiguang.am;

import android.content.Context;
import android.os.Bundle;

// The collection hook that sees each event bundle the helper action receives; it keeps nothing.
public final class EventBundleHook {

    private EventBundleHook() {
    }

    public static void onEvent(Context context, Bundle bundle) {
    }
}
