package app.location;

import android.os.IBinder;

import moduleloader.RemoteProxy;

// A location callback of another process, reached through its binder.
public final class StatusCallbackProxy extends RemoteProxy implements LocationCallback {
    public final int kind;

    public StatusCallbackProxy(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor);
        this.kind = kind;
    }
}
