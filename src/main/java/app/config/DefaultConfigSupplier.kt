package app.config

import android.media.MediaCodecInfo
import android.util.Range
import android.util.Size
import androidx.core.util.Supplier
import app.dispatch2.SourceInfo
import app.encoder.DataSpace
import app.encoder.VideoConfig

/** A video encoder config where the camera has no encoder profile (SwitchRunnable kind 11). */
class DefaultConfigSupplier(
    private val mimeType: String,
    private val sourceInfo: SourceInfo?,
    private val spec: Range<Int>?,
    private val resolution: Size,
    private val dynamicRange: Int,
    private val frameRateRange: Range<Int>?,
) : Supplier<VideoConfig> {
    /**
     * No codec profile: 30 frames a second unless a range is asked,
     * and an eighth of a bit a pixel a frame, within the spec's range.
     */
    override fun get(): VideoConfig {
        val frameRate = frameRateRange?.upper ?: 30
        val bitrate = resolution.width * resolution.height * frameRate / 8
        return VideoConfig(
            mimeType,
            -1,
            sourceInfo,
            resolution,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface,
            DataSpace.DEFAULT,
            frameRate,
            frameRate,
            1,
            spec?.clamp(bitrate) ?: bitrate,
        )
    }
}
