package app.auth;

import app.vision.detect.AuthSession;
import sdk.RequestConfig;
import sdk.ResultCallback;

/**
 * A telecom auth request that waits for the cellular network (a_2's mobile-data path): the session, the request's
 * arguments and its callback, for the retry when the network comes up or for the time-out (TaskRunnable's kind 6).
 */
public final class CellularRetryTask {
    public final AuthSession session;
    public final int timeout;
    public final String token;
    public final RequestConfig config;
    public final ResultCallback callback;
    public final String uuid;
    public final String path;

    public CellularRetryTask(AuthSession session, int timeout, String token, RequestConfig config, ResultCallback callback,
                     String uuid, String path) {
        this.session = session;
        this.timeout = timeout;
        this.token = token;
        this.config = config;
        this.callback = callback;
        this.uuid = uuid;
        this.path = path;
    }
}
