package cn.jiguang.aw;

import android.content.Context;

// The device id that the registration hands over (aa.b_2) and the helper action reads back (action 102); the store
// keeps it with the legacy registration record (e.LegacyRegistration).
public final class DeviceIdHolder {

    public static volatile String deviceId = "";

    private DeviceIdHolder() {
    }

    public static void setDeviceId(Context context, String deviceId) {
        if (deviceId != null) {
            DeviceIdHolder.deviceId = deviceId;
        }
    }

    public static String getDeviceId(Context context) {
        return deviceId;
    }
}
