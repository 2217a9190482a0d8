package cn.jiguang.commons.a;

import android.os.Parcel;
import android.os.Parcelable;

// Parcelable.Creator of t_2.
public final class u_2 implements Parcelable.Creator<t_2> {

    @Override
    public final t_2 createFromParcel(Parcel source) {
        return new t_2(source);
    }

    @Override
    public final t_2[] newArray(int size) {
        return new t_2[size];
    }
}
