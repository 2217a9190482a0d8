package cn.jiguang.control;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.dispatch.SessionManager;
import cn.jiguang.util.DeviceInfo;

// Which process the SDK's work runs in (the data service's process, or the app's own process when the app declares no
// data service), and the hand-over of an action to it: run here in that process, else sent there.
public class ProcessChecker {

    private static final ProcessChecker instance = new ProcessChecker();

    public static ProcessChecker getInstance() {
        return instance;
    }

    public static String getServiceClassName(Context context) {
        return DeviceInfo.resolveServiceClassName(context);
    }

    public static String getServiceProcessName(Context context) {
        return DeviceInfo.resolveProcessName(context);
    }

    // Whether this is the SDK's process, the one that keeps its stores.
    public static boolean isStoreProcess(Context context) {
        return DeviceInfo.isMainProcess(context);
    }

    public static boolean isAllowed(Context context) {
        return isStoreProcess(context);
    }

    public static boolean isReady(Context context) {
        return isStoreProcess(context);
    }

    // Hands the action to the long connection's command bus of this process.
    public void dispatchLocal(Context context, String action, Bundle data) {
        SessionManager.getInstance().post(context, action, data);
    }

    // Sends the action to the data service in the SDK's process.
    public void dispatchRemote(Context context, String action, Bundle data) {
        ActionDispatcher.getInstance().dispatch(context, getServiceClassName(context), action, data,
                getServiceProcessName(context));
    }
}
