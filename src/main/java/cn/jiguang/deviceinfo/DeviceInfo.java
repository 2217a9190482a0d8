package cn.jiguang.deviceinfo;

import android.content.Context;
import android.provider.Settings;

import cn.jiguang.crypto.DeviceIdManager;
import cn.jiguang.crypto.NetworkUtils;

// The device identifiers that the device report carries, read once and kept until reset: the Android id, the
// hardware serial (empty where the platform withholds it), the active network and the SDK's device id.
public class DeviceInfo {

    private static DeviceInfo instance;

    public final String tertiaryId;
    public final String serialId;
    public final String networkInfo;
    public final String secretKey;

    private DeviceInfo(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable ignored) {
        }
        String serial = "";
        try {
            serial = android.os.Build.getSerial();
        } catch (Throwable ignored) {
        }
        tertiaryId = androidId == null ? "" : androidId;
        serialId = serial;
        networkInfo = NetworkUtils.getActiveNetworkName();
        secretKey = DeviceIdManager.getDeviceId(context);
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    public static synchronized void reset(Context context) {
        instance = null;
    }
}
