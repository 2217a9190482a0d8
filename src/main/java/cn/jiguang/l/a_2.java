package cn.jiguang.l;

import cn.jiguang.log.InitManager;

// The SDK's major (d) and minor (e) version, from its version code (major * 10000 + minor * 100 + patch).
public final class a_2 {

    private a_2() {
    }

    public static int d() {
        return InitManager.sdkVersionCode / 10000;
    }

    public static int e() {
        return InitManager.sdkVersionCode / 100 % 100;
    }
}
