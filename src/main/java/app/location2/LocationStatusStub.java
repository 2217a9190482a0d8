/*
 * Receives a binder call carrying a Status and a Location, and completes the pending task with
 * either the location or an API exception.
 */
package app.location2;

import android.location.Location;
import android.os.IInterface;
import android.os.Parcel;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.common.api.Status;

import app.binder.BinderStub;
import com.google.android.gms.common.api.internal.TaskUtil;

public abstract class LocationStatusStub extends BinderStub implements IInterface {

    public LocationStatusStub() {
        super(NPStringFog.decode(""), 2);
    }

    @Override
    public final boolean onTransact(Parcel parcel, int i) {
        if (i != 1) {
            return false;
        }
        Status status = (Status) ParcelReader.readParcelable(parcel, Status.CREATOR);
        Location location = (Location) ParcelReader.readParcelable(parcel, Location.CREATOR);
        ParcelReader.finishRead(parcel);
        TaskUtil.setResultOrApiException(status, location, ((StatusTaskCompleter) this).listener);
        return true;
    }
}
