package shared;

import android.os.Parcel;
import android.os.Parcelable;

/** A frame sent to the module: its format, width (a YUV frame's row stride), height, time and rotation (0 to 3). */
public final class FrameMetadata implements Parcelable {
    public static final Creator<FrameMetadata> CREATOR = new Creator<FrameMetadata>() {
        @Override
        public FrameMetadata createFromParcel(Parcel in) {
            return new FrameMetadata(in.readInt(), in.readInt(), in.readInt(), in.readLong(), in.readInt());
        }

        @Override
        public FrameMetadata[] newArray(int size) {
            return new FrameMetadata[size];
        }
    };

    public final int format;
    public final int width;
    public final int height;
    public final long timestamp;
    public final int rotation;

    public FrameMetadata(int format, int width, int height, long timestamp, int rotation) {
        this.format = format;
        this.width = width;
        this.height = height;
        this.timestamp = timestamp;
        this.rotation = rotation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(format);
        out.writeInt(width);
        out.writeInt(height);
        out.writeLong(timestamp);
        out.writeInt(rotation);
    }
}
