package auth;

import android.content.Context;
import android.net.ConnectivityManager;

/** The cellular network request of one auth session: the context it was made from and its callback. */
public final class HostRegistry {
    public Context context;
    public ConnectivityManager.NetworkCallback networkCallback;
}
