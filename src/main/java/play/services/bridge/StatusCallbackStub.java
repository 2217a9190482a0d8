/*
 * Receives module-install callbacks as binder transactions. Each transaction is decoded by its
 * code: a Status and then a response parcelable are read from the data parcel and passed to the
 * matching ModuleInstallCallbacks method. Codes 1 and 2 are delivered. Codes 3 and 4 are read but
 * then rejected with UnsupportedOperationException. Any other code returns false.
 */
package play.services.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

import app.binder.BinderStub;
import app.location2.ParcelReader;

public abstract class StatusCallbackStub extends BinderStub implements ModuleInstallCallbacks {
    public StatusCallbackStub() {
        super(NPStringFog.decode(""), 0);
    }

    @Override
    public final boolean transact(int code, Parcel data, Parcel reply) {
        switch(code) {
            // For code 1, Status must be read before ModuleAvailabilityResponse. finishRead is
            // called before onModuleAvailability runs.
            case 1:
                Status status1 = (Status) ParcelReader.readParcelable(data, Status.CREATOR);
                ModuleAvailabilityResponse setting = (ModuleAvailabilityResponse) ParcelReader.readParcelable(data, ModuleAvailabilityResponse.CREATOR);
                ParcelReader.finishRead(data);
                
                onModuleAvailability(status1, setting);
                
                return true;
            // Code 2 is read the same way, with a ModuleInstallResponse, and goes to
            // onModuleInstall.
            case 2:
                Status status2 = (Status) ParcelReader.readParcelable(data, Status.CREATOR);
                ModuleInstallResponse availability = (ModuleInstallResponse) ParcelReader.readParcelable(data, ModuleInstallResponse.CREATOR);
                ParcelReader.finishRead(data);
                
                onModuleInstall(status2, availability);
                
                return true;
            default:
                // Codes 3 and 4 still read their parcelables and call finishRead before throwing,
                // so the data parcel is consumed even though no callback is made.
                switch(code) {
                    case 3:
                        Status status3 = (Status) ParcelReader.readParcelable(data, Status.CREATOR);
                        Parcelable.Creator creator = ModuleInstallIntentResponse.CREATOR;
                        ModuleInstallIntentResponse moduleResult = (ModuleInstallIntentResponse) ParcelReader.readParcelable(data, creator);
                        ParcelReader.finishRead(data);
                        throw new UnsupportedOperationException();
                    case 4 : {
                        Status status = (Status) ParcelReader.readParcelable(data, Status.CREATOR);
                        ParcelReader.finishRead(data);
                        throw new UnsupportedOperationException();
                    }
                    // An unrecognised code returns false instead of throwing.
                    default:
                        return false;
                }
        }
    }
}
