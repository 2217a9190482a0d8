package app.location2;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.solretra.zfdcegdky.np.NPStringFog;

// Reads the arguments of a binder call: a Parcelable behind a presence flag, then checks nothing is left.
public final class ParcelReader {
    public static Parcelable readParcelable(Parcel parcel, Parcelable.Creator creator) {
        if (parcel.readInt() == 0) {
            return null;
        }
        return (Parcelable) creator.createFromParcel(parcel);
    }

    public static void finishRead(Parcel parcel) {
        int dataAvail = parcel.dataAvail();
        if (dataAvail > 0) {
            throw new BadParcelableException(NPStringFog.decode("") + dataAvail);
        }
    }
}
