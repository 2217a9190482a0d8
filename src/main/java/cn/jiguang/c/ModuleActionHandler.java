package cn.jiguang.c;

import android.content.Context;
import android.os.Bundle;

// The helper action's handler of action 134: runs the action of the named module of the host, if one is registered.
public final class ModuleActionHandler {

    private ModuleActionHandler() {
    }

    public static void handle(Context context, String from, String tag, Bundle bundle, Object... args) {
        cn.jiguang.api.JDispatchAction module = cn.jiguang.internal.ActionManager.getDispatchActionMap().get(from);
        if (module != null) {
            module.onActionRun(context, from, tag, bundle);
        }
    }
}
