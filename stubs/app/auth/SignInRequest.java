// Stand-in: Play services' sign-in request (sign-in is not rebuilt): the account request it carries, as a parcel.
package app.auth;

import android.os.Parcel;

import app.connection.AuthAccountRequest;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SignInRequest extends AbstractSafeParcelable {
    public final int versionCode;
    public final AuthAccountRequest request;

    public SignInRequest(int versionCode, AuthAccountRequest request) {
        this.versionCode = versionCode;
        this.request = request;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, versionCode);
        SafeParcelWriter.writeParcelable(parcel, 2, request, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
