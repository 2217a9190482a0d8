package cn.jiguang.verifysdk.device;

import android.net.ConnectivityManager;
import android.net.Network;

// Result of NetworkHelper's request for the cellular network.
public interface NetworkResultListener {

    void onSuccess(Network network, String requestHost, ConnectivityManager.NetworkCallback callback);

    void onFailure(int code, String message, ConnectivityManager.NetworkCallback callback);

    void onLost(Network network);
}
