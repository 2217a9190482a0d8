package app.sizing

import android.os.Parcel
import android.os.Parcelable
import com.solretra.zfdcegdky.np.NPStringFog

/**
 * Represents the original [Size] of an image.
 */
object OriginalSize : Size() {

    @JvmField
    val CREATOR: Parcelable.Creator<OriginalSize> = OriginalSizeCreator()

    override fun describeContents() = 0

    override fun toString(): String = NPStringFog.decode("")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }
}
