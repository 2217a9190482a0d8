package app.connection;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

// Reads a ResolveAccountResponse as its writeToParcel writes it: version, accessor binder, result, two flags.
public final class ResolveAccountResponseCreator implements Parcelable.Creator<ResolveAccountResponse> {
    @Override
    public ResolveAccountResponse createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        IBinder accountAccessor = null;
        ConnectionResult connectionResult = null;
        boolean accountSaved = false;
        boolean resolvedFromService = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    accountAccessor = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 3:
                    connectionResult = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                    break;
                case 4:
                    accountSaved = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    resolvedFromService = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ResolveAccountResponse(versionCode, accountAccessor, connectionResult, accountSaved,
                resolvedFromService);
    }

    @Override
    public ResolveAccountResponse[] newArray(int size) {
        return new ResolveAccountResponse[size];
    }
}
