package cn.jiguang.crypto;

import cn.jiguang.control.NetworkInfoProvider;

// On a connectivity change: the kept network name is read again.
public final class ConnectivityChange {

    private ConnectivityChange() {
    }

    public static void onChanged() {
        NetworkInfoProvider.networkName = NetworkUtils.getActiveNetworkName();
    }
}
