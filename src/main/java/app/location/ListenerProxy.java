package app.location;

import android.os.IBinder;

import moduleloader.RemoteProxy;

// A location listener of another process, reached through its binder.
public final class ListenerProxy extends RemoteProxy implements ListenerStub {
    public final int kind;

    public ListenerProxy(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor);
        this.kind = kind;
    }
}
