package auth;

import android.net.ConnectivityManager;
import android.net.Network;

import app.auth.CellularRetryTask;

/**
 * The callback of the cellular network that a telecom auth request waits for: once the network is there (and the
 * wait has not timed out, see {@link CellularRequest#started}), the request goes over it with what is left of its time.
 */
public final class CellularNetworkCallback extends ConnectivityManager.NetworkCallback {
    private final CellularRequest request;
    private final CellularRetryTask task;
    private final long requestedAt;

    public CellularNetworkCallback(CellularRequest request, CellularRetryTask task, long requestedAt) {
        this.request = request;
        this.task = task;
        this.requestedAt = requestedAt;
    }

    @Override
    public void onAvailable(Network network) {
        synchronized (request) {
            if (request.started) {
                return;
            }
            request.started = true;
        }
        int left = task.timeout - (int) (System.currentTimeMillis() - requestedAt);
        task.session.authorize(task.token, task.config, network, task.callback, left, task.uuid, task.path);
    }
}
