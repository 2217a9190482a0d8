package app.auth2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.config2.MapStorage;
import app.config2.SecurePrefs;
import app.config2.RequestExecutor;
import app.config2.Telemetry;
import app.connection.CacheRequestCallback;
import cn.jiguang.verifysdk.operator.carrier.auth.g_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

// Stand-in for the China Mobile login SDK's client (sign-in is not rebuilt), with the members its facade
// (AuthManager, AuthTask) calls. No carrier token can be had: each request answers its callback with no result
// and an empty answer (no result code, no token), and reports that it did not go through. After each answer the
// request's record goes to the log report (Telemetry), as the client reports each request; when made, the
// client runs its device check (DeviceCheckTask) on its task thread.
public class ConnectionManager {
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ConnectionManager cache = this;
    public boolean enabled;
    private final Map<MapStorage, g_2> callbacks = new ConcurrentHashMap<>();

    public ConnectionManager(Context context) {
        this.context = context.getApplicationContext();
        SecurePrefs.context = this.context;
        RequestExecutor.submit(new DeviceCheckTask(this));
    }

    // A request's record, answered through the callback.
    public MapStorage createSession(g_2 callback) {
        MapStorage session = new MapStorage();
        callbacks.put(session, callback);
        return session;
    }

    public boolean tryRequest(MapStorage session, String appId, String appKey, String method, int type, g_2 callback) {
        callback.onResponse(false, -1, new JSONObject());
        reportSession(session);
        return false;
    }

    // A request's end without a carrier answer (the client's time-out): its callback gets the given result JSON.
    public void dispatchResult(String resultCode, String message, MapStorage session, JSONObject result) {
        g_2 callback = callbacks.remove(session);
        if (callback != null) {
            callback.onResponse(false, -1, result);
            reportSession(session);
        }
    }

    public void requestAsync(MapStorage session, CacheRequestCallback callback) {
    }

    public void reportSession(MapStorage session) {
        Telemetry.report(context, session);
    }

    // The client's view of the SIM's operator and network: none, without the carrier SDK.
    public JSONObject collectInfo(Context context) {
        return new JSONObject();
    }
}
