package shared;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

/** A barcode as the module sends it back: format, value type, raw value and corners. */
public final class RemoteResult implements Parcelable {
    public static final Creator<RemoteResult> CREATOR = new Creator<RemoteResult>() {
        @Override
        public RemoteResult createFromParcel(Parcel in) {
            int format = in.readInt();
            int valueType = in.readInt();
            String rawValue = in.readString();
            Point[] corners = new Point[in.readInt()];
            for (int i = 0; i < corners.length; i++) {
                corners[i] = new Point(in.readInt(), in.readInt());
            }
            return new RemoteResult(format, valueType, rawValue, corners);
        }

        @Override
        public RemoteResult[] newArray(int size) {
            return new RemoteResult[size];
        }
    };

    public final int format;
    public final int valueType;
    public final String rawValue;
    public final Point[] cornerPoints;

    public RemoteResult(int format, int valueType, String rawValue, Point[] cornerPoints) {
        this.format = format;
        this.valueType = valueType;
        this.rawValue = rawValue;
        this.cornerPoints = cornerPoints;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(format);
        out.writeInt(valueType);
        out.writeString(rawValue);
        out.writeInt(cornerPoints.length);
        for (Point point : cornerPoints) {
            out.writeInt(point.x);
            out.writeInt(point.y);
        }
    }
}
