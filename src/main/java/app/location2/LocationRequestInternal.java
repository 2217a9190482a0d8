package app.location2;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.util.WorkSourceUtil;
import com.google.android.gms.internal.location.zze;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

import app.connection.IdNamePair;
import app.connection.Preconditions;

public final class LocationRequestInternal extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LocationRequestInternal> CREATOR = new LocationRequestInternalCreator();
    public final LocationRequest locationRequest;

    public LocationRequestInternal(LocationRequest locationRequest, ArrayList list, boolean z, boolean z2, boolean z3, boolean z4, long j) {
        int i = locationRequest.getPriority();
        long j2 = locationRequest.getIntervalMillis();
        Preconditions.checkArgument(j2 >= 0, NPStringFog.decode(""));
        com.google.android.gms.location.zzan.zza(i); // the location library's priority check
        long j3 = locationRequest.getMinUpdateIntervalMillis();
        Preconditions.checkArgument(j3 == -1 || j3 >= 0, NPStringFog.decode(""));
        long j4 = locationRequest.getMaxUpdateDelayMillis();
        Preconditions.checkArgument(j4 >= 0, NPStringFog.decode(""));
        long j5 = locationRequest.getDurationMillis();
        Preconditions.checkArgument(j5 > 0, NPStringFog.decode(""));
        int i2 = locationRequest.getMaxUpdates();
        Preconditions.checkArgument(i2 > 0, NPStringFog.decode(""));
        Preconditions.checkArgument(locationRequest.getMinUpdateDistanceMeters() >= 0.0F, NPStringFog.decode(""));
        boolean z5 = locationRequest.isWaitForAccurateLocation();
        long j6 = locationRequest.getMaxUpdateAgeMillis();
        String message = NPStringFog.decode("");
        Preconditions.checkArgument(j6 == -1 || j6 >= 0, message);
        int i3 = locationRequest.getGranularity();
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
        int i4 = locationRequest.zza();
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
        boolean z8 = locationRequest.zzb();
        WorkSource m = locationRequest.zzc();
        zze listenerRegistration = locationRequest.zzd();
        if (listenerRegistration != null && listenerRegistration.zza()) {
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
        // The package-private constructor that Builder.build() calls: the same values through the builder.
        LocationRequest.Builder builder = new LocationRequest.Builder(i, j2)
                .setMinUpdateIntervalMillis(j3)
                .setMaxUpdateDelayMillis(j4)
                .setDurationMillis(j5)
                .setMaxUpdates(i2)
                .setMinUpdateDistanceMeters(locationRequest.getMinUpdateDistanceMeters())
                .setWaitForAccurateLocation(z5)
                .setMaxUpdateAgeMillis(j6)
                .setGranularity(i3)
                .zza(i4)
                .zzb(z8)
                .zzc(new WorkSource(m));
        locationRequest = builder.build();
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
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, locationRequest, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
