/*
 * Holds an integer and a string as a parcelable value, compared field by field.
 */
package app.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class IdNamePair extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IdNamePair> CREATOR = new PairCreator();
    public final int number;
    public final String label;

    public IdNamePair(int number, String label) {
        this.number = number;
        this.label = label;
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
        // Labels are compared with Preconditions.equal, so two pairs are equal only when both the
        // numbers and the labels match.
        return other.number == this.number && Preconditions.equal(other.label, this.label);
    }

    @Override
    public final int hashCode() {
        // Hashing on the number alone stays consistent with equals, because equal pairs share a
        // number. Pairs that differ only in their label get the same hash.
        return this.number;
    }

    @Override
    public final String toString() {
        // The text is the number, then a fixed separator, then the label.
        StringBuilder sb = new StringBuilder();
        sb.append(this.number);
        sb.append(NPStringFog.decode(""));
        sb.append(this.label);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Field 1 is the number and field 2 the label, both inside one object header. Passing
        // false means a null label is left out rather than written as null.
        int i = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.number);
        SafeParcelWriter.writeString(parcel, 2, this.label, false);
        SafeParcelWriter.finishObjectHeader(parcel, i);
    }
}
