/*
 * Carries one location update registration in a Parcel: a version, the wrapped request, up to
 * three callback binders, a PendingIntent and a tag. The constructor turns each raw IBinder into a
 * local interface when one lives in this process, or into a proxy otherwise. writeToParcel turns
 * them back into binders under fixed field ids.
 */
package app.location2;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.location.ListenerProxy;
import app.location.ListenerStub;
import app.location.LocationCallback;
import app.location.LocationCallbackStub;
import app.location.LocationListenerStub;
import app.location.StatusCallbackProxy;

public final class LocationUpdateRequest extends AbstractSafeParcelable {
    /**
     * Recreates instances from the fields that writeToParcel writes.
     */
    public static final Parcelable.Creator<LocationUpdateRequest> CREATOR = new LocationUpdateRequestCreator();
    /**
     * Location listener built from the first binder; null when none was given.
     */
    public final ListenerStub callback;
    public final PendingIntent pendingIntent;
    /**
     * Result callbacks built from the third binder; null when none was given.
     */
    public final ResultCallbacks listener;
    /**
     * Callback built from the second binder; null when none was given.
     */
    public final LocationCallback statusCallback;
    public final String tag;

    public final LocationRequestInternal locationRequestInternal;
    public final int version;


    /**
     * The binders map in order: iBinder to callback, iBinder2 to statusCallback, iBinder3 to
     * listener. Any of them may be null, and the remaining arguments are stored as given.
     */
    public LocationUpdateRequest(int i, LocationRequestInternal locationRequestInternal, IBinder iBinder, IBinder iBinder2, PendingIntent pendingIntent, IBinder iBinder3, String str) {
        ListenerStub listenerStub;
        ResultCallbacks locationCallbackProxy = null;
        LocationCallback statusCallbackStub;

        this.version = i;
        this.locationRequestInternal = locationRequestInternal;
        if (iBinder == null) {
            listenerStub = null;
        } else {
            int descriptorId = LocationListenerStub.descriptorId;
            String descriptor = NPStringFog.decode("");
            // A local object under the descriptor means the listener lives in this process and is
            // used directly; otherwise a ListenerProxy forwards calls over the binder.
            IInterface queryLocalInterface2 = iBinder.queryLocalInterface(descriptor);
            if (queryLocalInterface2 instanceof ListenerStub) {
                listenerStub = (ListenerStub) queryLocalInterface2;
            } else {
                listenerStub = new ListenerProxy(iBinder, descriptor, 2);
            }
        }
        callback = listenerStub;
        this.pendingIntent = pendingIntent;
        if (iBinder2 == null) {
            statusCallbackStub = null;
        } else {
            int descriptorId = LocationCallbackStub.descriptorId;
            String descriptor = NPStringFog.decode("");
            // Makes the same local-or-proxy choice, with StatusCallbackProxy as the remote
            // wrapper.
            IInterface queryLocalInterface3 = iBinder2.queryLocalInterface(descriptor);
            if (queryLocalInterface3 instanceof LocationCallback) {
                statusCallbackStub = (LocationCallback) queryLocalInterface3;
            } else {
                statusCallbackStub = new StatusCallbackProxy(iBinder2, descriptor, 2);
            }
        }
        this.statusCallback = statusCallbackStub;
        if (iBinder3 != null) {
            String descriptor = NPStringFog.decode("");
            // Makes the same choice again, with LocationCallbackProxy wrapping a remote
            // ResultCallbacks.
            IInterface queryLocalInterface = iBinder3.queryLocalInterface(descriptor);
            if (queryLocalInterface instanceof ResultCallbacks) {
                locationCallbackProxy = (ResultCallbacks) queryLocalInterface;
            } else {
                locationCallbackProxy = new LocationCallbackProxy(iBinder3, descriptor, 2);
            }
        }
        listener = locationCallbackProxy;
        this.tag = str;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        IBinder iBinder;
        IBinder iBinder2;
        // Field ids are 1 to 6 and 8, and they must stay in step with what CREATOR reads. Each
        // callback is written as its binder, or as null when absent.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, version);
        SafeParcelWriter.writeParcelable(parcel, 2, locationRequestInternal, i, false);
        ListenerStub listenerStub = callback;
        IBinder asBinder = null;
        if (listenerStub == null) {
            iBinder = null;
        } else {
            iBinder = listenerStub.asBinder();
        }
        SafeParcelWriter.writeIBinder(parcel, 3, iBinder, false);
        SafeParcelWriter.writeParcelable(parcel, 4, pendingIntent, i, false);
        LocationCallback statusListenerStub = statusCallback;
        if (statusListenerStub == null) {
            iBinder2 = null;
        } else {
            iBinder2 = statusListenerStub.asBinder();
        }
        SafeParcelWriter.writeIBinder(parcel, 5, iBinder2, false);
        ResultCallbacks resultCallback = listener;
        if (resultCallback != null) {
            asBinder = resultCallback.asBinder();
        }
        SafeParcelWriter.writeIBinder(parcel, 6, asBinder, false);
        SafeParcelWriter.writeString(parcel, 8, tag, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
