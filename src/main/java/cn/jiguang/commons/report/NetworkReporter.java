package cn.jiguang.commons.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import cn.jiguang.commons.a.y_2;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

/**
 * Reports the network state (value 1200) to the report server. The report waits for a network that
 * ConnectivityManager hands out (NetworkAvailabilityCallback) and is sent over it, or over the default route when
 * none comes within the wait.
 **/
final class NetworkReporter {
    private static final String endPoint = ByteDecoder.decode(new byte[]{});
    private static final int networkWaitMs = 5000;
    private static final NetworkReporter INSTANCE = new NetworkReporter();

    static NetworkReporter getInstance() {
        return INSTANCE;
    }

    void scheduleReport(Context context) {
        AppContext.from(context);
        ThreadManager.getInstance().execute(new NetworkReportTask((byte) 0));
    }

    void reportNetworkState() throws Exception {
        Context context = AppContext.getContext();
        JSONObject report = new JSONObject();
        y_2 state = ValueStore.getInstance().getTyped(y_2.class, 1200, true);
        if (state != null) {
            report.put(NPStringFog.decode(""), state.b());
        }
        String encodeTime = SettingsManager.encodeLong(SettingsManager.getInstance().getServerTime());
        ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
        connectivityManager.requestNetwork(request, new NetworkAvailabilityCallback(this,
                SettingsManager.getStoredKey(), SettingsManager.getStoredCredential(), report, endPoint, encodeTime,
                connectivityManager), networkWaitMs);
    }

    // Sends the report over the given network, or over the default route when there is none.
    private void send(Network network, String appKey, String token, JSONObject report, String url, String encodeTime) {
        HttpRequestConfig config = new HttpRequestConfig(url);
        config.putHeader(NPStringFog.decode(""), appKey);
        config.putHeader(NPStringFog.decode(""), token);
        config.putHeader(NPStringFog.decode(""), encodeTime);
        config.setBodyText(report.toString());
        config.setUserData(network);
        HttpResponse response = HttpRequester.request(config);
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + response.getStatusCode());
    }

    static void dispatchSend(NetworkReporter reporter, Network network, String appKey, String token,
                             JSONObject report, String url, String encodeTime) {
        reporter.send(network, appKey, token, report, url, encodeTime);
    }

    static void dispatchSendDefault(NetworkReporter reporter, String appKey, String token, JSONObject report,
                                    String url, String encodeTime) {
        reporter.send(null, appKey, token, report, url, encodeTime);
    }

    static void onNetworkFailure(NetworkReporter reporter) {
        Tracker.getInstance().logOutput(1039);
    }
}
