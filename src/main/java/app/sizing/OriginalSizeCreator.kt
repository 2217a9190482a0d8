package app.sizing

import android.os.Parcel
import android.os.Parcelable

class OriginalSizeCreator : Parcelable.Creator<OriginalSize> {

    override fun createFromParcel(parcel: Parcel): OriginalSize {
        // Consumes the marker written by OriginalSize.writeToParcel.
        parcel.readInt()
        return OriginalSize
    }

    override fun newArray(size: Int): Array<OriginalSize?> {
        return arrayOfNulls(size)
    }
}
