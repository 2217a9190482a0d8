package auth;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * The cellular network request of one auth session: the context it was made from, its callback, and whether the
 * request has started or timed out (read and set under the registry's lock).
 */
public final class HostRegistry {
    public Context context;
    public ConnectivityManager.NetworkCallback networkCallback;
    public boolean started;
}
