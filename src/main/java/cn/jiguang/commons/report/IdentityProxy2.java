/*
 * Runs binder transaction code 1 on a remote service and reads back a single string. The
 * constructor decrypts the interface descriptor once with AesCipher and ServiceNameKey.cipherKey.
 * queryIdentity writes that descriptor as the interface token before each call.
 */
package cn.jiguang.commons.report;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class IdentityProxy2 implements IInterface {
    private IBinder binder;
    private String descriptor;

    public IdentityProxy2(IBinder iBinder) {
        this.binder = iBinder;
        this.descriptor = AesCipher.decrypt(NPStringFog.decode(""), ServiceNameKey.cipherKey);
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    public final String queryIdentity() {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        String str;
        try {
            obtain.writeInterfaceToken(this.descriptor);
            this.binder.transact(1, obtain, obtain2, 0);
            // Rethrows any exception the remote side wrote into the reply, so the catch below
            // handles remote failures too.
            obtain2.readException();
            str = obtain2.readString();
        } catch (Throwable th) {
            // Any failure, local or remote, is logged as a warning and returns an empty string;
            // the finally block recycles both parcels even if logging throws.
            try {
                Logger2.warn(NPStringFog.decode(""), NPStringFog.decode("") + th.getMessage());
            } finally {
                obtain2.recycle();
                obtain.recycle();
            }
            return "";
        }
        obtain2.recycle();
        obtain.recycle();
        return str;
    }
}
