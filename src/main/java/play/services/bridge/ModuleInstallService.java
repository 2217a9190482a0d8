package play.services.bridge;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// The module install service of Play services, reached through its binder (ModuleInstallServiceClient's service interface).
public final class ModuleInstallService implements IInterface {
    public final IBinder remote;
    public final String descriptor;
    public final int kind;

    public ModuleInstallService(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.kind = kind;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    // Sends the call and waits for the service to take it (an exception in the reply is thrown here); both parcels are recycled.
    public final void transact(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
