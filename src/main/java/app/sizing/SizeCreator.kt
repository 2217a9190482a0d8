package app.sizing

import android.os.Parcel
import android.os.Parcelable

class SizeCreator : Parcelable.Creator<PixelSize> {
    override fun createFromParcel(parcel: Parcel) =
        PixelSize(parcel.readInt(), parcel.readInt())

    override fun newArray(size: Int) = arrayOfNulls<PixelSize>(size)
}
