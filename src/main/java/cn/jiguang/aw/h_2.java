package cn.jiguang.aw;

import android.content.Context;

// The device id that the registration hands over (aa.b_2) and the helper action reads back (action 102); the store
// keeps it with the legacy registration record (e.f_2).
public final class h_2 {

    public static volatile String a = "";

    private h_2() {
    }

    public static void a(Context context, String deviceId) {
        if (deviceId != null) {
            a = deviceId;
        }
    }

    public static String c(Context context) {
        return a;
    }
}
