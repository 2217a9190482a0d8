package app.signin;

import com.google.android.gms.common.ConnectionResult;

// A Play services connection of one client: the client (listener) that its calls run against, whether it waits to
// resume after a suspension.
public final class ApiConnection implements ConnectionResultListener {
    public final Object listener;
    public boolean suspended;

    public ApiConnection(Object listener) {
        this.listener = listener;
    }

    // The connection fails: it no longer waits to resume.
    @Override
    public final void onResult(ConnectionResult result) {
        suspended = false;
    }

    // The connection is suspended for the cause: it waits to resume.
    public final void notifySuspended(int cause) {
        suspended = true;
    }
}
