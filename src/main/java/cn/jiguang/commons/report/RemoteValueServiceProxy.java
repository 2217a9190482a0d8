package cn.jiguang.commons.report;

import android.os.IBinder;
import android.os.Parcel;

final class RemoteValueServiceProxy implements RemoteValueService {
    private final IBinder binder;

    RemoteValueServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    @Override
    public final void requestValue(ValueReceiver receiver) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(ByteDecoder.decode(RemoteInfoFetcher.getDescriptorSalt()));
            data.writeStrongBinder(receiver != null ? receiver.asBinder() : null);
            this.binder.transact(1, data, reply, 0);
            reply.readException();
        } catch (Throwable t) {
            throw new RuntimeException(t);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
