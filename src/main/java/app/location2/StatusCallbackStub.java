package app.location2;

import android.os.IInterface;
import android.os.Parcel;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.common.api.Status;

import app.api.StatusResult;
import app.binder.BinderStub;
import app.location.StatusParcel;
import app.location.StatusResultImpl;
import app.signin.LocationDeliveryHelper;

public abstract class StatusCallbackStub extends BinderStub implements IInterface {

    public StatusCallbackStub() {
        super(NPStringFog.decode(""), 2);
    }

    @Override
    public final boolean onTransact(Parcel parcel, int i) {
        Continuation2 continuationHolder;
        if (i != 1) {
            return false;
        }
        StatusParcel statusParcel = (StatusParcel) ParcelReader.readParcelable(parcel, StatusParcel.CREATOR);
        ParcelReader.finishRead(parcel);
        continuationHolder = (Continuation2) this;
        Status status = statusParcel.status;
        StatusResult statusResult = new StatusResultImpl();
        statusResult.statusParcel = statusParcel;
        LocationDeliveryHelper.deliver(status, statusResult, continuationHolder.listener);
        return true;
    }
}
