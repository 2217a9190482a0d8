package app.location;

import android.os.IBinder;

// A location callback of another process, reached through its binder.
public final class StatusCallbackProxy implements LocationCallback {
    public final IBinder remote;
    public final String descriptor;
    public final int kind;

    public StatusCallbackProxy(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.kind = kind;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
