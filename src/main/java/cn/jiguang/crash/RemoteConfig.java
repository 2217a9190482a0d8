package cn.jiguang.crash;

import android.content.Context;

import cn.jiguang.crypto.ReportSwitch;

// Whether crash and session reports are made: the SDK's stored on/off switch (ReportSwitch's primary switch, which the
// server's switch command saves), loaded at the start.
public final class RemoteConfig {

    private static volatile boolean enabled = true;

    private RemoteConfig() {
    }

    public static boolean isConfigEnabled() {
        return enabled;
    }

    public static void syncConfig(Context context) {
        enabled = ReportSwitch.readPrimarySwitch(context);
    }
}
