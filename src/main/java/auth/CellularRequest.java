package auth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

/**
 * The cellular network request of one auth session: the context it was made from, its callback, and whether the
 * request has started or timed out (read and set under its lock); {@link #handler} runs the requests'
 * time-outs.
 */
public final class CellularRequest {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public Context context;
    public ConnectivityManager.NetworkCallback networkCallback;
    public boolean started;
}
