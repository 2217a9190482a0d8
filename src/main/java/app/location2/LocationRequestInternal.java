package app.location2;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

import app.connection.IdNamePair;
import app.connection.Preconditions;
import app.media.ParcelWriter;
import app.media.Validator;
import app.parcel.AbstractSafeParcelable;
import app.worksource.WorkSourceUtil;

public final class LocationRequestInternal extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LocationRequestInternal> CREATOR = new HostRegistry2();
    public final LocationRequest locationRequest;

    public LocationRequestInternal(LocationRequest locationRequest, ArrayList list, boolean z, boolean z2, boolean z3, boolean z4, long j) {
        int i = locationRequest.a;
        long j2 = locationRequest.b;
        Preconditions.checkArgument(j2 >= 0, NPStringFog.decode(""));
        Validator.checkPriority(i);
        long j3 = locationRequest.c;
        Preconditions.checkArgument(j3 == -1 || j3 >= 0, NPStringFog.decode(""));
        long j4 = locationRequest.d;
        Preconditions.checkArgument(j4 >= 0, NPStringFog.decode(""));
        long j5 = locationRequest.e;
        Preconditions.checkArgument(j5 > 0, NPStringFog.decode(""));
        int i2 = locationRequest.f;
        Preconditions.checkArgument(i2 > 0, NPStringFog.decode(""));
        Preconditions.checkArgument(locationRequest.g >= 0.0F, NPStringFog.decode(""));
        boolean z5 = locationRequest.h;
        long j6 = locationRequest.i;
        String message = NPStringFog.decode("");
        Preconditions.checkArgument(j6 == -1 || j6 >= 0, message);
        int i3 = locationRequest.j;
        boolean z6;
        switch (i3) {
            case 0:
            case 1:
            case 2:
                z6 = true;
                break;
            default:
                z6 = false;
                break;
        }
        Object[] objArr = new Object[1];
        objArr[0] = Integer.valueOf(i3);
        Preconditions.checkArgumentFormat(z6, NPStringFog.decode(""), objArr);
        int i4 = locationRequest.k;
        boolean z7 = false;
        switch (i4) {
            case 0:
            case 1:
            case 2:
                z7 = true;
                break;
        }
        Object[] objArr2 = new Object[1];
        objArr2[0] = Integer.valueOf(i4);
        Preconditions.checkArgumentFormat(z7, NPStringFog.decode(""), objArr2);
        boolean z8 = locationRequest.l;
        WorkSource m = locationRequest.m;
        ListenerRegistration listenerRegistration = locationRequest.n;
        if (listenerRegistration != null && listenerRegistration.names != null) {
            throw new IllegalArgumentException();
        }
        // A supplied list replaces the request's work source; an empty one clears it.
        if (list != null) {
            if (list.isEmpty()) {
                m = null;
            } else {
                WorkSource workSource = new WorkSource();
                for (Object object : list) {
                    WorkSourceUtil.add(workSource, ((IdNamePair) object).number, ((IdNamePair) object).label);
                }
                m = workSource;
            }
        }
        if (z) {
            i3 = 1;
        }
        if (z2) {
            i4 = 2;
        }
        if (z3) {
            z8 = true;
        }
        if (z4) {
            z5 = z4;
        }
        if (j != Long.MAX_VALUE) {
            Preconditions.checkArgument(j == -1 || j >= 0, message);
            j6 = j;
        }
        locationRequest = new LocationRequest(i,
                j2,
                j3 == -1 ? j2 : i == 105 ? j3 : Math.min(j3, j2),
                Math.max(j4, j2),
                Long.MAX_VALUE,
                j5,
                i2,
                locationRequest.g,
                z5,
                j6 == -1 ? j2 : j6,
                i3,
                i4,
                z8,
                new WorkSource(m),
                null);
        this.locationRequest = locationRequest;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof LocationRequestInternal) {
            return Preconditions.equal(locationRequest, ((LocationRequestInternal) obj).locationRequest);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return locationRequest.hashCode();
    }

    @Override
    public final String toString() {
        return locationRequest.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeParcelable(parcel, 1, locationRequest, i);
        ParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
