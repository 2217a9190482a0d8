/*
 * Dispatches binder calls to a ResultCallbacks implementation, as either a result parcel or a
 * cancellation.
 */
package app.location2;

import android.os.Parcel;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.internal.location.zzl;

import app.binder.BinderStub;

public abstract class ResultListenerStub extends BinderStub implements ResultCallbacks {

    public ResultListenerStub() {
        super(NPStringFog.decode(""), 2);
    }

    @Override
    public final boolean onTransact(Parcel parcel, int i) {

        if (i == 1) {
            zzl parcelableResult = (zzl) ParcelReader.readParcelable(parcel, zzl.CREATOR);
            ParcelReader.finishRead(parcel);
            onResult(parcelableResult);
        } else if (i != 2) {
            return false;
        } else {
            onCancelled();
        }
        return true;
    }
}
