package app.location2;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

// Reads a LocationUpdateRequest as its writeToParcel writes it (fields 1 version, 2 request, 3/5/6 binders, 4 intent, 8 tag).
public final class LocationUpdateRequestCreator implements Parcelable.Creator<LocationUpdateRequest> {
    @Override
    public LocationUpdateRequest createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        LocationRequestInternal request = null;
        IBinder listener = null;
        PendingIntent pendingIntent = null;
        IBinder callback = null;
        IBinder resultCallback = null;
        String tag = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    request = SafeParcelReader.createParcelable(parcel, header, LocationRequestInternal.CREATOR);
                    break;
                case 3:
                    listener = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 4:
                    pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                case 5:
                    callback = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 6:
                    resultCallback = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 8:
                    tag = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new LocationUpdateRequest(version, request, listener, callback, pendingIntent, resultCallback, tag);
    }

    @Override
    public LocationUpdateRequest[] newArray(int size) {
        return new LocationUpdateRequest[size];
    }
}
