package app.vision.detect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import org.json.JSONObject;

import app.auth.AuthTask;
import app.auth.NetworkHelper;
import app.auth.SessionManager;
import app.auth.SessionRecord;
import auth.CellularRequest;
import sdk.AppLogger;
import sdk.RequestConfig;
import sdk.ResultCallback;

/**
 * One telecom auth session: the app's credentials, whether it was cancelled (both read under the session's lock) and
 * the cellular network request made for it.
 */
public final class AuthSession {
    public final Context context;
    public final String appId;
    public final String appKey;
    public boolean cancelled;
    public CellularRequest hostRegistry;

    public AuthSession(Context context, String appId, String appKey) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
    }

    /**
     * Starts the auth request of page {@code tag} on its own thread, over {@code network} when one was requested for
     * it (else the default one), and cancels it (80000) once {@code timeout} ms have passed without a result.
     */
    public void authorize(String token, RequestConfig config, Network network, ResultCallback callback, int timeout,
                          String tag, String phoneNumber) {
        final AuthTask task = new AuthTask(this, timeout, token, config, network, tag, phoneNumber, callback);
        task.sendTask = new Runnable() {
            @Override
            public void run() {
                task.cancel();
            }
        };
        task.handler.postDelayed(task.sendTask, timeout);
        new Thread(task).start();
    }

    /** Drops the cellular network request made for the session, if it is still registered. */
    public static void release(AuthSession session) {
        CellularRequest registry = session.hostRegistry;
        if (registry == null) {
            return;
        }
        ConnectivityManager.NetworkCallback callback;
        synchronized (registry) {
            callback = registry.networkCallback;
            registry.networkCallback = null;
        }
        if (callback == null) {
            return;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) registry.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            manager.unregisterNetworkCallback(callback);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the request of page {@code tag} with error {@code code}: records it on the page and reports it to the
     * callback. {@code elapsed} (the wait before failing) and {@code extra} are passed by the callers and not read.
     */
    public static void fail(AuthSession session, int code, String message, String tag, long elapsed, String extra,
                            ResultCallback callback) {
        JSONObject result = NetworkHelper.buildJsonInfo(code, message);
        SessionRecord page = SessionManager.getPage(tag);
        page.status = code;
        page.resultMessage = message;
        AppLogger.report(tag, result, callback);
    }
}
