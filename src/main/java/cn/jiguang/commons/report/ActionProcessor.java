package cn.jiguang.commons.report;

import android.content.Context;
import android.os.Bundle;

// What the JCore host hands its actions to: the action number, its tag, its bundle and its arguments.
public interface ActionProcessor {
    Object dispatch(Context context, int action, String tag, Bundle params, Object... args);
}
