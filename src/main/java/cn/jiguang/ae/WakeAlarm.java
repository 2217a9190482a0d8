package cn.jiguang.ae;

import android.content.Context;

import cn.jiguang.dispatch.AlarmHelper;

// The SDK's wake-up alarm at the first routed action and after the SDK's version is reported: both (re)arm
// the alarm that AlarmHelper keeps.
public final class WakeAlarm {

    private WakeAlarm() {
    }

    public static void onFirstAction(Context context) {
        AlarmHelper.scheduleAlarm(context);
    }

    public static void onVersionReported(Context context) {
        AlarmHelper.scheduleAlarm(context);
    }
}
