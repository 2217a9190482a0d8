package sdk;

import android.content.Context;
import android.util.Log;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

import app.auth.SessionManager;

/** Process-wide state and log calls of the telecom number-auth SDK. */
public final class AppLogger {
    public static final String sdkVersion = NPStringFog.decode("");
    public static Context context;

    private AppLogger() {
    }

    public static void d(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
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
