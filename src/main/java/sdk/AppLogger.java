package sdk;

import android.content.Context;
import android.util.Log;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

import app.auth.SessionManager;

/** Process-wide state (the caller's context, app id and key, log sink) and log calls of the telecom number-auth SDK. */
public final class AppLogger {
    public static final String sdkVersion = NPStringFog.decode("");
    private static final AppLogger instance = new AppLogger();
    public static Context context;
    public static String appId;
    public static String appKey;
    public static LogSink logSink;

    private AppLogger() {
    }

    public static AppLogger getInstance() {
        return instance;
    }

    public static void d(String tag, String message, Throwable error) {
        if (logSink != null) {
            logSink.warn(tag, message, error);
        } else {
            Log.w(tag, message, error);
        }
    }

    public static void info(String tag, String message) {
        if (logSink != null) {
            logSink.info(tag, message);
        } else {
            Log.i(tag, message);
        }
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    /** Hands a request's result to its callback and closes the request's page record (which queues the log upload). */
    public static void report(String tag, JSONObject result, ResultCallback callback) {
        callback.onResult(result.toString());
        SessionManager.endPage(tag);
    }
}
