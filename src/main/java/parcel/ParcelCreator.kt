package parcel

import android.content.Intent
import android.content.IntentSender
import android.media.MediaDescription
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.ParcelableVolumeInfo
import android.support.v4.media.session.PlaybackStateCompat

import androidx.fragment.app.b_2
import androidx.fragment.app.c_2
import androidx.fragment.app.e0_2
import androidx.fragment.app.k0_2
import androidx.fragment.app.n0_2
import androidx.versionedparcelable.ParcelImpl

import connection.ConnectionConstants
import connection.ConnectionManager
import connection.ConnectionProxy
import connection.FieldConfig

import result.Continuation2
import result.ListenerHolder

import host.HostRegistry

import toggle.ToggleState

import device.DeviceInfo2

import com.solretra.zfdcegdky.np.NPStringFog

class ParcelCreator(
    val id: Int
) : Parcelable.Creator<Any?> {

    override fun createFromParcel(parcel: Parcel): Any? {
        return when (id) {
            0 -> ParcelImpl(parcel)
            1 -> HostRegistry(parcel).apply { savedValue = parcel.readInt() }
            2 -> MediaBrowserCompat.MediaItem(parcel)
            3 -> {
                val description = MediaDescription.CREATOR.createFromParcel(parcel)
                description?.let {
                    val builder = MediaDescriptionCompat.a_2()
                    builder.a = it.mediaId
                    builder.b = it.title
                    builder.c = it.subtitle
                    builder.d = it.description
                    builder.e = it.iconBitmap
                    builder.f = it.iconUri

                    val rawExtras = it.extras
                    val uriKey = NPStringFog.decode("")
                    val extrasUri = rawExtras?.run {
                        classLoader = android.support.v4.media.session.a_2::class.java.classLoader
                        getParcelable<Uri>(uriKey)
                    }

                    // a bundle holding only the Uri and the marker key stands for no extras
                    val finalExtras = rawExtras?.let { b ->
                        if (extrasUri != null) {
                            val markerKey = NPStringFog.decode("")
                            if (b.containsKey(markerKey) && b.size() == 2) {
                                null
                            } else {
                                b.remove(uriKey)
                                b.remove(markerKey)
                                b
                            }
                        } else {
                            b
                        }
                    }

                    builder.g = finalExtras
                    builder.h = extrasUri ?: it.mediaUri

                    val descriptionCompat = MediaDescriptionCompat(
                        builder.a,
                        builder.b,
                        builder.c,
                        builder.d,
                        builder.e,
                        builder.f,
                        builder.g,
                        builder.h
                    )
                    descriptionCompat.i = it
                    descriptionCompat
                }
            }
            4 -> MediaMetadataCompat(parcel)
            5 -> {
                val type = parcel.readInt()
                val value = parcel.readFloat()
                RatingCompat(type, value)
            }
            6 -> MediaSessionCompat.QueueItem(parcel)
            7 -> {
                val wrapper = MediaSessionCompat.ResultReceiverWrapper()
                wrapper.a = ResultReceiver.CREATOR.createFromParcel(parcel)
                wrapper
            }
            8 -> {
                val binder = parcel.readParcelable<Parcelable>(null)
                MediaSessionCompat.Token(binder)
            }
            9 -> {
                val info = ParcelableVolumeInfo()
                info.a = parcel.readInt()
                info.c = parcel.readInt()
                info.d = parcel.readInt()
                info.e = parcel.readInt()
                info.b = parcel.readInt()
                info
            }
            10 -> PlaybackStateCompat(parcel)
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
            16 -> {
                val connection = ConnectionManager()
                val binder = parcel.readStrongBinder()
                // forces initialisation of ConnectionConstants
                val marker = ConnectionConstants.initMarker
                connection.remote = when {
                    binder == null -> null
                    else -> {
                        val iface = binder.queryLocalInterface(FieldConfig.DESCRIPTOR)
                        when {
                            iface !is FieldConfig -> ConnectionProxy().also { proxy -> proxy.remote = binder }
                            else -> iface
                        }
                    }
                }
                connection
            }
            17 -> {
                val type = parcel.readInt()
                val intent = when (parcel.readInt()) {
                    0 -> null
                    else -> Intent.CREATOR.createFromParcel(parcel)
                }
                ListenerHolder(type, intent)
            }
            18 -> {
                val sender = parcel.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!
                val intent = parcel.readParcelable<Intent>(Intent::class.java.classLoader)
                Continuation2(
                    sender,
                    intent,
                    parcel.readInt(),
                    parcel.readInt()
                )
            }
            19 -> {
                val state = ToggleState(parcel)
                state.enabled = parcel.readByte() != 0.toByte()
                state
            }
            else -> {
                val deviceInfo = DeviceInfo2()
                deviceInfo.primary = parcel.readInt()
                deviceInfo.secondary = parcel.readInt()
                deviceInfo.enabled = parcel.readInt() == 1
                val size = parcel.readInt()
                if (size > 0) {
                    deviceInfo.values = IntArray(size)
                    parcel.readIntArray(deviceInfo.values)
                }
                deviceInfo
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> {
        return when (id) {
            0 -> arrayOfNulls<ParcelImpl>(size)
            1 -> arrayOfNulls<HostRegistry>(size)
            2 -> arrayOfNulls<MediaBrowserCompat.MediaItem>(size)
            3 -> arrayOfNulls<MediaDescriptionCompat>(size)
            4 -> arrayOfNulls<MediaMetadataCompat>(size)
            5 -> arrayOfNulls<RatingCompat>(size)
            6 -> arrayOfNulls<MediaSessionCompat.QueueItem>(size)
            7 -> arrayOfNulls<MediaSessionCompat.ResultReceiverWrapper>(size)
            8 -> arrayOfNulls<MediaSessionCompat.Token>(size)
            9 -> arrayOfNulls<ParcelableVolumeInfo>(size)
            10 -> arrayOfNulls<PlaybackStateCompat>(size)
            11 -> arrayOfNulls<b_2>(size)
            12 -> arrayOfNulls<c_2>(size)
            13 -> arrayOfNulls<e0_2>(size)
            14 -> arrayOfNulls<k0_2>(size)
            15 -> arrayOfNulls<n0_2>(size)
            16 -> arrayOfNulls<ConnectionManager>(size)
            17 -> arrayOfNulls<ListenerHolder>(size)
            18 -> arrayOfNulls<Continuation2>(size)
            19 -> arrayOfNulls<ToggleState>(size)
            else -> arrayOfNulls<DeviceInfo2>(size)
        } as Array<Any?>
    }
}
