package play.services.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.common.api.Status;

import ipc.BinderStub;
import results.AvailabilityResult;
import results.ModuleResult;
import results.SettingsResult;
import u4.c_2;

public abstract class StatusCallbackStub extends BinderStub implements HostRegistry {
    public StatusCallbackStub() {
        super(NPStringFog.decode(""), 0);
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        switch(code) {
            case 1:
                Status status1 = (Status) c_2.a(data, Status.CREATOR);
                SettingsResult setting = (SettingsResult) c_2.a(data, SettingsResult.CREATOR);
                c_2.b(data);
                
                onSettingsResult(status1, setting);
                
                return true;
            case 2:
                Status status2 = (Status) c_2.a(data, Status.CREATOR);
                AvailabilityResult availability = (AvailabilityResult) c_2.a(data, AvailabilityResult.CREATOR);
                c_2.b(data);
                
                onAvailabilityResult(status2, availability);
                
                return true;
            default:
                switch(code) {
                    case 3:
                        Status status3 = (Status) c_2.a(data, Status.CREATOR);
                        Parcelable.Creator creator = ModuleResult.CREATOR;
                        ModuleResult moduleResult = (ModuleResult) c_2.a(data, creator);
                        c_2.b(data);
                        throw new UnsupportedOperationException();
                    case 4 : {
                        Status status = (Status) c_2.a(data, Status.CREATOR);
                        c_2.b(data);
                        throw new UnsupportedOperationException();
                    }
                    default:
                        return false;
                }
        }
    }
}
