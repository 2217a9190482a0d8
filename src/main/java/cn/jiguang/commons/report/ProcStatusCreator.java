package cn.jiguang.commons.report;

import android.os.Parcel;
import android.os.Parcelable;

final class ProcStatusCreator implements Parcelable.Creator<ProcStatus> {
    @Override
    public final ProcStatus createFromParcel(Parcel in) {
        return new ProcStatus(in, (byte) 0);
    }

    @Override
    public final ProcStatus[] newArray(int size) {
        return new ProcStatus[size];
    }
}
