package cn.jiguang.verifysdk.operator.crypto;

import android.net.ConnectivityManager;
import android.net.Network;

// Result of NetworkHelper's request for the cellular network.
public interface NetworkResultListener {

    void onNetworkReady(Network network, String url, ConnectivityManager.NetworkCallback callback);

    void onFailure(int code, String message, ConnectivityManager.NetworkCallback callback);
}
