package cn.jiguang.commons.a;

import android.os.Parcel;
import android.os.Parcelable;

// Parcelable.Creator of r_2.
public final class s_2 implements Parcelable.Creator<r_2> {

    @Override
    public final r_2 createFromParcel(Parcel source) {
        return new r_2(source);
    }

    @Override
    public final r_2[] newArray(int size) {
        return new r_2[size];
    }
}
