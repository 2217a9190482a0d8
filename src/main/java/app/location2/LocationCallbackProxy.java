package app.location2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.location.zzl;

// The fused location provider callback of another process: the calls that ResultListenerStub takes (1 result, 2 cancelled), sent one way.
public final class LocationCallbackProxy implements ResultCallbacks {
    public final IBinder remote;
    public final String descriptor;
    public final int kind;

    public LocationCallbackProxy(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.kind = kind;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void onResult(zzl result) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        if (result == null) {
            data.writeInt(0);
        } else {
            data.writeInt(1);
            result.writeToParcel(data, 0);
        }
        send(data, 1);
    }

    @Override
    public void onCancelled() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        send(data, 2);
    }

    private void send(Parcel data, int code) {
        try {
            this.remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            data.recycle();
        }
    }
}
