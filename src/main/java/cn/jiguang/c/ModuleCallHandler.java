package cn.jiguang.c;

import android.content.Context;
import android.os.Bundle;

// The helper action's handler of action 138: hands the call to the modules that the host registered for the
// sending SDK, and returns the first answer. Modules are registered with the host only.
public final class ModuleCallHandler {

    private ModuleCallHandler() {
    }

    public static Object handle(Context context, String from, String tag, Bundle bundle, Object... args) {
        cn.jiguang.api.JDispatchAction module = cn.jiguang.internal.ActionManager.getDispatchActionMap().get(from);
        if (module == null) {
            return null;
        }
        module.onActionRun(context, from, tag, bundle);
        return null;
    }
}
