/*
 * Client-side proxy over a remote binder. registerCallback sends one synchronous transaction, code
 * 46, carrying an interface token, the callback binder and a GetServiceRequest, then rethrows any
 * exception the remote side reported. Both parcels are recycled in a finally block whether the
 * call succeeds or fails.
 */
package app.connection;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class ServiceProxy implements IInterface {
    public final IBinder remote;

    public ServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final void registerCallback(ClientConnection callback, GetServiceRequest serviceInfo) {
        try {
            Parcel source = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                source.writeInterfaceToken(NPStringFog.decode(""));
                source.writeStrongBinder(callback);
                // A 1 before the request marks a non-null parcelable, as AIDL encodes one.
                source.writeInt(1);
                ServiceInfoCreator.write(serviceInfo, source, 0);
                // Flags 0 make the call synchronous, so this blocks until the remote side replies.
                this.remote.transact(46, source, reply, 0);
                // Rethrows an exception written by the remote side into the reply.
                reply.readException();
            } finally {
                reply.recycle();
                source.recycle();
            }
        } catch (Throwable thrown) {
            // Rethrows checked exceptions such as RemoteException without declaring them
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
