package shared;

import android.os.Parcel;
import android.os.Parcelable;

/** The options a detector is created with: the formats to look for (0: all) and whether zoom is suggested. */
public final class RemoteOptions implements Parcelable {
    public static final Creator<RemoteOptions> CREATOR = new Creator<RemoteOptions>() {
        @Override
        public RemoteOptions createFromParcel(Parcel in) {
            return new RemoteOptions(in.readInt(), in.readInt() != 0);
        }

        @Override
        public RemoteOptions[] newArray(int size) {
            return new RemoteOptions[size];
        }
    };

    public final int formats;
    public final boolean zoomEnabled;

    public RemoteOptions(int formats, boolean zoomEnabled) {
        this.formats = formats;
        this.zoomEnabled = zoomEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(formats);
        out.writeInt(zoomEnabled ? 1 : 0);
    }
}
