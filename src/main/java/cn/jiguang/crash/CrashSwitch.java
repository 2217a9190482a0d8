package cn.jiguang.crash;

import android.content.Context;

import cn.jiguang.util.DeviceInfo;

// Whether the ANR watchdog reports: reports are on (RemoteConfig) and this is the app's main process.
final class CrashSwitch {

    private CrashSwitch() {
    }

    static boolean isEnabled() {
        return RemoteConfig.isConfigEnabled();
    }

    static boolean isAllowed(Context context) {
        return context != null && DeviceInfo.isMainProcess(context);
    }
}
