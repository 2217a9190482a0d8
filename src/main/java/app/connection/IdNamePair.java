package app.connection;

import app.media.ParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

import com.solretra.zfdcegdky.np.NPStringFog;

import app.parcelable.ParcelableBase;

public final class IdNamePair extends ParcelableBase {
    public static final Parcelable.Creator<IdNamePair> CREATOR = new PairCreator();
    public final int number;
    public final String label;

    public IdNamePair(int i, String str) {
        this.number = i;
        this.label = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IdNamePair)) {
            return false;
        }
        IdNamePair other = (IdNamePair) obj;
        return other.number == this.number && Checks.equal(other.label, this.label);
    }

    @Override
    public final int hashCode() {
        return this.number;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.number);
        sb.append(NPStringFog.decode(""));
        sb.append(this.label);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int i = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.number);
        ParcelWriter.writeString(parcel, 2, this.label);
        ParcelWriter.endObject(parcel, i);
    }
}
