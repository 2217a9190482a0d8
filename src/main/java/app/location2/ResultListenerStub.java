package app.location2;

import android.os.Parcel;

import com.solretra.zfdcegdky.np.NPStringFog;

import app.binder.BinderStub;

public abstract class ResultListenerStub extends BinderStub implements ResultCallbacks {

    public ResultListenerStub() {
        super(NPStringFog.decode(""), 2);
    }

    @Override
    public final boolean onTransact(Parcel parcel, int i) {

        if (i == 1) {
            ParcelableResult parcelableResult = (ParcelableResult) ParcelReader.readParcelable(parcel, ParcelableResult.CREATOR);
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
