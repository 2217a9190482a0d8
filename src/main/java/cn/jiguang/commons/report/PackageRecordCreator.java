package cn.jiguang.commons.report;

import android.os.Parcel;
import android.os.Parcelable;

final class PackageRecordCreator implements Parcelable.Creator<PackageRecord> {
    @Override
    public final PackageRecord createFromParcel(Parcel in) {
        return new PackageRecord(in);
    }

    @Override
    public final PackageRecord[] newArray(int size) {
        return new PackageRecord[size];
    }
}
