package cn.jiguang.i;

import android.content.Context;

import cn.jiguang.api.JDispatchAction;
import cn.jiguang.internal.ActionManager;

import android.os.Bundle;

// The common-method bus: hands a call (a name and its argument) to the modules registered with the host and returns
// the first answer; with no module registered there is none.
public final class CommonMethodBus {

    private CommonMethodBus() {
    }

    public static Object call(Context context, String name, Object params) {
        for (JDispatchAction module : ActionManager.getDispatchActionMap().values()) {
            if (params instanceof Bundle) {
                module.onActionRun(context, name, name, (Bundle) params);
            }
        }
        return null;
    }
}
