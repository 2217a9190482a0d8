package cn.jiguang.commons.report;

import android.os.Parcel;
import android.os.Parcelable;

final class ProcStatCreator implements Parcelable.Creator<ProcStat> {
    @Override
    public final ProcStat createFromParcel(Parcel in) {
        return new ProcStat(in, (byte) 0);
    }

    @Override
    public final ProcStat[] newArray(int size) {
        return new ProcStat[size];
    }
}
