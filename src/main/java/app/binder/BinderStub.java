package app.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base of the binder stubs (the receiving side of a Play services interface). Calls above the first
 * user code go to Binder; the others, after the interface check, go to the stub's hook: a kind 2 stub only
 * takes the call (onTransact), the others answer in a reply parcel (transact).
 */
public abstract class BinderStub extends Binder implements IInterface {
    public final int kind;

    public BinderStub(String descriptor, int kind) {
        this.kind = kind;
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    public boolean transact(int code, Parcel data, Parcel reply) throws RemoteException {
        return false;
    }

    public boolean onTransact(Parcel data, int code) throws RemoteException {
        return false;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        return kind == 2 ? onTransact(data, code) : transact(code, data, reply);
    }
}
