/*
 * A binder stub that answers code 2 with the result of getAccount. Every other code returns false
 * and writes nothing.
 */
package app.connection;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.solretra.zfdcegdky.np.NPStringFog;

import app.binder.BinderStub;
import app.parcel.ParcelHelper;

public abstract class ParcelableStub extends BinderStub implements ServiceInterface {
    public static final int UNSET;

    public ParcelableStub() {
        super(NPStringFog.decode(""), 1);
    }

    @Override
    public final boolean transact(int i, Parcel parcel, Parcel parcel2) throws RemoteException {
        if (i != 2) {
            return false;
        }
        Parcelable parcelable = getAccount();
        parcel2.writeNoException();
        int marker = ParcelHelper.MARKER;
        // A leading 0 marks a null result and a 1 a present one, so the reader knows whether
        // parcelable data follows.
        if (parcelable == null) {
            parcel2.writeInt(0);
        } else {
            parcel2.writeInt(1);
            parcelable.writeToParcel(parcel2, 1);
        }
        return true;
    }

    static {
        UNSET = 0;
    }
}
