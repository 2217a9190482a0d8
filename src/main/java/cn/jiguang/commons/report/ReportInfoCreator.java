package cn.jiguang.commons.report;

import android.os.Parcel;
import android.os.Parcelable;

final class ReportInfoCreator implements Parcelable.Creator<ReportInfo> {
    @Override
    public final ReportInfo createFromParcel(Parcel in) {
        return new ReportInfo(in);
    }

    @Override
    public final ReportInfo[] newArray(int size) {
        return new ReportInfo[size];
    }
}
