package app.location2;

import android.os.IBinder;
import android.os.IInterface;

// The location manager service of Play services, reached through its binder (LocationServiceClient's service interface).
public final class LocationServiceInterface implements IInterface {
    public final IBinder remote;
    public final String descriptor;
    public final int kind;

    public LocationServiceInterface(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.kind = kind;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
