package sdk;

import android.content.Context;
import android.util.Log;

import com.solretra.zfdcegdky.np.NPStringFog;

/** Process-wide state and log calls of the telecom number-auth SDK. */
public final class AppLogger {
    public static final String sdkVersion = NPStringFog.decode("");
    public static Context context;

    private AppLogger() {
    }

    public static void d(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
