package cn.jiguang.verifysdk.operator.login.network;

import android.net.ConnectivityManager;
import android.net.Network;

// Result of CellularNetwork's request for the cellular network.
public interface NetworkResultListener {

    void onNetwork(Network network, String userInfo, ConnectivityManager.NetworkCallback callback);

    void onError(int code, String message, ConnectivityManager.NetworkCallback callback);
}
