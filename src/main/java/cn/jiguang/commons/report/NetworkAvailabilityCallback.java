/*
 * One-shot ConnectivityManager callback that carries everything needed for a single
 * NetworkReporter send. onAvailable sends over the offered Network via dispatchSend, and
 * onUnavailable falls back to dispatchSendDefault. Both paths unregister the callback once they
 * finish. If a send throws, NetworkReporter.onNetworkFailure is called; if that throws too, the
 * callback is unregistered before the error propagates.
 */
package cn.jiguang.commons.report;

import android.net.ConnectivityManager;
import android.net.Network;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

/**
 * 网络回调：网络可用时经该网络发送，不可用时走默认发送，结束后注销自身。
 */
final class NetworkAvailabilityCallback extends ConnectivityManager.NetworkCallback {
        /**
         * These fields are passed unchanged to the NetworkReporter send methods.
         */
        final NetworkReporter reporter;
        final String appKey;
        final String token;
        final JSONObject jsonObject;
        final String endPoint;
        final String encodeTime;
        /**
         * Used only to unregister this callback after it handles one event.
         */
        final ConnectivityManager connectivityManager;

    public NetworkAvailabilityCallback(NetworkReporter networkReporter, String str, String str2, JSONObject jSONObject, String str3, String v, ConnectivityManager connectivityManager) {
            this.reporter = networkReporter;
            this.appKey = str;
            this.token = str2;
            this.jsonObject = jSONObject;
            this.endPoint = str3;
            this.encodeTime = v;
            this.connectivityManager = connectivityManager;
    }

        @Override
        public final void onAvailable(Network network) {
            try {
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                // The tracker event is logged before the send on the offered network.
                Tracker.getInstance().logOutput(1049);
                NetworkReporter.dispatchSend(this.reporter, network, this.appKey, this.token, this.jsonObject, this.endPoint, this.encodeTime);
            } catch (Throwable th) {
                try {
                    NetworkReporter.onNetworkFailure(this.reporter);
                } catch (Throwable th2) {
                    // Unregistering here is needed because the rethrow skips the unregister call
                    // after the try.
                    this.connectivityManager.unregisterNetworkCallback(this);
                    throw th2;
                }
            }
            this.connectivityManager.unregisterNetworkCallback(this);
        }

        @Override
        public final void onUnavailable() {
            try {
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                NetworkReporter.dispatchSendDefault(this.reporter, this.appKey, this.token, this.jsonObject, this.endPoint, this.encodeTime);
                // Logged only when dispatchSendDefault returns normally, unlike onAvailable, which
                // logs before sending.
                Tracker.getInstance().logOutput(1050);
            } catch (Throwable th) {
                try {
                    NetworkReporter.onNetworkFailure(this.reporter);
                } catch (Throwable th2) {
                    this.connectivityManager.unregisterNetworkCallback(this);
                    throw th2;
                }
            }
            this.connectivityManager.unregisterNetworkCallback(this);
        }
}
