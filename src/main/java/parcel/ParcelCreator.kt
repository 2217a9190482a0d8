/*
 * Rebuilds parcelled objects for a fixed set of media, activity-result and UI state types, picking
 * the type by the id the creator holds. createFromParcel and newArray switch on that same id, so
 * each id pairs a reader with an array of the matching element type. Ids 7 and 11 to 15 throw in
 * both methods, and every unlisted id falls through to FullSpanItem.
 */
package parcel

import android.content.Intent
import android.media.MediaDescription
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.ParcelableVolumeInfo
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.os.ResultReceiver

import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.versionedparcelable.ParcelImpl

import host.ValueSavedState

import toggle.ToggleState

import device.FullSpanItem

class ParcelCreator(
    val id: Int
) : Parcelable.Creator<Any?> {

    override fun createFromParcel(parcel: Parcel): Any? {
        return when (id) {
            0 -> ParcelImpl.CREATOR.createFromParcel(parcel)
            // savedValue is read after the constructor has taken the parcel, so it gets the int
            // that follows whatever the constructor consumed.
            1 -> ValueSavedState(parcel).apply { savedValue = parcel.readInt() }
            2 -> MediaBrowserCompat.MediaItem.CREATOR.createFromParcel(parcel)
            3 -> {
                // The framework MediaDescription is read first and then wrapped, so callers
                // receive the compat type rather than the framework class.
                val description = MediaDescription.CREATOR.createFromParcel(parcel)
                MediaDescriptionCompat.fromMediaDescription(description)
            }
            4 -> MediaMetadataCompat.CREATOR.createFromParcel(parcel)
            5 -> RatingCompat.CREATOR.createFromParcel(parcel)
            6 -> MediaSessionCompat.QueueItem.CREATOR.createFromParcel(parcel)
            // PrivateParcels holds kinds 7 and 11 to 15; it is not built (README).
            7, 11, 12, 13, 14, 15 -> throw UnsupportedOperationException()
            8 -> MediaSessionCompat.Token.CREATOR.createFromParcel(parcel)
            9 -> ParcelableVolumeInfo(parcel)
            10 -> PlaybackStateCompat.CREATOR.createFromParcel(parcel)
            16 -> ResultReceiver.CREATOR.createFromParcel(parcel)
            17 -> {
                // Reads a result code, then an int flag. Flag 0 gives ActivityResult(code, null)
                // without reading any intent bytes, and any other flag reads a full Intent next.
                val type = parcel.readInt()
                val intent = when (parcel.readInt()) {
                    0 -> null
                    else -> Intent.CREATOR.createFromParcel(parcel)
                }
                ActivityResult(type, intent)
            }
            18 -> IntentSenderRequest.CREATOR.createFromParcel(parcel)
            19 -> {
                val state = ToggleState(parcel)
                // Byte 0 reads as false, and any other byte, such as 1, reads as true.
                state.enabled = parcel.readByte() != 0.toByte()
                state
            }
            else -> {
                val item = FullSpanItem()
                item.position = parcel.readInt()
                item.gapDir = parcel.readInt()
                // Only the exact int 1 gives true, so 0 or 2 both give false.
                item.hasUnwantedGapAfter = parcel.readInt() == 1
                val size = parcel.readInt()
                // A count of 0 or below reads no ints and leaves gapPerSpan untouched. A count of
                // 3 fills a new three-slot array from the next three ints.
                if (size > 0) {
                    item.gapPerSpan = IntArray(size)
                    parcel.readIntArray(item.gapPerSpan)
                }
                item
            }
        }
    }

    /**
     * Each branch builds an array of the concrete class and casts it to Array<Any?>. Storing an
     * element of another type in the returned array fails at runtime with ArrayStoreException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> {
        return when (id) {
            0 -> arrayOfNulls<ParcelImpl>(size)
            1 -> arrayOfNulls<ValueSavedState>(size)
            2 -> arrayOfNulls<MediaBrowserCompat.MediaItem>(size)
            3 -> arrayOfNulls<MediaDescriptionCompat>(size)
            4 -> arrayOfNulls<MediaMetadataCompat>(size)
            5 -> arrayOfNulls<RatingCompat>(size)
            6 -> arrayOfNulls<MediaSessionCompat.QueueItem>(size)
            // PrivateParcels holds kinds 7 and 11 to 15; it is not built (README).
            7, 11, 12, 13, 14, 15 -> throw UnsupportedOperationException()
            8 -> arrayOfNulls<MediaSessionCompat.Token>(size)
            9 -> arrayOfNulls<ParcelableVolumeInfo>(size)
            10 -> arrayOfNulls<PlaybackStateCompat>(size)
            16 -> arrayOfNulls<ResultReceiver>(size)
            17 -> arrayOfNulls<ActivityResult>(size)
            18 -> arrayOfNulls<IntentSenderRequest>(size)
            19 -> arrayOfNulls<ToggleState>(size)
            else -> arrayOfNulls<FullSpanItem>(size)
        } as Array<Any?>
    }
}
