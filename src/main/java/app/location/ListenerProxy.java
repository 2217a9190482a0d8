package app.location;

import android.os.IBinder;

// A location listener of another process, reached through its binder.
public final class ListenerProxy implements ListenerStub {
    public final IBinder remote;
    public final String descriptor;
    public final int kind;

    public ListenerProxy(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.kind = kind;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
