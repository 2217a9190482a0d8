/*
 * Reads a single string from a remote binder through one synchronous Parcel transaction with code
 * 1, using an interface token built in the constructor.
 */
package cn.jiguang.commons.report;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class OaidProxy implements IInterface {

    private IBinder remote;
    private String descriptor;

    public OaidProxy(IBinder remote) {
        this.remote = remote;
        descriptor = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    public final String readOaid() {
        // Starts empty, so a failed transaction yields an empty string, while a null string sent
        // by the remote side still comes back as null.
        String oaid = "";
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            remote.transact(1, data, reply, 0);
            reply.readException();
            oaid = reply.readString();
        } catch (Throwable e) {
            Logger2.warn(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString());
        } finally {
            // Parcels come from the shared pool and are returned to it on every path.
            reply.recycle();
            data.recycle();
        }
        return oaid;
    }
}
