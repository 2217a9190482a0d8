package app.location2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

import app.connection.IdNamePair;

/**
 * Reads a LocationRequestInternal: field 1 the request, and the fields that older senders still write
 * (5 the clients, 8/9/11/12 the granularity, throttling, bypass and wait switches, 14 the update age),
 * which the constructor folds into the request.
 */
public final class LocationRequestInternalCreator implements Parcelable.Creator<LocationRequestInternal> {
    @Override
    public LocationRequestInternal createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        LocationRequest request = null;
        ArrayList clients = null;
        boolean coarse = false;
        boolean throttled = false;
        boolean bypass = false;
        boolean waitForAccurate = false;
        long maxUpdateAge = Long.MAX_VALUE;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    request = SafeParcelReader.createParcelable(parcel, header, LocationRequest.CREATOR);
                    break;
                case 5:
                    clients = SafeParcelReader.createTypedList(parcel, header, IdNamePair.CREATOR);
                    break;
                case 8:
                    coarse = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 9:
                    throttled = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 11:
                    bypass = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 12:
                    waitForAccurate = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 14:
                    maxUpdateAge = SafeParcelReader.readLong(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new LocationRequestInternal(request, clients, coarse, throttled, bypass, waitForAccurate, maxUpdateAge);
    }

    @Override
    public LocationRequestInternal[] newArray(int size) {
        return new LocationRequestInternal[size];
    }
}
