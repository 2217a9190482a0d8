package app.connection;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// What the service sends with its interface: extras and the connection's telemetry settings.
public final class ConnectionResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ConnectionResponse> CREATOR = new Parcelable.Creator<ConnectionResponse>() {
        @Override
        public ConnectionResponse createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            Bundle extras = null;
            ConnectionTelemetryConfiguration hostRegistry = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        extras = SafeParcelReader.createBundle(parcel, header);
                        break;
                    case 2:
                        hostRegistry = SafeParcelReader.createParcelable(parcel, header, ConnectionTelemetryConfiguration.CREATOR);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new ConnectionResponse(extras, hostRegistry);
        }

        @Override
        public ConnectionResponse[] newArray(int size) {
            return new ConnectionResponse[size];
        }
    };
    public final Bundle extras;
    public final ConnectionTelemetryConfiguration hostRegistry;

    public ConnectionResponse(Bundle extras, ConnectionTelemetryConfiguration hostRegistry) {
        this.extras = extras;
        this.hostRegistry = hostRegistry;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBundle(parcel, 1, extras, false);
        SafeParcelWriter.writeParcelable(parcel, 2, hostRegistry, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
