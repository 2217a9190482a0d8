/*
 * Parcelable result of an account resolution: a version code, an optional accessor binder, a
 * connection result and two flags. writeToParcel writes the five fields under SafeParcelWriter ids
 * 1 to 5, and a reader must use the same ids. equals compares the connection results first and
 * then the accessor interfaces derived from both binders.
 */
package app.connection;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class ResolveAccountResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResolveAccountResponse> CREATOR = new ResolveAccountResponseCreator();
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

    /**
     * connectionResult is dereferenced below, so a response built with a null result throws from
     * equals.
     */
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
            // An in-process binder yields its own ServiceInterface; a binder from another process
            // is wrapped in a new AccountAccessorProxy.
            IInterface localInterface = binder.queryLocalInterface(interfaceDescriptor);
            thisAccessor = localInterface instanceof ServiceInterface
                    ? (ServiceInterface) localInterface
                    : new AccountAccessorProxy(binder, interfaceDescriptor, 1);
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
                    : new AccountAccessorProxy(binder2, interfaceDescriptor, 1);
        }

        // Two responses without accessor binders compare equal at this step.
        return Preconditions.equal(thisAccessor, otherAccessor);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader returns the start position that finishObjectHeader uses to write the
        // object's total length.
        int startPos = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
        // With false, a null binder is left out of the parcel instead of being written as null.
        SafeParcelWriter.writeIBinder(parcel, 2, this.accountAccessor, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.connectionResult, flags, false);
        SafeParcelWriter.writeBoolean(parcel, 4, this.accountSaved);
        SafeParcelWriter.writeBoolean(parcel, 5, this.resolvedFromService);
        SafeParcelWriter.finishObjectHeader(parcel, startPos);
    }
}
