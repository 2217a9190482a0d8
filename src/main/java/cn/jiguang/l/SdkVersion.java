package cn.jiguang.l;

import cn.jiguang.log.InitManager;

// The SDK's major and minor version, from its version code (major * 10000 + minor * 100 + patch).
public final class SdkVersion {

    private SdkVersion() {
    }

    public static int major() {
        return InitManager.sdkVersionCode / 10000;
    }

    public static int minor() {
        return InitManager.sdkVersionCode / 100 % 100;
    }
}
