// Stand-in for the JiGuang JCore SDK's ActionManager, the registry of the SDK modules that the core dispatches to;
// Maven Central does not serve it. Only the called members are here; this app registers no module,
// so the maps are empty and there is nothing to add to a report.
package cn.jiguang.internal;

import android.content.Context;
import android.content.Intent;

import cn.jiguang.api.JDispatchAction;

import org.json.JSONObject;

import java.util.HashMap;

public class ActionManager {
    public static int a;

    private static final ActionManager instance = new ActionManager();
    private static final HashMap<String, JDispatchAction> dispatchActions = new HashMap<>();
    private static final HashMap<String, String> actions = new HashMap<>();

    public static ActionManager getInstance() {
        return instance;
    }

    public static HashMap<String, JDispatchAction> getDispatchActionMap() {
        return dispatchActions;
    }

    public static Object getActionMap() {
        return actions;
    }

    public static void addAction(String name, String className) {
        actions.put(name, className);
    }

    public void handleMessage(Context context, String from, Intent intent) {
    }

    public void wrapSdkVersionInfo(JSONObject json) {
    }

    public static boolean wrapSdkTypeVersionInfo(JSONObject json) {
        return false;
    }
}
