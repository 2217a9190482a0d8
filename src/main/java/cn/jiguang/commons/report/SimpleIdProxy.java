/*
 * Asks a remote binder for an identifier in one transaction that carries only the interface token
 * decoded at construction, using code 1 and waiting for the reply. A null context gives an empty
 * string without any call. A failed transaction or a remote exception is logged and leaves the
 * empty default, while a null string in the reply is returned as null.
 */
package cn.jiguang.commons.report;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class SimpleIdProxy implements IInterface {
    private IBinder remote;
    private String descriptor;

    public SimpleIdProxy(IBinder remote) {
        this.remote = remote;
        this.descriptor = CompressUtils.decode(NPStringFog.decode(""), CryptoConfig.key);
    }

    public final String getId(Context context) {
        String id = "";
        if (context == null) {
            return "";
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(this.descriptor);
            this.remote.transact(1, data, reply, 0);
            reply.readException();
            id = reply.readString();
        } catch (Throwable e) {
            Logger2.warn(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString());
        } finally {
            reply.recycle();
            data.recycle();
        }
        return id;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
