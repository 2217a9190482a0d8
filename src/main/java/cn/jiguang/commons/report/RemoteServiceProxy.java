/*
 * Client-side binder proxy with two synchronous transactions: code 3 returns a version string and
 * code 1 returns an availability flag. Each call writes the decrypted interface descriptor as the
 * token, sends with flags 0 and rethrows any exception recorded in the reply. Both parcels are
 * recycled on every path.
 */
package cn.jiguang.commons.report;

import android.os.IBinder;
import android.os.Parcel;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class RemoteServiceProxy implements RemoteService {
    private IBinder binder;

    public RemoteServiceProxy(IBinder iBinder) {
        this.binder = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    @Override
    public final String queryVersion() {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        String str;
        try {
            // The descriptor is decrypted on every call rather than cached, unlike IdentityProxy2.
            obtain.writeInterfaceToken(AesCipher.decrypt(NPStringFog.decode(""), ServiceNameKey.cipherKey));
            this.binder.transact(3, obtain, obtain2, 0);
            obtain2.readException();
            str = obtain2.readString();
        } catch (Throwable th) {
            try {
                Logger2.warn(NPStringFog.decode(""), NPStringFog.decode("") + th.getMessage());
            } finally {
                obtain2.recycle();
                obtain.recycle();
            }
            // A failure returns null here, where IdentityProxy2 returns an empty string.
            return null;
        }
        obtain2.recycle();
        obtain.recycle();
        return str;
    }

    @Override
    public final boolean isServiceAvailable() {
        boolean z = false;
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(AesCipher.decrypt(NPStringFog.decode(""), ServiceNameKey.cipherKey));
            this.binder.transact(1, obtain, obtain2, 0);
            obtain2.readException();
            // Any nonzero int counts as true.
            if (obtain2.readInt() != 0) {
                z = true;
            }
        } catch (Throwable th) {
            // After a failure z stays false, so errors report the service as unavailable. The
            // parcels are recycled after the catch, or before rethrowing if logging itself throws.
            try {
                Logger2.warn(NPStringFog.decode(""), NPStringFog.decode("") + th.getMessage());
            } catch (Throwable th2) {
                obtain2.recycle();
                obtain.recycle();
                throw th2;
            }
        }
        obtain2.recycle();
        obtain.recycle();
        return z;
    }
}
