package app.location2;

import android.os.IBinder;

import moduleloader.RemoteProxy;

// The location manager service of Play services, reached through its binder (LocationServiceClient's service interface).
public final class LocationServiceInterface extends RemoteProxy {
    public final int kind;

    public LocationServiceInterface(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor);
        this.kind = kind;
    }
}
