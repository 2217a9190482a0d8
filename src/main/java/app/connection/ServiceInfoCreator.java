package app.connection;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Writes and reads a GetServiceRequest (the service request) in the field order of Play services' service request.
public final class ServiceInfoCreator implements Parcelable.Creator<GetServiceRequest> {

    public static void write(GetServiceRequest info, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, info.version);
        SafeParcelWriter.writeInt(parcel, 2, info.featureId);
        SafeParcelWriter.writeInt(parcel, 3, info.resultCode);
        SafeParcelWriter.writeString(parcel, 4, info.packageName, false);
        SafeParcelWriter.writeIBinder(parcel, 5, info.serviceBinder, false);
        SafeParcelWriter.writeTypedArray(parcel, 6, info.scopes, flags, false);
        SafeParcelWriter.writeBundle(parcel, 7, info.extras, false);
        SafeParcelWriter.writeParcelable(parcel, 8, info.account, flags, false);
        SafeParcelWriter.writeTypedArray(parcel, 10, info.features, flags, false);
        SafeParcelWriter.writeTypedArray(parcel, 11, info.requiredFeatures, flags, false);
        SafeParcelWriter.writeBoolean(parcel, 12, info.forceLogin);
        SafeParcelWriter.writeInt(parcel, 13, info.callerLevel);
        SafeParcelWriter.writeBoolean(parcel, 14, info.verified);
        SafeParcelWriter.writeString(parcel, 15, info.authToken, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    @Override
    public GetServiceRequest createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Scope[] scopes = GetServiceRequest.EMPTY_SCOPES;
        Bundle extras = new Bundle();
        Feature[] features = GetServiceRequest.EMPTY_FEATURES;
        Feature[] requiredFeatures = features;
        int version = 0;
        int featureId = 0;
        int resultCode = 0;
        int callerLevel = 0;
        boolean forceLogin = false;
        boolean verified = false;
        String packageName = null;
        IBinder serviceBinder = null;
        Account account = null;
        String authToken = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    featureId = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    resultCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    packageName = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    serviceBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 6:
                    scopes = SafeParcelReader.createTypedArray(parcel, header, Scope.CREATOR);
                    break;
                case 7:
                    extras = SafeParcelReader.createBundle(parcel, header);
                    break;
                case 8:
                    account = SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
                    break;
                case 10:
                    features = SafeParcelReader.createTypedArray(parcel, header, Feature.CREATOR);
                    break;
                case 11:
                    requiredFeatures = SafeParcelReader.createTypedArray(parcel, header, Feature.CREATOR);
                    break;
                case 12:
                    forceLogin = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 13:
                    callerLevel = SafeParcelReader.readInt(parcel, header);
                    break;
                case 14:
                    verified = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 15:
                    authToken = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new GetServiceRequest(version, featureId, resultCode, packageName, serviceBinder, scopes, extras, account,
                features, requiredFeatures, forceLogin, callerLevel, verified, authToken);
    }

    @Override
    public GetServiceRequest[] newArray(int size) {
        return new GetServiceRequest[size];
    }
}
