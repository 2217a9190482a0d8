package app.location2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.location.zzl;

import moduleloader.RemoteProxy;

// The fused location provider callback of another process: the calls that ResultListenerStub takes (1 result, 2 cancelled), sent one way.
public final class LocationCallbackProxy extends RemoteProxy implements ResultCallbacks {
    public final int kind;

    public LocationCallbackProxy(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor);
        this.kind = kind;
    }

    @Override
    public void onResult(zzl result) {
        Parcel data = obtainParcel();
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
        Parcel data = obtainParcel();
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
