package app.sizing

import android.os.Parcel
import android.os.Parcelable
import com.solretra.zfdcegdky.np.NPStringFog

/**
 * Represents a [Size] in pixels.
 *
 * @param width the width of the [Size] in pixels, must be > 0.
 * @param height the height of the [Size] in pixels, must be > 0.
 */
public data class PixelSize(
    val width: Int,
    val height: Int
) : Size() {

    init {
        require(width > 0 && height > 0) { NPStringFog.decode("") }
    }

    override fun describeContents() = 0

    override fun toString() = NPStringFog.decode("") + width + NPStringFog.decode("") + height + ')'

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    public companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PixelSize> = SizeCreator()
    }
}
