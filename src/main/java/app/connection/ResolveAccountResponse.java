package app.connection;

import app.media.ParcelWriter;
import app.availability.ConnectionResult;
import app.parcel.AbstractSafeParcelable;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class ResolveAccountResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResolveAccountResponse> CREATOR = new DebugLog();
    public final int versionCode;
    public final IBinder accountAccessor;
    public final ConnectionResult connectionResult;
    public final boolean accountSaved;
    public final boolean resolvedFromService;

    public ResolveAccountResponse(int versionCode, IBinder accountAccessor, ConnectionResult connectionResult,
                                  boolean accountSaved, boolean resolvedFromService) {
        this.versionCode = versionCode;
        this.accountAccessor = accountAccessor;
        this.connectionResult = connectionResult;
        this.accountSaved = accountSaved;
        this.resolvedFromService = resolvedFromService;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (!(o instanceof ResolveAccountResponse)) {
            return false;
        }
        ResolveAccountResponse other = (ResolveAccountResponse) o;
        if (!this.connectionResult.equals(other.connectionResult)) {
            return false;
        }

        ServiceInterface thisAccessor;
        String interfaceDescriptor = NPStringFog.decode("");
        IBinder binder = this.accountAccessor;
        if (binder == null) {
            thisAccessor = null;
        } else {
            int unset = ParcelableStub.UNSET;
            IInterface localInterface = binder.queryLocalInterface(interfaceDescriptor);
            thisAccessor = localInterface instanceof ServiceInterface
                    ? (ServiceInterface) localInterface
                    : new ServiceProxy2(binder, interfaceDescriptor, 1);
        }

        ServiceInterface otherAccessor;
        IBinder binder2 = other.accountAccessor;
        if (binder2 == null) {
            otherAccessor = null;
        } else {
            int unset = ParcelableStub.UNSET;
            IInterface localInterface = binder2.queryLocalInterface(interfaceDescriptor);
            otherAccessor = localInterface instanceof ServiceInterface
                    ? (ServiceInterface) localInterface
                    : new ServiceProxy2(binder2, interfaceDescriptor, 1);
        }

        return Preconditions.equal(thisAccessor, otherAccessor);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int startPos = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.versionCode);
        ParcelWriter.writeIBinder(parcel, 2, this.accountAccessor);
        ParcelWriter.writeParcelable(parcel, 3, this.connectionResult, flags);
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.accountSaved ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.resolvedFromService ? 1 : 0);
        ParcelWriter.finishObjectHeader(parcel, startPos);
    }
}
