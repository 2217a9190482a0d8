/*
 * Receives a location settings result over a binder and completes the pending task with a
 * LocationSettingsResponse or an API exception, chosen by the result's status.
 */
package app.location2;

import android.os.IInterface;
import android.os.Parcel;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.common.api.Response;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;

import app.binder.BinderStub;
import com.google.android.gms.common.api.internal.TaskUtil;

public abstract class StatusCallbackStub extends BinderStub implements IInterface {

    public StatusCallbackStub() {
        super(NPStringFog.decode(""), 2);
    }

    @Override
    public final boolean onTransact(Parcel parcel, int i) {
        SettingsTaskCompleter continuationHolder;
        if (i != 1) {
            return false;
        }
        LocationSettingsResult statusParcel = (LocationSettingsResult) ParcelReader.readParcelable(parcel, LocationSettingsResult.CREATOR);
        ParcelReader.finishRead(parcel);
        continuationHolder = (SettingsTaskCompleter) this;
        Status status = statusParcel.getStatus();
        Response statusResult = new LocationSettingsResponse(statusParcel);
        TaskUtil.setResultOrApiException(status, statusResult, continuationHolder.listener);
        return true;
    }
}
