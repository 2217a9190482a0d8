package app.encoder

import android.media.MediaFormat

/** The colour standard, transfer and range that an encoder writes. */
data class DataSpace(val standard: Int, val transfer: Int, val range: Int) {
    companion object {
        /** None given: the codec's own default. */
        @JvmField
        val DEFAULT = DataSpace(0, 0, 0)

        /** BT.709, for codecs whose own default is wrong (MediaCodecDefaultDataSpaceQuirk). */
        @JvmField
        val OVERRIDE = DataSpace(
            MediaFormat.COLOR_STANDARD_BT709,
            MediaFormat.COLOR_TRANSFER_SDR_VIDEO,
            MediaFormat.COLOR_RANGE_LIMITED,
        )
    }
}
