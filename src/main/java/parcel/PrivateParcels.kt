package parcel

import android.os.Parcel
import android.os.ResultReceiver
import android.support.v4.media.session.MediaSessionCompat

import androidx.fragment.app.b_2
import androidx.fragment.app.c_2
import androidx.fragment.app.e0_2
import androidx.fragment.app.k0_2
import androidx.fragment.app.n0_2

// ParcelCreator's kinds 7 and 11 to 15, moved here unchanged: the parcel readers of media's ResultReceiverWrapper and
// of fragment's saved states (back stack records and states, launched-fragment info, manager and fragment states).
// Those classes and their constructors are package-private in the served libraries, with no public creator that can
// be named from outside their packages, so this file is left out of the build.
object PrivateParcels {

    fun createFromParcel(id: Int, parcel: Parcel): Any? {
        return when (id) {
            7 -> {
                val wrapper = MediaSessionCompat.ResultReceiverWrapper()
                wrapper.a = ResultReceiver.CREATOR.createFromParcel(parcel)
                wrapper
            }
            11 -> b_2(parcel)
            12 -> c_2(parcel)
            13 -> {
                val holder = e0_2()
                holder.a = parcel.readString()
                holder.b = parcel.readInt()
                holder
            }
            14 -> k0_2(0).apply {
                this.e = null
                this.f = ArrayList()
                this.g = ArrayList()
                this.a = parcel.createStringArrayList()
                this.b = parcel.createStringArrayList()
                this.c = parcel.createTypedArray(b_2.CREATOR)
                this.d = parcel.readInt()
                this.e = parcel.readString()
                this.f = parcel.createStringArrayList()
                this.g = parcel.createTypedArrayList(c_2.CREATOR)
                this.h = parcel.createTypedArrayList(e0_2.CREATOR)
            }
            15 -> n0_2(parcel)
            else -> throw IllegalArgumentException()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun newArray(id: Int, size: Int): Array<Any?> {
        return when (id) {
            7 -> arrayOfNulls<MediaSessionCompat.ResultReceiverWrapper>(size)
            11 -> arrayOfNulls<b_2>(size)
            12 -> arrayOfNulls<c_2>(size)
            13 -> arrayOfNulls<e0_2>(size)
            14 -> arrayOfNulls<k0_2>(size)
            15 -> arrayOfNulls<n0_2>(size)
            else -> throw IllegalArgumentException()
        } as Array<Any?>
    }
}
