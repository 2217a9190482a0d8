package cn.jiguang.crypto;

import cn.jiguang.control.NetworkInfoProvider;

// On a connectivity change: the kept network name is read again.
public final class w_2 {

    private w_2() {
    }

    public static void a() {
        NetworkInfoProvider.networkName = NetworkUtils.getActiveNetworkName();
    }
}
