package app.connection;

import android.accounts.Account;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import moduleloader.RemoteProxy;

// The account accessor of another process, reached through its binder (call 2, answered as ParcelableStub writes it).
public final class AccountAccessorProxy extends RemoteProxy implements ServiceInterface {
    public final int kind;

    public AccountAccessorProxy(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor);
        this.kind = kind;
    }

    @Override
    public final Account getAccount() throws RemoteException {
        Parcel reply = transact(obtainParcel(), 2);
        try {
            return reply.readInt() == 0 ? null : Account.CREATOR.createFromParcel(reply);
        } finally {
            reply.recycle();
        }
    }
}
