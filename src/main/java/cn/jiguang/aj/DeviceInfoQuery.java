package cn.jiguang.aj;

import android.content.Context;

import cn.jiguang.crypto.DeviceInfoJson;

// Answers the helper action's device-info query (action 107) with the device info JSON.
public final class DeviceInfoQuery {

    public Object query(Context context) {
        return DeviceInfoJson.buildDeviceInfo(context);
    }
}
