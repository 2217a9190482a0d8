/*
 * Waits for a requested network and then runs one HTTP request over it. onAvailable acts only on
 * the first callback, because of the notified flag. It installs a CrashReporter while the request
 * runs, then schedules the provider's DelayedTask one second later on its main handler.
 * onUnavailable completes the listener with error code 102508.
 */
package app.config2;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;

import app.auth2.CellularRequestListener;
import app.delay.DelayedTask;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

// Handle network callback
public final class NetworkCallbackHandler extends ConnectivityManager.NetworkCallback {

    public final NetworkRequest callback;
    public final CellularRequestListener listener;
    public final MediaFactoryProvider factory;
    public final HashMap headers;
    public final JSONObject body;
    public final AtomicBoolean notified = new AtomicBoolean(false);

    public NetworkCallbackHandler(NetworkRequest callback, HashMap headers, JSONObject body, CellularRequestListener listener, MediaFactoryProvider factory) {
        this.callback = callback;
        this.headers = headers;
        this.body = body;
        this.listener = listener;
        this.factory = factory;
    }

    @Override
    public final void onAvailable(Network network) {
        // getAndSet lets only the first onAvailable call reach the request, even if the system
        // reports several networks; a null network still uses up the flag.
        if (!this.notified.getAndSet(true)) {
            if (network == null) {
                return;
            }

            // The handler is removed right after the request, so it covers only the span of
            // performHttpRequest on this thread.
            Thread.currentThread().setUncaughtExceptionHandler(new CrashReporter(this));
            DebugLog.logError(NPStringFog.decode(""), NPStringFog.decode(""));
            this.callback.performHttpRequest(network, this.headers, this.body, this.listener);
            Thread.currentThread().setUncaughtExceptionHandler(null);
            // Expects a provider built by the context constructor, where mainHandler is a Handler
            // and task a DelayedTask.
            MediaFactoryProvider factory = this.factory;
            ((Handler) factory.mainHandler).postDelayed((DelayedTask) factory.task, 1000L);

        }
    }

    @Override
    public final void onUnavailable() {
        DebugLog.logError(NPStringFog.decode(""), NPStringFog.decode(""));
        int errorCode = 102508;
        String message = NPStringFog.decode("");
        this.listener.complete(errorCode, message);
    }
}
