package cn.jiguang.commons.report;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

// A /proc file read once; subclasses split its text into fields.
abstract class BaseProcRecord implements Parcelable {
    protected final String content;

    protected BaseProcRecord(Parcel in) {
        this.content = in.readString();
    }

    protected BaseProcRecord(String path) throws IOException {
        this.content = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8).trim();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
    }
}
